/*
 * Shows a four-page image guide in a ViewPager, with one indicator dot per page and a start
 * button. initViews builds the page views, the pager and the dots in that order.
 * GuidePageChangeListener receives the activity, and selectPoint redraws the dots for a given
 * page. initListeners picks the start button's action from the launching intent: it either closes
 * the guide or hands off to GuideLoginListener.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    ArrayList<ImageView> pageViews;
    /**
     * Loop bound for pages and dots; it may not exceed the four entries in pageImageIds, or
     * initPages fails with an index error.
     */
    private static final int PAGE_COUNT = 4;
    private int[] pageImageIds = new int[] {
            R.mipmap.page_one,
            R.mipmap.page_two,
            R.mipmap.page_three,
            R.mipmap.page_four
    };

    private List<Fragment> fragments;
    private ViewPager viewPager;
    private ImageView[] pointViews;
    LinearLayout pointLayout;
    ImageView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initViews() {
        // The pages must exist before the pager adapter is built on them, and pointLayout must be
        // found before initPoints adds dots to it.
        initPages();
        initViewPager();
        startButton = (ImageView) findViewById(R.id.iv_start_now);
        // The start button is a fixed 280x92 dp, centred horizontally and 120 dp above the bottom
        // of its frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(280), dpToPx(92));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = dpToPx(120);
        startButton.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE, so the button keeps its slot while hidden.
        startButton.setVisibility(View.INVISIBLE);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        initPoints();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        Intent intent = getIntent();
        // With no extras, the button goes to GuideLoginListener. With extras whose "from" value is
        // "from_abo", it only finishes, so the user returns to the screen that opened the guide.
        Bundle extras = intent.getExtras();
        if (extras != null){
            if (extras.getString("from").equals("from_abo")){
                startButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }else {
            startButton.setOnClickListener(new GuideLoginListener(this));
        }

    }

    private void initViewPager() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    private void initPages() {
        pageViews = new ArrayList<>();
        // Each page is one ImageView built up front; the adapter reuses these same instances
        // instead of creating views.
        for(int i = 0; i < PAGE_COUNT; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(pageImageIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageViews.add(imageView);
        }
    }

    private void initPoints() {
        pointViews = new ImageView[PAGE_COUNT];
        for(int i = 0; i < pointViews.length; i++) {
            ImageView pointView = new ImageView(this);
            // Each dot is 15x15 dp with a 10 dp gap on its right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(15), dpToPx(15));
            layoutParams.rightMargin = dpToPx(10);
            pointView.setLayoutParams(layoutParams);
            pointViews[i] = pointView;

            // The first dot starts selected, matching page 0, which the ViewPager shows first.
            if (i == 0){
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_select);
            }else {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
            pointLayout.addView(pointView);
        }
    }

    /**
     * Marks only the dot at position as selected and every other dot as unselected. A position
     * outside 0..3 leaves all four unselected.
     */
    final void selectPoint(int position) {
        for(int i = 0; i < PAGE_COUNT; i++) {
            if (i == position){
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_select);
            }else {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
        }
    }

    /**
     * Serves the prebuilt page views: instantiateItem adds the list's view for a position and
     * returns it as the page key, and destroyItem removes that same instance.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private List<ImageView> pages;
        private Context context;

        public GuidePagerAdapter(List<ImageView> pages, Context context) {
            this.pages = pages;
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = pages.get(position);
            // Layout params are reapplied each time a page is attached: 750 dp wide, and as tall
            // as the value from getScreenScale.
            v.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(750), getScreenScale()));
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page's key is its own view, so identity is the right test.
            return arg0 == arg1;
        }
    }

}
