/*
 * Panel shown during a walk, which inflates view_start_walking, sizes its children through
 * ScreenAdapter and plays an entrance animation. After that, callers push distance, time and money
 * values in through the setters and updateRedBadge, and trigger transitions: sliding the
 * background out, parting the finish buttons, and showing the avatar or the pause animation. Every
 * method uses fields that only the (Context, ScreenAdapter) constructor fills in, because the
 * attribute-set constructors neither inflate nor bind. The finish area and its two buttons carry
 * tags so that a click handler can tell them apart.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;
import com.bumptech.glide.Glide;

public class StartWalkingView extends FrameLayout {


    public StartWalkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartWalkingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private FrameLayout bgFrame;
    private FrameLayout mainFrame;
    private FrameLayout buttonBg;
    private LinearLayout gifLayout;
    private TextView redCount;
    private TextView redLabel;
    private TextView timeCount;
    private TextView totalDistance;

    private TextView finishSureButton;
    private TextView finishCancelButton;

    private LinearLayout msgLayout;
    private FrameLayout gifFrame;
    private GifView testGif;
    private GifView pauseGif;
    private TextView pauseText;

    private ImageView timeIcon;
    private ImageView lengthIcon;
    private ImageView moneyIcon;

    private CircleImageView placeHead;
    private ImageView headBg;

    AnimTextView moneyInteger;
    AnimTextView moneyPoint;

    private boolean running = false;
    /**
     * Kept for the preference read, the Glide load and the animation loading done after
     * construction.
     */
    private Context context;
    SweetView startSweet;
    private LinearLayout moneyLayout;


    /**
     * Turns design units into pixels through scaleValue, and almost every size and offset in this
     * view passes through it.
     */
    ScreenAdapter adapter;

    /**
     * The order of steps matters: adapter and context are stored before anything runs, bindViews
     * fills the fields that initLayoutParams and startEntranceAnimations dereference, and the
     * layout must already be inflated for findViewById to find anything.
     */
    public StartWalkingView(Context context, ScreenAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(R.layout.view_start_walking, this, true);
        bindViews();
        initPlaceholder();
        initLayoutParams();
        startEntranceAnimations();
    }

    private void bindViews() {
        bgFrame = (FrameLayout) findViewById(R.id.start_walk_fm_bg);
        mainFrame = (FrameLayout) findViewById(R.id.start_walk_fm_main);

        msgLayout = (LinearLayout) findViewById(R.id.walk_ll_msg);
        buttonBg = (FrameLayout) findViewById(R.id.start_walk_bt_bg);
        finishSureButton = (TextView) findViewById(R.id.start_bt_finish_sure);
        // The finish area gets a string tag, and the confirm and cancel buttons get Integer tags 1
        // and 2, so a shared listener can tell them apart through getTag().
        buttonBg.setTag("finish_walk");
        finishSureButton.setTag(Integer.valueOf(1));
        finishCancelButton = (TextView) findViewById(R.id.start_walk_fin_cancel);
        finishCancelButton.setTag(Integer.valueOf(2));
        startSweet = (SweetView) findViewById(R.id.location_start_sweet);
        totalDistance = (TextView) findViewById(R.id.location_total_distance);
        timeCount = (TextView) findViewById(R.id.location_time_count);

        moneyLayout = (LinearLayout) findViewById(R.id.start_walking_money_ll);
        moneyInteger = (AnimTextView) findViewById(R.id.start_walking_money_integer);
        moneyPoint = (AnimTextView) findViewById(R.id.start_walking_money_point);

        gifFrame = (FrameLayout) findViewById(R.id.location_fm_gif);
        gifLayout = (LinearLayout) findViewById(R.id.ll_gif_main);
        pauseText = (TextView) findViewById(R.id.location_tv_pause);

        timeIcon = (ImageView) findViewById(R.id.start_iv_time);
        lengthIcon = (ImageView) findViewById(R.id.start_iv_length);
        moneyIcon = (ImageView) findViewById(R.id.start_iv_money);


        placeHead = (CircleImageView) findViewById(R.id.place_change_head);
        // The avatar and its background start hidden, and only showAvatar reveals them.
        placeHead.setVisibility(View.GONE);
        redCount = (TextView) findViewById(R.id.red_cnts);
        redLabel = (TextView) findViewById(R.id.red_fron);
        headBg = (ImageView) findViewById(R.id.head_bg);
        headBg.setVisibility(GONE);

    }

    private void initPlaceholder() {
    }

    private void initLayoutParams() {
        //设置框1高度。
        LayoutParams frameBg = new LayoutParams(LayoutParams.MATCH_PARENT, adapter.scaleValue(420));
        // bgFrame is 420 units tall and anchored to the bottom, so slideBgOut's 1100-unit drop
        // carries it fully below this frame.
        frameBg.gravity = Gravity.BOTTOM;

        bgFrame.setLayoutParams(frameBg);

        LayoutParams msgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, adapter.scaleValue(300));
        msgLayoutParams.gravity = Gravity.BOTTOM;
        msgLayoutParams.topMargin = adapter.scaleValue(120);
        msgLayout.setLayoutParams(msgLayoutParams);


        LayoutParams btBgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The finish area sits 230 units above the bottom, and both 140-unit buttons inside it are
        // centred horizontally, so they overlap until slideButtons parts them.
        btBgParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        btBgParams.bottomMargin = adapter.scaleValue(230);
        buttonBg.setLayoutParams(btBgParams);


        LayoutParams finishSureLayoutParams = new LayoutParams(adapter.scaleValue(140), adapter.scaleValue(140));
        finishSureLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        finishSureButton.setLayoutParams(finishSureLayoutParams);

        LayoutParams finishCancelLayoutParams = new LayoutParams(adapter.scaleValue(140), adapter.scaleValue(140));
        finishCancelLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        finishCancelButton.setLayoutParams(finishCancelLayoutParams);
        LinearLayout.LayoutParams timeIconParams = new LinearLayout.LayoutParams(adapter.scaleValue(66), adapter.scaleValue(73));

        // headBg is 140 units square, the same size that showAvatar requests the image at; the
        // 120-unit avatar is centred in its parent.
        LayoutParams headBgParams = new LayoutParams(adapter.scaleValue(140), adapter.scaleValue(140));
        headBgParams.gravity = Gravity.CENTER_HORIZONTAL;
        headBg.setLayoutParams(headBgParams);
        LayoutParams changeHeadParams = new LayoutParams(adapter.scaleValue(120), adapter.scaleValue(120));
        changeHeadParams.gravity = Gravity.CENTER;
        placeHead.setLayoutParams(changeHeadParams);


    }

    /**
     * Appends the kilometre unit, so "3.2" is shown as "3.2公里"; getLength then returns the text
     * with that suffix.
     */
    public void setmTvDistanceKm(String i) {

        totalDistance.setText(i + "公里");

    }

    /**
     * Same as the kilometre setter but with the metre suffix, so "850" becomes "850米".
     */
    public void setmTvDistanceM(String i) {

        totalDistance.setText(i + "米");

    }

    public void setmTvDistance(String i) {
        totalDistance.setText(i);
    }

    public void setTime(String str) {
        timeCount.setText(str);

    }

    /**
     * Returns whatever setTime last displayed, or the layout's initial text if setTime has not run
     * yet.
     */
    public String getTime() {
        return timeCount.getText().toString();
    }

    /**
     * Returns the badge text, which updateRedBadge sets to the count as a decimal string, for
     * example "3".
     */
    public String getRedCnts() {
        return redCount.getText().toString() != null ? redCount.getText().toString() : " ";
    }

    /**
     * Returns the displayed text together with any unit suffix added by the Km or M setter.
     */
    public String getLength() {
        return totalDistance.getText().toString();
    }



    public void clearState() {
    }

    /**
     * With fillAfter the view stays drawn at its final offset, but as a view animation it moves
     * only the drawing, not the layout bounds or the touch area.
     */
    public void slideBgOut() {
        TranslateAnimation bgOutAnim = new TranslateAnimation(0, 0, 0, adapter.scaleValue(1100));
        bgOutAnim.setDuration(1000);
        bgOutAnim.setFillAfter(true);
        bgFrame.startAnimation(bgOutAnim);
    }

    /**
     * Reads the stored "dog_avatar" value and turns it through ImageUtils into a URL sized to 140
     * scaled units, then Glide loads it into the circular view with its transition turned off.
     */
    public void showAvatar() {
        headBg.setVisibility(VISIBLE);
        placeHead.setVisibility(VISIBLE);
        String avatar = PrefsUtil.getString(context, "dog_avatar");
        avatar = ImageUtils.getImageUrl(context, avatar, adapter.scaleValue(140));
        Glide.with(context)
                .load(avatar)
                .dontAnimate()
                .into(placeHead);
    }

    public void hideAvatar() {
        placeHead.setVisibility(GONE);
        headBg.setVisibility(GONE);
    }

    public void showPauseGif() {
        pauseText.setVisibility(View.GONE);
        gifFrame.setVisibility(View.VISIBLE);
        pauseGif = (GifView) findViewById(R.id.gif1);
        pauseGif.setMovieResource(R.raw.pause_running_dog);
        testGif = (GifView) findViewById(R.id.gif2);
        testGif.setMovieResource(R.raw.test);
        // gifLayout moves from -1000 to +1200 raw pixels over 10 s, and a repeat count of -1
        // (Animation.INFINITE) makes the running dogs cross again and again until something clears
        // the animation.
        TranslateAnimation anim = new TranslateAnimation(-1000, 1200, 0, 0);
        anim.setDuration(10000);
        anim.setRepeatCount(-1);
        gifLayout.startAnimation(anim);
        testGif = (GifView) findViewById(R.id.gif2);
        testGif.setMovieResource(R.raw.test);
    }

    /**
     * Hides the whole gif frame; the sweeping animation started by showPauseGif is still attached
     * to gifLayout.
     */
    public void hidePauseView() {
        pauseText.setVisibility(View.GONE);
        gifFrame.setVisibility(GONE);
    }

    private void startEntranceAnimations() {
        // mainFrame rises from 300 units below its place in 500 ms after a 500 ms delay, and
        // fillAfter keeps it at rest in its final position.
        TranslateAnimation entranceBackAnim = new TranslateAnimation(0, 0, adapter.scaleValue(300), 0);
        entranceBackAnim.setDuration(500);
        entranceBackAnim.setStartOffset(500);
        entranceBackAnim.setFillAfter(true);
        mainFrame.startAnimation(entranceBackAnim);
        Animation set = AnimationUtils.loadAnimation(context, R.anim.location_start_set_in);
        set.setStartOffset(500);
        startSweet.startAnimation(set);
        // new Handler() binds to the looper of the constructing thread, normally the UI thread,
        // and after 500 ms it starts the same animation object on startSweet again, which restarts
        // it with its 500 ms offset.
        new Handler().postDelayed(() -> {
            startSweet.startAnimation(set);
        }, 500);
        TranslateAnimation rlOut = new TranslateAnimation(0, 0, adapter.scaleValue(25), 0);
        rlOut.setDuration(500);
        rlOut.setStartOffset(300);
        rlOut.setFillAfter(true);
        rlOut.setInterpolator(new OvershootInterpolator());

        AnimationSet finishAnimationSet = new AnimationSet(true);
        Animation finishButtonsIn = AnimationUtils.loadAnimation(context, R.anim.finish_start_set_in);
        TranslateAnimation trans = new TranslateAnimation(0, 0, -adapter.scaleValue(20), 0);
        trans.setDuration(300);
        trans.setStartOffset(1100);
        // The two buttons share one Animation instance, so they enter in step.
        finishSureButton.startAnimation(finishButtonsIn);
        finishCancelButton.startAnimation(finishButtonsIn);


    }

    public void slideButtons() {
        // This animator moves the cancel button 300 units right in 300 ms; the next moves confirm
        // 300 units left in 600 ms, so the stacked buttons part. translationX is a real property,
        // so the touch area moves with each button.
        ObjectAnimator cancelButtonAnimator = ObjectAnimator.ofFloat(finishCancelButton, "translationX", 0, adapter.scaleValue(300));
        cancelButtonAnimator.setDuration(300);
        ObjectAnimator sureButtonAnimator = ObjectAnimator.ofFloat(finishSureButton, "translationX", 0, -adapter.scaleValue(300));
        sureButtonAnimator.setDuration(600);
        cancelButtonAnimator.start();
        sureButtonAnimator.start();

    }

    /**
     * The money parts and the badge change right away, while mainFrame's elevation pulse is posted
     * 900 ms later. For example, ("12", "50", 3) animates 12 and 50 in from their previous text
     * and shows the badge as "3", while a count of 0 hides both the count and its label.
     */
    public void updateRedBadge(String integerPart,String decimalPart ,final int redCnts) {
        System.out.println("redredred is " + redCnts);
        new Handler().postDelayed(() -> {
            AnimatorSet set = new AnimatorSet();

            // translationZ goes 0 to 8 in 150 ms and then back to 0 in 800 ms, played one after
            // the other, which gives a short raise followed by a slower settle.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mainFrame, "translationZ", 0, 8).setDuration(150);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mainFrame, "translationZ", 8, 0).setDuration(800);
            set.playSequentially(animator1, animator2);
            set.start();
        }, 900);
        moneyInteger.setTextAnimated(moneyInteger.getOldText(), integerPart);
        moneyPoint.setTextAnimated(moneyPoint.getOldText(), decimalPart);
        // The count and its label are shown or hidden together, and only when the label view was
        // found.
        if (redCnts == 0) {
            if (redLabel != null) {
                redCount.setVisibility(GONE);
                redLabel.setVisibility(View.GONE);
            }
        } else {
            if (redLabel != null) {
                redCount.setVisibility(VISIBLE);
                redLabel.setVisibility(View.VISIBLE);
                redCount.setText(redCnts+"");
            }
        }

    }

}
