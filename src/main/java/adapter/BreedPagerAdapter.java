/*
 * Pages a list of dog breeds eight at a time through a ViewPager, using page views handed in by
 * the caller rather than inflating them. For each page, instantiateItem attaches the prebuilt
 * view, sizes its frames, avatar heads and name rows through the ScreenAdapter, then fills the
 * eight slots from the breeds list and loads avatars with Glide. A tapped head gets a
 * BreedClickListener that reads this adapter's breeds and activity at tap time, so those two
 * package-visible fields are shared with it. The page count follows pageViews alone, so breeds
 * beyond pageViews.size() * 8 are never shown.
 */
package adapter;


import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.ImageUtils;
import app.utils.ScreenAdapter;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class BreedPagerAdapter extends PagerAdapter {

    private static final String FIRST_PREF_KEY = "first_pref";
    /**
     * Frames of the most recently instantiated page; each instantiateItem call overwrites them.
     */
    private FrameLayout breedOneFrame, breedTwoFrame;
    private List<View> pageViews;
    /**
     * Rebuilt on every instantiateItem call, so they hold only the slots of the last page built;
     * slot k of a page shows breed position * 8 + k.
     */
    private List<CircleImageView> headViews;
    private List<TextView> nameViews;

    /**
     * Read by BreedClickListener when a head is tapped: breeds to find the tapped breed, activity
     * to finish it.
     */
    Activity activity;
    ArrayList<DogBreed> breeds;

    /**
     * Converts design sizes and margins into the values applied to each page's layouts.
     */
    private ScreenAdapter screenScaler;

    /**
     * The breeds list is kept by reference, so later changes to it show on pages instantiated
     * afterwards and in later taps.
     */
    public BreedPagerAdapter(List<View> pageViews, Activity activity, ArrayList<DogBreed> breeds, ScreenAdapter screenScaler) {
        this.pageViews = pageViews;
        this.breeds = breeds;
        this.activity = activity;
        this.screenScaler = screenScaler;
    }

    /**
     * Removes the page's view by position; the object argument goes unused because each position
     * maps to exactly one view in pageViews.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    /**
     * Zero when no page views were given; otherwise one page per view.
     */
    @Override
    public int getCount() {
        return pageViews != null ? pageViews.size() : 0;
    }

    /**
     * Adds the page's view at child index 0, looks up its slots by id and binds breeds to them;
     * the returned view is later matched by identity in isViewFromObject.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);

        headViews = new ArrayList<>();
        nameViews = new ArrayList<>();

        CircleImageView headOne = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_one);
        CircleImageView headTwo = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_two);
        CircleImageView headThree = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_three);
        CircleImageView headFour = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_four);
        CircleImageView headFive = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_five);
        CircleImageView headSix = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_six);
        CircleImageView headSeven = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_seven);
        CircleImageView headEight = (CircleImageView) pageViews.get(position).findViewById(R.id.vp_head_eight);

        LinearLayout llOne = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_one);
        LinearLayout llTwo = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_two);
        LinearLayout llThree = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_three);
        LinearLayout llFour = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_four);
        LinearLayout llFive = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_five);
        LinearLayout llSix = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_six);
        LinearLayout llSeven = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_seven);
        LinearLayout llEight = (LinearLayout) pageViews.get(position).findViewById(R.id.ll_eight);

        breedOneFrame = (FrameLayout) pageViews.get(position).findViewById(R.id.fm_breed_one);
        breedTwoFrame = (FrameLayout) pageViews.get(position).findViewById(R.id.fm_breed_two);

        /**
         * 屏幕适配
         */
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both frames get scaled side margins of 24 and a top margin of 30, each through its own
        // params object.
        frameParams.leftMargin = screenScaler.scaleValue(24);
        frameParams.rightMargin = screenScaler.scaleValue(24);
        frameParams.topMargin = screenScaler.scaleValue(30);
        breedOneFrame.setLayoutParams(frameParams);

        LinearLayout.LayoutParams frameRightParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameRightParams.leftMargin = screenScaler.scaleValue(24);
        frameRightParams.rightMargin = screenScaler.scaleValue(24);
        frameRightParams.topMargin = screenScaler.scaleValue(30);
        breedTwoFrame.setLayoutParams(frameRightParams);


        // One params object, 140 square with a right margin of 10, is shared by six heads, so
        // changing it later would resize all six.
        LinearLayout.LayoutParams smallHeadParams = new LinearLayout.LayoutParams
                (screenScaler.scaleValue(140), screenScaler.scaleValue(140));
        smallHeadParams.rightMargin = screenScaler.scaleValue(10);
        headOne.setLayoutParams(smallHeadParams);
        headTwo.setLayoutParams(smallHeadParams);
        headThree.setLayoutParams(smallHeadParams);
        headFive.setLayoutParams(smallHeadParams);
        headSix.setLayoutParams(smallHeadParams);
        headSeven.setLayoutParams(smallHeadParams);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.rightMargin = screenScaler.scaleValue(16);
        llOne.setLayoutParams(linearParams);
        llTwo.setLayoutParams(linearParams);
        llThree.setLayoutParams(linearParams);
        llFive.setLayoutParams(linearParams);
        llSix.setLayoutParams(linearParams);
        llSeven.setLayoutParams(linearParams);

        // The fourth and eighth heads get the same 140 size but no right margin, and their rows
        // get no margin either.
        LinearLayout.LayoutParams mainHeadParams = new LinearLayout.LayoutParams
                (screenScaler.scaleValue(140), screenScaler.scaleValue(140));
        headFour.setLayoutParams(mainHeadParams);
        headEight.setLayoutParams(mainHeadParams);

        LinearLayout.LayoutParams mainLinearParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llFour.setLayoutParams(mainLinearParams);
        llEight.setLayoutParams(mainLinearParams);

        // The order matters: list index k must be the slot that breed position * 8 + k fills.
        headViews.add(headOne);
        headViews.add(headTwo);
        headViews.add(headThree);
        headViews.add(headFour);
        headViews.add(headFive);
        headViews.add(headSix);
        headViews.add(headSeven);
        headViews.add(headEight);

        TextView nameOne = (TextView) pageViews.get(position).findViewById(R.id.tv_name_one);
        TextView nameTwo = (TextView) pageViews.get(position).findViewById(R.id.tv_name_two);
        TextView nameThree = (TextView) pageViews.get(position).findViewById(R.id.tv_name_three);
        TextView nameFour = (TextView) pageViews.get(position).findViewById(R.id.tv_name_four);
        TextView nameFive = (TextView) pageViews.get(position).findViewById(R.id.tv_name_five);
        TextView nameSix = (TextView) pageViews.get(position).findViewById(R.id.tv_name_six);
        TextView nameSeven = (TextView) pageViews.get(position).findViewById(R.id.tv_name_seven);
        TextView nameEight = (TextView) pageViews.get(position).findViewById(R.id.tv_name_eight);

        nameViews.add(nameOne);
        nameViews.add(nameTwo);
        nameViews.add(nameThree);
        nameViews.add(nameFour);
        nameViews.add(nameFive);
        nameViews.add(nameSix);
        nameViews.add(nameSeven);
        nameViews.add(nameEight);

        // each page shows eight breeds; slots past the end of the list are hidden
        for (int i = position * 8; i < (position + 1) * 8; i++) {
            // Example: with 20 breeds, page 2 covers indices 16 to 23; 20 to 23 fall past the end,
            // so slots 4 to 7 (i % 8) are set INVISIBLE, which keeps their space in the layout.
            if (i >= breeds.size()) {
                headViews.get(i % 8).setVisibility(View.INVISIBLE);
            } else {
                headViews.get(i % 8).setVisibility(View.VISIBLE);
                // Avatar URL built for size 100; Glide loads it into the head asynchronously.
                String url = ImageUtils.getImageUrl(activity, breeds.get(i).getAvatar(), 100);
                Glide.with(activity).load(url).into(headViews.get(i % 8));
                nameViews.get(i % 8).setText(breeds.get(i).getName());
                // The listener gets the absolute breed index i, not the slot, so a tap looks up
                // the full list.
                headViews.get(i % 8).setOnClickListener(new BreedClickListener(this, i));
            }
        }

        // The same view object added above serves as the page key.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * No state is saved, so restoreState has nothing to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
