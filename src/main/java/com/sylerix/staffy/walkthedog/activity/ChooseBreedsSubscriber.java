/*
 * Handles the breed-list response: hands the data to populateBreeds, then builds a paged grid of
 * hotBreeds at eight per page. The page count drives the indicator dots, the inflated page views
 * and the BreedPagerAdapter. After that, the full grouped list is wired into breedList.
 * onCompleted, onError and handleError only delegate to ResultObserver.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v4.view.ViewPager;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.DogBreeds;

import java.util.ArrayList;

import adapter.BreedListAdapter;
import adapter.BreedPagerAdapter;
import app.network.ResultObserver;

// 动物种类列表
class ChooseBreedsSubscriber extends ResultObserver<DogBreeds> {
    final ChooseBreedSecActivity activity;
    ChooseBreedsSubscriber(ChooseBreedSecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(DogBreeds response) {
        super.onData(response);
        // populateBreeds must fill hotBreeds before the page math below.
        activity.populateBreeds(response);
        activity.pageViews = new ArrayList<>();
        // Rounds up to whole pages of eight. For example, 17 breeds give 17/8 = 2 with a
        // remainder, so 3 pages; 16 give exactly 2; 0 give 0 pages, so no indicators and no page
        // views.
        if (activity.hotBreeds.size() % 8 == 0) {
            activity.pointCount = activity.hotBreeds.size() / 8;
        } else {
            activity.pointCount = activity.hotBreeds.size() / 8 + 1;
        }
        activity.createPageIndicators(activity.pointCount);
        for (int i = 0; i < activity.pointCount; i++) {
            // Inflates one empty page per page count with no parent; BreedPagerAdapter receives
            // these views together with hotBreeds.
            activity.pageViews.add(activity.inflater.inflate(R.layout.view_pager_child, null));
        }
        activity.hotBreedPagerAdapter = new BreedPagerAdapter(activity.pageViews,
                activity, activity.hotBreeds, activity.screenAdapter);

        activity.viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        activity.viewPager.setAdapter(activity.hotBreedPagerAdapter);
        // The activity itself receives page changes, so it can move the indicator dots made by
        // createPageIndicators.
        activity.viewPager.setOnPageChangeListener(activity);

        // 设置adapter
        activity.breedAdapter = new BreedListAdapter(activity,
                activity.getScreenAdapter(), activity.groupBreeds, activity.hotBreeds);
        activity.breedList.setAdapter(activity.breedAdapter);
        activity.breedList.setOnItemClickListener(activity);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
    }
}
