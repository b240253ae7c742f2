package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.IndexBar;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;
import com.sylerix.staffy.walkthedog.model.DogBreeds;

import adapter.BreedListAdapter;
import adapter.BreedPagerAdapter;
import adapter.SearchAdapter;
import app.network.ApiServiceHolder;
import events.BreedSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import de.greenrobot.event.EventBus;

/**
 * Breed picker. It loads all breeds from the network into a hot list and an A to Z grouped list.
 * Tapping a row passes that breed's name and FCI value as a BreedSelectedEvent, then closes the screen.
 */
public class ChooseBreedSecActivity extends BaseSwipeActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ChooseBreedSecActivity";

    /* UI references */
    TextView titleText;
    EditText searchEdit;
    RelativeLayout contentLayout;
    IndexBar indexBar;
    RecyclerView recyclerView;
    ListView breedList;
    private ViewGroup pointContainer;
    private LinearLayout backLayout;
    private ImageView[] pointViews;

    ViewPager viewPager;
    private FrameLayout headView;
    BreedListAdapter breedAdapter;
    SearchAdapter listAdapter;
    LayoutInflater inflater;

    List<View> pageViews;
    int pointCount;
    BreedPagerAdapter breedFilter;
    private TextView statusText;

    /**
     * These result codes are local to this class.
     */
    public static final int RESULT_SELECTED = 1;
    /**
     * Inside this class the name RESULT_CANCELED means 2, not Activity.RESULT_CANCELED (0),
     * because this field hides the inherited one. Qualify it as Activity.RESULT_CANCELED when the
     * framework value is meant.
     */
    public static final int RESULT_CANCELED = 2;

    ArrayList<DogBreed> hotBreeds = new ArrayList<>();
    ArrayList<DogBreed> groupBreeds = new ArrayList<>();
    ArrayList<DogBreed> allBreeds;

    private int selectedIndex = 1;
    int scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allBreeds = new ArrayList<>();
        setContentView(R.layout.activity_choose_breed_sec);
        loadBreeds();
    }

    /**
     * 从网络加载所有品种
     */
    private void loadBreeds() {
        // subscribeOn(io) runs the request off the main thread wherever it sits in the chain.
        // observeOn(mainThread) makes the subscriber run on the UI thread, so it can touch views.
        addSubscription(
                ApiServiceHolder.getInstance().getDogBreeds()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ChooseBreedsSubscriber(this))
        );
    }

    /**
     * Collects the hot breeds and the grouped breeds A-Z
     *
     * @param as List of breeds
     */
    void populateBreeds(DogBreeds as) {
        for (int i = 0; i < as.getHotBreeds().size(); i++) {
            hotBreeds.add(as.getHotBreeds().get(i));
        }
        // The blocks run from A to Z, so groupBreeds ends up in letter order. For example, two A
        // breeds and one B breed take indexes 0, 1 and 2. onItemClick relies on this order to map
        // a list position to a breed.
        if (as.getGroupBreeds().getA() != null) {
            for (int i = 0; i < as.getGroupBreeds().getA().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getA().get(i));
            }
        }
        if (as.getGroupBreeds().getB() != null) {
            for (int i = 0; i < as.getGroupBreeds().getB().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getB().get(i));
            }
        }
        if (as.getGroupBreeds().getC() != null) {
            for (int i = 0; i < as.getGroupBreeds().getC().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getC().get(i));
            }
        }
        if (as.getGroupBreeds().getD() != null) {
            for (int i = 0; i < as.getGroupBreeds().getD().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getD().get(i));
            }
        }
        if (as.getGroupBreeds().getE() != null) {
            for (int i = 0; i < as.getGroupBreeds().getE().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getE().get(i));
            }
        }
        if (as.getGroupBreeds().getF() != null) {
            for (int i = 0; i < as.getGroupBreeds().getF().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getF().get(i));
            }
        }
        if (as.getGroupBreeds().getG() != null) {
            for (int i = 0; i < as.getGroupBreeds().getG().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getG().get(i));
            }
        }
        if (as.getGroupBreeds().getH() != null) {
            for (int i = 0; i < as.getGroupBreeds().getH().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getH().get(i));
            }
        }
        if (as.getGroupBreeds().getI() != null) {
            for (int i = 0; i < as.getGroupBreeds().getI().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getI().get(i));
            }
        }
        if (as.getGroupBreeds().getJ() != null) {
            for (int i = 0; i < as.getGroupBreeds().getJ().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getJ().get(i));
            }
        }
        if (as.getGroupBreeds().getK() != null) {
            for (int i = 0; i < as.getGroupBreeds().getK().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getK().get(i));
            }
        }
        if (as.getGroupBreeds().getL() != null) {
            for (int i = 0; i < as.getGroupBreeds().getL().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getL().get(i));
            }
        }
        if (as.getGroupBreeds().getM() != null) {
            for (int i = 0; i < as.getGroupBreeds().getM().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getM().get(i));
            }
        }
        if (as.getGroupBreeds().getN() != null) {
            for (int i = 0; i < as.getGroupBreeds().getN().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getN().get(i));
            }
        }
        if (as.getGroupBreeds().getO() != null) {
            for (int i = 0; i < as.getGroupBreeds().getO().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getO().get(i));
            }
        }
        if (as.getGroupBreeds().getP() != null) {
            for (int i = 0; i < as.getGroupBreeds().getP().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getP().get(i));
            }
        }
        if (as.getGroupBreeds().getQ() != null) {
            for (int i = 0; i < as.getGroupBreeds().getQ().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getQ().get(i));
            }
        }
        if (as.getGroupBreeds().getR() != null) {
            for (int i = 0; i < as.getGroupBreeds().getR().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getR().get(i));
            }
        }
        if (as.getGroupBreeds().getS() != null) {
            for (int i = 0; i < as.getGroupBreeds().getS().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getS().get(i));
            }
        }
        if (as.getGroupBreeds().getT() != null) {
            for (int i = 0; i < as.getGroupBreeds().getT().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getT().get(i));
            }
        }
        if (as.getGroupBreeds().getU() != null) {
            for (int i = 0; i < as.getGroupBreeds().getU().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getU().get(i));
            }
        }
        if (as.getGroupBreeds().getV() != null) {
            for (int i = 0; i < as.getGroupBreeds().getV().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getV().get(i));
            }
        }
        if (as.getGroupBreeds().getW() != null) {
            for (int i = 0; i < as.getGroupBreeds().getW().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getW().get(i));
            }
        }
        if (as.getGroupBreeds().getX() != null) {
            for (int i = 0; i < as.getGroupBreeds().getX().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getX().get(i));
            }
        }
        if (as.getGroupBreeds().getY() != null) {
            for (int i = 0; i < as.getGroupBreeds().getY().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getY().get(i));
            }
        }
        if (as.getGroupBreeds().getZ() != null) {
            for (int i = 0; i < as.getGroupBreeds().getZ().size(); i++) {
                groupBreeds.add(as.getGroupBreeds().getZ().get(i));
            }
        }
    }

    /**
     * Init interactive views
     */
    @Override
    protected void initViews() {
        super.initViews();
        headView = (FrameLayout) findViewById(R.id.headview);
        contentLayout = (RelativeLayout) findViewById(R.id.content_main);
        breedList = (ListView) findViewById(R.id.breedlist);
        backLayout = (LinearLayout) findViewById(R.id.finish_ll_back);
        backLayout.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.ed_search);
        inflater = LayoutInflater.from(this);
        pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
        indexBar = (IndexBar) findViewById(R.id.index_bar);
        // Index sections are "#" followed by A to Z, 27 entries in all.
        indexBar.setSections(buildIndexLetters());
        TextView previewText = (TextView) findViewById(R.id.previewText);
        indexBar.setIndexBarFilter(new BreedIndexListener(this, previewText));
        searchEdit.addTextChangedListener(new BreedSearchWatcher(this));
    }

    /**
     * 创建页面指示点
     *
     * @param size 指示点的个数
     */
    final void createPageIndicators(int size) {
        // Adds new dots to pointContainer on every call and never removes old ones. The first dot
        // starts selected. A size of 0 gives an empty array and adds no views.
        pointViews = new ImageView[size];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView iv = new ImageView(this);
            // Each dot is 15dp square with a 10dp gap on its right, converted to pixels for the
            // current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dpToPx(15), dpToPx(15));
            layoutParams.rightMargin = dpToPx(10);
            iv.setLayoutParams(layoutParams);
            pointViews[i] = iv;
            if (i == 0) {
                pointViews[i]
                        .setBackgroundResource(R.mipmap.guide_page_point_select);
            } else {
                pointViews[i]
                        .setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
            pointContainer.addView(iv);
        }
    }

    /**
     * Loops up to pointCount, not pointViews.length, so pointCount must not exceed the size passed
     * to createPageIndicators. An id outside that range leaves every dot unselected.
     */
    private void updatePageIndicator(int id) {
        for (int i = 0; i < pointCount; i++) {
            if (i == id) {
                pointViews[i]
                        .setBackgroundResource(R.mipmap.guide_page_point_select);
            } else {
                pointViews[i]
                        .setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
        }
    }

    /**
     * Build index letters, containing # and A-Z
     *
     * @return index letters
     */
    private String[] buildIndexLetters() {
        // One slot for "#" plus 26 letters. i = 1 gives 'A' and i = 26 gives 'Z'.
        String[] result = new String[27];
        result[0] = "#";
        for (int i = 1, ii = 27; i < ii; ++i) {
            result[i] = String.valueOf((char) ('A' + i - 1));
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first. This switch only adds the back button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish_ll_back:
                finish();
                // Must follow finish() directly so the exit uses these slide animations instead of
                // the default ones.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Row 0 is the hot-breed header, so row n shows groupBreeds.get(n - 1), in the same order.
        EventBus.getDefault().post(new BreedSelectedEvent(groupBreeds.get(position - 1).getName(), groupBreeds.get(position - 1).getFci()));
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the selected dot in step with the visible pager page.
        updatePageIndicator(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
