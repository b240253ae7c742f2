/*
 * Builds a breed picker screen: onCreate starts an RxJava request for all breeds on an io thread,
 * and a ChooseBreedsSubscriber observes the result on the main thread. populateBreeds flattens a
 * DogBreeds response into hotBreeds, and into groupBreeds ordered by letter group A to Z.
 * initViews wires the back button, an IndexBar with "#" plus A to Z sections, and a search text
 * watcher. groupBreeds is shared state: list clicks read it with a one-row offset, so its order
 * must match the rows shown. The hot-breed pager's dots are built by createPageIndicators and kept
 * in step by onPageSelected.
 */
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
    TextView noResultText;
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
    BreedPagerAdapter hotBreedPagerAdapter;
    private TextView statusText;

    public static final int RESULT_SELECTED = 1;
    public static final int RESULT_CANCELED = 2;

    /**
     * hotBreeds and groupBreeds start empty and only grow; populateBreeds appends to them without
     * clearing, so feeding it a second response duplicates every entry.
     */
    ArrayList<DogBreed> hotBreeds = new ArrayList<>();
    ArrayList<DogBreed> groupBreeds = new ArrayList<>();
    ArrayList<DogBreed> matchedBreeds;

    private int selectedIndex = 1;
    int scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // matchedBreeds is created before the layout is set and before the request starts, so it
        // is non-null for any code that runs once the views exist.
        matchedBreeds = new ArrayList<>();
        setContentView(R.layout.activity_choose_breed_sec);
        loadBreeds();
    }

    /**
     * 从网络加载所有品种
     */
    private void loadBreeds() {
        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the DogBreeds result on the main
        // thread, where the subscriber may touch views. The Subscription is handed to
        // addSubscription rather than dropped.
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
     * @param breeds List of breeds
     */
    void populateBreeds(DogBreeds breeds) {
        // Hot breeds are copied in server order. getHotBreeds() and getGroupBreeds() are
        // dereferenced without checks, so both must be non-null; only the single letter lists may
        // be null.
        for (int i = 0; i < breeds.getHotBreeds().size(); i++) {
            hotBreeds.add(breeds.getHotBreeds().get(i));
        }
        // Each letter list is appended in turn, A through Z, and a null letter is skipped.
        // Example: A holds [a0, a1], B is null and C holds [c0]; groupBreeds becomes [a0, a1, c0],
        // so list row 3 selects c0.
        if (breeds.getGroupBreeds().getA() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getA().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getA().get(i));
            }
        }
        if (breeds.getGroupBreeds().getB() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getB().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getB().get(i));
            }
        }
        if (breeds.getGroupBreeds().getC() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getC().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getC().get(i));
            }
        }
        if (breeds.getGroupBreeds().getD() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getD().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getD().get(i));
            }
        }
        if (breeds.getGroupBreeds().getE() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getE().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getE().get(i));
            }
        }
        if (breeds.getGroupBreeds().getF() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getF().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getF().get(i));
            }
        }
        if (breeds.getGroupBreeds().getG() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getG().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getG().get(i));
            }
        }
        if (breeds.getGroupBreeds().getH() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getH().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getH().get(i));
            }
        }
        if (breeds.getGroupBreeds().getI() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getI().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getI().get(i));
            }
        }
        if (breeds.getGroupBreeds().getJ() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getJ().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getJ().get(i));
            }
        }
        if (breeds.getGroupBreeds().getK() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getK().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getK().get(i));
            }
        }
        if (breeds.getGroupBreeds().getL() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getL().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getL().get(i));
            }
        }
        if (breeds.getGroupBreeds().getM() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getM().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getM().get(i));
            }
        }
        if (breeds.getGroupBreeds().getN() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getN().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getN().get(i));
            }
        }
        if (breeds.getGroupBreeds().getO() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getO().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getO().get(i));
            }
        }
        if (breeds.getGroupBreeds().getP() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getP().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getP().get(i));
            }
        }
        if (breeds.getGroupBreeds().getQ() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getQ().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getQ().get(i));
            }
        }
        if (breeds.getGroupBreeds().getR() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getR().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getR().get(i));
            }
        }
        if (breeds.getGroupBreeds().getS() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getS().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getS().get(i));
            }
        }
        if (breeds.getGroupBreeds().getT() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getT().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getT().get(i));
            }
        }
        if (breeds.getGroupBreeds().getU() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getU().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getU().get(i));
            }
        }
        if (breeds.getGroupBreeds().getV() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getV().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getV().get(i));
            }
        }
        if (breeds.getGroupBreeds().getW() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getW().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getW().get(i));
            }
        }
        if (breeds.getGroupBreeds().getX() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getX().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getX().get(i));
            }
        }
        if (breeds.getGroupBreeds().getY() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getY().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getY().get(i));
            }
        }
        if (breeds.getGroupBreeds().getZ() != null) {
            for (int i = 0; i < breeds.getGroupBreeds().getZ().size(); i++) {
                groupBreeds.add(breeds.getGroupBreeds().getZ().get(i));
            }
        }
    }

    /**
     * Init interactive views
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Views are looked up in the layout set in onCreate, so this must run after
        // setContentView; the back layout uses this activity as its click listener, which routes
        // to onClick.
        headView = (FrameLayout) findViewById(R.id.headview);
        contentLayout = (RelativeLayout) findViewById(R.id.content_main);
        breedList = (ListView) findViewById(R.id.breedlist);
        backLayout = (LinearLayout) findViewById(R.id.finish_ll_back);
        backLayout.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.ed_search);
        inflater = LayoutInflater.from(this);
        pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
        indexBar = (IndexBar) findViewById(R.id.index_bar);
        // buildIndexLetters gives 27 sections, index 0 being "#" and indexes 1 to 26 being A to Z.
        indexBar.setSections(buildIndexLetters());
        TextView previewText = (TextView) findViewById(R.id.previewText);
        indexBar.setIndexBarFilter(new BreedIndexListener(this, previewText));
        // Every text change in the search box goes to a BreedSearchWatcher that holds this
        // activity.
        searchEdit.addTextChangedListener(new BreedSearchWatcher(this));
    }

    /**
     * 创建页面指示点
     *
     * @param size 指示点的个数
     */
    final void createPageIndicators(int size) {
        // Makes one 15dp by 15dp dot per page with a 10dp right margin, marks dot 0 as selected
        // and the rest as unselected, and appends each dot to pointContainer. The container is not
        // cleared first, so this should run once per set of pages; pointViews is replaced on each
        // call.
        pointViews = new ImageView[size];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView iv = new ImageView(this);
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
     * Selects dot id and unselects the rest, looping up to pointCount, so pointCount must not
     * exceed pointViews.length. Example: with pointCount 4 and id 2, dots 0, 1 and 3 get the
     * unselect image and dot 2 gets the select image; an id outside 0 to 3 leaves all four
     * unselected.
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
        // The array has 27 slots: "#" first, then one letter per slot.
        String[] result = new String[27];
        result[0] = "#";
        for (int i = 1, ii = 27; i < ii; ++i) {
            // i runs from 1 to 26, so 'A' + i - 1 covers 'A' (i = 1) to 'Z' (i = 26).
            result[i] = String.valueOf((char) ('A' + i - 1));
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the back layout is handled here, and other
        // ids fall through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish_ll_back:
                finish();
                // Called right after finish() so the screen closes with the slide-in-left,
                // slide-out-right animation instead of the default transition.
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
        // greenrobot EventBus delivers onEvent methods on the posting thread by default, so a
        // registered receiver such as DogChangeActivity gets the breed during post(), before this
        // screen finishes.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * onPageScrolled and onPageScrollStateChanged are left empty; only onPageSelected changes the
     * dots.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the dot row in step with the pager: the newly selected page index becomes the only
        // highlighted dot.
        updatePageIndicator(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
