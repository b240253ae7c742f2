/*
 * Shows one or two red bags stacked in bagLayout and opens them one tap at a time. afterViews
 * reads the bag details from the intent extras. When a meet id is present it adds a hidden meet
 * bag first, and when a place id is present it puts a place bag on top with its avatars and vs
 * hidden. bagViews holds the bags in the order they were added, and bagCount is the number still
 * in the layout, so the top bag is at bagCount - 1. Each tap on bagImage removes that bag and
 * animates the next one; after the last, taps are disabled and BagOutRunnable runs 300 ms later.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.AnimTextView;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.RedBagFrameLayout;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.utils.BlurUtils;
import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import com.bumptech.glide.Glide;

public class PlaceRedActivity extends BaseSwipeActivity {

    private Bitmap bitmap;
    //主布局
    private FrameLayout bagLayout;
    private FrameLayout msgLayout;
    //消息布局
    private LinearLayout msgContainer;
    //主题图片
    private ImageView finishImage,guessImage,bagImage;
    private ImageView invisibleView;

    private AnimTextView leftAnimText,middleAnimText,rightAnimText,bottomAnimText;

    private TextView timeText,disText,moneyText,titleText,subtitleText;

    private CircleImageView mineAvatar,othersAvatar;

    /**
     * Every bag added in afterViews, bottom first. Removing a bag only lowers bagCount, so the
     * list keeps its full size.
     */
    private List<FrameLayout> bagViews = new ArrayList<>();

     /**
      * Blurred into bagLayout's background by initViews when non-null.
      */
     private Bitmap backgroundBitmap;
     TextView moneyCountText;

    /**
     * Intent extra keys read in afterViews; every value is read as a string.
     */
    public static final String PLACE_RED_ID = "place_red_id";
    public static final String PLACE_RED_MONEY = "place_red_money";
    public static final String PLACE_RED_DESC = "place_red_desc";
    public static final String MEET_RED_ID = "meet_red_id";
    public static final String MEET_RED_DESC = "meet_red_desc";
    public static final String MEET_RED_MONEY = "meet_red_money";
    public static final String MEET_RED_AVATAR = "meet_red_avatar";

    private Long startTime;
    private Long endTime;
    private Long elapsedTime;
    private float scale;
    private int count;

    private String meetRedId,meetRedDesc,meetRedMoney,meetRedAvatar;

    /**
     * Number of bags still in bagLayout; the top one sits in bagViews at bagCount - 1.
     */
    private int bagCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_red);
    }

    @Override
    protected void initViews() {
        bagLayout = (FrameLayout)findViewById(R.id.money_bag_fm_main);
        msgLayout = (FrameLayout)findViewById(R.id.money_fm_msg_main);
        guessImage = (ImageView)findViewById(R.id.money_bag_guss);
        bagImage = (ImageView)findViewById(R.id.money_bag_iv_bag);
        msgContainer = (LinearLayout)findViewById(R.id.money_ll_msg);
        finishImage = (ImageView)findViewById(R.id.money_bag_iv_finish);
        timeText = (TextView)findViewById(R.id.money_tv_time);
        disText = (TextView)findViewById(R.id.money_tv_dis);
        moneyText = (TextView)findViewById(R.id.money_tv_money);
        invisibleView = (ImageView)findViewById(R.id.money_bag_invisible_view);
        mineAvatar = (CircleImageView)findViewById(R.id.money_bag_mine);
        othersAvatar = (CircleImageView)findViewById(R.id.money_bag_others);
        titleText = (TextView)findViewById(R.id.money_bag_tv_title);
        moneyCountText = (TextView)findViewById(R.id.money_bag_money_count);

        // The blur uses bagLayout's left and top, so bagLayout must be looked up first.
        if (backgroundBitmap != null){
            blurBackground(backgroundBitmap, bagLayout);
        }
    }

    @Override
    protected void afterViews() {

        // Requires the intent to carry extras: getExtras() returns null otherwise, and the reads
        // below would throw.
        Bundle extras = getIntent().getExtras();
        String placeRedId = extras.getString(PLACE_RED_ID);
        String placeRedMoney = extras.getString(PLACE_RED_MONEY);
        String placeRedDesc = extras.getString(PLACE_RED_DESC);
        meetRedId = extras.getString(MEET_RED_ID);
        meetRedDesc = extras.getString(MEET_RED_DESC);
        meetRedMoney = extras.getString(MEET_RED_MONEY);
        meetRedAvatar = extras.getString(MEET_RED_AVATAR);

        // The meet bag, when the extras carry one, goes in first, so it sits at the bottom of the
        // frame and at index 0 of bagViews. It starts hidden, and bagCount counts it.
        RedBagFrameLayout meetBag = new RedBagFrameLayout(PlaceRedActivity.this,getScreenAdapter());
        TextView meetDesc = (TextView)meetBag.findViewById(R.id.red_bag_view_des);
        meetDesc.setText(meetRedDesc);
        TextView meetMoney = (TextView)meetBag.findViewById(R.id.red_bag_view_mn_cnt);
        meetMoney.setText(meetRedMoney);

        CircleImageView meetMine = (CircleImageView)meetBag.findViewById(R.id.meet_red_my);
        // The user's own avatar comes from the stored user_avatar pref, sized at dpToPx(120).
        String mineAvatarUrl = ImageUtils.getImageUrl(this, PrefsUtil.getString(this, "user_avatar"), dpToPx(120));
        Glide.with(this).load(mineAvatarUrl).into(meetMine);
        CircleImageView meetOther = (CircleImageView)meetBag.findViewById(R.id.meet_red_others);
        // The other avatar is loaded only when its key was passed; otherwise that view keeps its
        // default.
        if (meetRedAvatar != null){
            String othersAvatarUrl = ImageUtils.getImageUrl(this, meetRedAvatar, dpToPx(120));
            Glide.with(this).load(othersAvatarUrl).into(meetOther);
        }

        if (meetRedId != null) {
            bagLayout.addView(meetBag);
            bagViews.add(meetBag);
            meetBag.setVisibility(View.GONE);
            bagCount++;
        }

        // Without a place bag, the meet bag is shown at once with its avatars animating. Otherwise
        // the place bag, with avatars and "vs" hidden, goes on top, last in bagViews. A meet bag
        // under it is revealed by a tap.
        if (placeRedId == null){
            // If the meet id was missing as well, this bag was never added to the layout and
            // bagViews stays empty, so a bag tap does nothing.
            meetBag.setVisibility(View.VISIBLE);
            animateMeetBag(meetMine,meetOther,meetDesc);
        } else {
            RedBagFrameLayout bagFrameLayout = new RedBagFrameLayout(PlaceRedActivity.this,getScreenAdapter());
            TextView desc = (TextView)bagFrameLayout.findViewById(R.id.red_bag_view_des);
            desc.setText(placeRedDesc);
            TextView redMoney = (TextView)bagFrameLayout.findViewById(R.id.red_bag_view_mn_cnt);
            redMoney.setText(placeRedMoney);

            CircleImageView mine = (CircleImageView)bagFrameLayout.findViewById(R.id.meet_red_my);
            mine.setVisibility(View.GONE);
            CircleImageView other = (CircleImageView)bagFrameLayout.findViewById(R.id.meet_red_others);
            other.setVisibility(View.GONE);

            TextView vsText = (TextView)bagFrameLayout.findViewById(R.id.money_bag_tv_vs);
            vsText.setVisibility(View.GONE);

            // Counted before it is added; bagViews gets it last, after the animations start, so it
            // ends up at index bagCount - 1.
            bagCount++;
            bagLayout.addView(bagFrameLayout);
            animateBagIn((ImageView)bagFrameLayout.findViewById(R.id.red_bag_view_iv_bag));

            // The description drops 300 px with a bounce over 500 ms, as animateMeetBag does for a
            // meet bag.
            ObjectAnimator descAnimator = ObjectAnimator.ofFloat(
                    bagFrameLayout.findViewById(R.id.red_bag_view_des), "translationY", 0, 300f);
            descAnimator.setDuration(500);
            descAnimator.setInterpolator(new BounceInterpolator());
            descAnimator.start();

            bagViews.add(bagFrameLayout);
        }

    }

    @Override
    protected void initData() {
        // The bag image is a 650 dp square centered in its frame.
        FrameLayout.LayoutParams bagParams = new FrameLayout.LayoutParams(dpToPx(650),dpToPx(650));
        bagParams.gravity = Gravity.CENTER;
        bagImage.setLayoutParams(bagParams);

        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,dpToPx(370));
        msgParams.gravity = Gravity.BOTTOM;
        msgLayout.setLayoutParams(msgParams);

        // A 70 dp top margin plus a 300 dp height exactly fills the 370 dp msgLayout.
        FrameLayout.LayoutParams msgContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,dpToPx(300));
        msgContainerParams.gravity = Gravity.BOTTOM;
        msgContainerParams.topMargin = dpToPx(70);
        msgContainer.setLayoutParams(msgContainerParams);

        FrameLayout.LayoutParams finishParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        finishParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The finish image is centered horizontally, 230 dp above the bottom.
        finishParams.bottomMargin = dpToPx(230);
        finishImage.setLayoutParams(finishParams);
    }

    @Override
    protected void initListeners() {
        bagLayout.setOnClickListener(this);
        bagImage.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
    }

    /**
     * Plays the same set-in animation as animateBagIn, but on bagImage itself. The Handler binds
     * to the calling thread's looper, so this must be called from a thread that has one, such as
     * the main thread.
     */
    public void showBagIn(){
        final Animation bagInAnim = AnimationUtils.loadAnimation(this,R.anim.money_bag_set_in);
        bagImage.startAnimation(bagInAnim);
        Handler handler = new Handler();
        // Runs ShowViewRunnable 600 ms after the bag-in animation starts.
        handler.postDelayed(new ShowViewRunnable(this),600);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.money_bag_fm_main:
                // Toasts bagViews.size(), which counts every bag added, not just the ones left.
                ToastUtil.show(this,""+bagViews.size());
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.money_bag_iv_bag:
                // With both bags bagCount is 2: the first tap removes index 1 and shows index 0
                // with its avatars sliding in, and the second tap removes index 0, sets bagCount
                // to 0 and schedules the bag-out runnable.
                if (bagViews.size() > 0){
                    bagLayout.removeView(bagViews.get(bagCount - 1));
                    bagCount--;

                    if (bagCount > 0){

                        // The newly exposed bag must be made visible, since a meet bag is added as
                        // GONE.
                        bagViews.get(bagCount - 1).setVisibility(View.VISIBLE);
                        ImageView bagView = (ImageView) bagViews.get(bagCount - 1).findViewById(R.id.red_bag_view_iv_bag);

                        CircleImageView mine = (CircleImageView) bagViews.get(bagCount - 1).findViewById(R.id.meet_red_my);
                        CircleImageView other = (CircleImageView) bagViews.get(bagCount - 1).findViewById(R.id.meet_red_others);
                        TextView desc = (TextView) bagViews.get(bagCount - 1).findViewById(R.id.red_bag_view_des);
                        animateMeetBag(mine, other, desc);
                        animateBagIn(bagView);

                    }else {
                        // No bags are left. Disabling clicks keeps further taps from indexing
                        // bagViews at -1 before BagOutRunnable runs 300 ms later.
                        bagImage.setClickable(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new BagOutRunnable(this),300);
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Starts the money_bag_set_in view animation on the given bag image.
     */
    private void animateBagIn(ImageView bagView1){
        final Animation bagInAnim = AnimationUtils.loadAnimation(this,R.anim.money_bag_set_in);
        bagView1.startAnimation(bagInAnim);

    }
    /**
     * Slides the own avatar 300 px right and the other avatar 300 px left while the description
     * drops 300 px, each over 500 ms with a bounce. The values are raw pixels, not dp.
     */
    private void animateMeetBag(CircleImageView mine, CircleImageView others, TextView desc){
        ObjectAnimator mineAnimator = ObjectAnimator.ofFloat(
                mine, "translationX", 0, 300f);
        mineAnimator.setDuration(500);
        mineAnimator.setInterpolator(new BounceInterpolator());
        mineAnimator.start();

        ObjectAnimator othersAnimator = ObjectAnimator.ofFloat(
                others, "translationX", 0, -300f);
        othersAnimator.setDuration(500);
        othersAnimator.setInterpolator(new BounceInterpolator());
        othersAnimator.start();

        ObjectAnimator descAnimator = ObjectAnimator.ofFloat(
                desc, "translationY", 0, 300f);
        descAnimator.setDuration(500);
        descAnimator.setInterpolator(new BounceInterpolator());
        descAnimator.start();
    }
    /**
     * Draws bmp into a bitmap 13 times smaller, offset so target's top-left lands at the origin,
     * then stack-blurs it with radius 5 and sets it as target's background. A 1080 x 1920 source
     * becomes 83 x 147, because the casts truncate 83.08 and 147.69.
     */
    @SuppressLint("NewApi")
    private void blurBackground(Bitmap bmp, View target) {
        //模糊效果
        long start = System.currentTimeMillis();

        float radius = 5;
        float scaleFactor = 13;

        Bitmap scaledBitmap = Bitmap.createBitmap((int) ((bmp.getWidth()) / scaleFactor), (int) ((bmp.getHeight()) / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // Translating and then scaling maps a source x to x/13 - left/13, so the target's left
        // edge lands at 0, and likewise for the top.
        canvas.translate(-target.getLeft() / scaleFactor, -target.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscaled drawing.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);

        Bitmap blurBitmap = BlurUtils.stackBlur(scaledBitmap, (int) radius, true);

        target.setBackground(new BitmapDrawable(getResources(), blurBitmap));

        Log.i("blur_debug","blur time:"+(System.currentTimeMillis() - start));
    }

    /**
     * Returns the status bar height taken from the visible frame plus the title bar height.
     * Because the title bar height is contentTop minus that same status bar height, the sum always
     * equals the content view's getTop(). With a 72 px status bar and a contentTop of 240, the
     * title bar is 168 and the method returns 240.
     */
    private int getContentTop() {
        //获取到手机屏幕顶部
        int statusBarHeight = 0;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        //statusBarHeight是上面所求的状态栏的高度
        int titleBarHeight = contentTop - statusBarHeight;

        return statusBarHeight + titleBarHeight;
    }
}
