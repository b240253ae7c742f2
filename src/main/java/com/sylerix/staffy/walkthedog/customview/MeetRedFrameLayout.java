/*
 * Builds a full-screen money-bag view. The screen-scale constructor inflates the layout, finds the
 * child views, loads avatars, sizes the children in scaled units and registers the bag click.
 * Callers pass a Red to setRed and the amount to setMoney, and may set the description and the
 * other avatar, then call playEntranceAnimation. Each accepted tap on the bag starts a BagWorker
 * thread and sends openRed on the IO scheduler, with a ClaimSubscriber observing on the main
 * thread. finishOpen posts a CancelWalkEvent with the yuan and cent strings, schedules
 * CloseRedBagTask after 700 ms and unsubscribes the request.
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

import app.network.ApiServiceHolder;
import events.CancelWalkEvent;
import de.greenrobot.event.EventBus;
import app.utils.ClickGuard;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.bumptech.glide.Glide;

public class MeetRedFrameLayout extends FrameLayout implements View.OnClickListener {

    AnimTextView backText;
    AnimTextView frontText;
    private ImageView backgroundImage;
    private FrameLayout bagLayout;
    private CircleImageView myHead;
    private CircleImageView othersHead;
    private CircleImageView changeHead;
    private FrameLayout msgLayout;
    LinearLayout msgContainer;
    ImageView finishImage;
    ImageView gaussImage;
    private ScreenAdapter screenScale;
    private Context context;
    private ImageView bagImage;
    private TextView description;
    private String centPart;
    private String yuanPart;
    private TextView amountText;
    Handler handler = new FrameHandler(this);
    /**
     * Must be set through setRed before the bag is tapped, because requestRedBag calls red.getId()
     * with no null check.
     */
    Red red;
    /**
     * Assigned only by requestRedBag, and unsubscribed in finishOpen, so finishOpen depends on a
     * request having been made first.
     */
    Subscription subscription;


    /**
     * When true, changeHead is hidden; when false, it is shown and loaded with an avatar.
     */
    private boolean isMine;

    /**
     * The order matters: inflating must come first so findViewById can see the children, and
     * findViews must run before the avatar and layout steps, which use the fields it sets.
     */
    public MeetRedFrameLayout(Context context,  ScreenAdapter screenScale,boolean isMine) {
        super(context);
        this.context = context;
        this.screenScale = screenScale;
        this.isMine = isMine;
        LayoutInflater.from(context).inflate(R.layout.view_frame_meet_red, this, true);
        findViews();
        loadAvatars();
        layoutViews();
        bindListeners();
    }


    /**
     * These two constructors skip inflation and view lookup, so every view field stays null and
     * the setters and animations need the screen-scale constructor instead.
     */
    public MeetRedFrameLayout(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    public MeetRedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        description = (TextView) findViewById(R.id.red_bag_view_des);
        description.setText("123");
        amountText = (TextView) findViewById(R.id.red_bag_view_mn_cnt);
        bagLayout = (FrameLayout) findViewById(R.id.money_bag_fm_main);
        msgLayout = (FrameLayout) findViewById(R.id.money_fm_msg_main);
        gaussImage = (ImageView) findViewById(R.id.money_bag_guss);
        bagImage = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        msgContainer = (LinearLayout) findViewById(R.id.money_ll_msg);
        finishImage = (ImageView) findViewById(R.id.money_bag_iv_finish);
        othersHead = (CircleImageView) findViewById(R.id.meet_red_others);
        myHead = (CircleImageView) findViewById(R.id.meet_red_my);
        frontText = (AnimTextView) findViewById(R.id.anitv_fruont);
        backText = (AnimTextView) findViewById(R.id.anitv_behind);
        changeHead = (CircleImageView) findViewById(R.id.place_change_head);
    }

    /**
     * Reads the "dog_avatar" preference and requests the image at 100 scaled units. When isMine is
     * false, changeHead gets an image built from that same key.
     */
    private void loadAvatars() {
        // 加载自己的头像
        String avatarUrl = ImageUtils.getImageUrl(context, PrefsUtil.getString(context,"dog_avatar"), screenScale.scaleValue(100));
        Glide.with(context).load(avatarUrl).centerCrop().into(myHead);
        if(isMine){
            changeHead.setVisibility(GONE);
        }else{
            changeHead.setVisibility(VISIBLE);
            String avatarUrlc = ImageUtils.getImageUrl(context, PrefsUtil.getString(context,"dog_avatar"), screenScale.scaleValue(100));
            Glide.with(context).load(avatarUrlc).centerCrop().into(changeHead);
        }
    }



    /**
     * Sizes are design units passed through scaleValue. The bag is 650 square and centred.
     * finishImage and changeHead share the same 140 square spot, 230 above the bottom, so they
     * overlap. The two heads are 100 square and 300 from the top at the left and right edges.
     */
    private void layoutViews() {
        gaussImage.setImageResource(R.mipmap.gauss_bg_white);
        FrameLayout.LayoutParams bl = new FrameLayout.LayoutParams(screenScale.scaleValue(650), screenScale.scaleValue(650));
        bl.gravity = Gravity.CENTER;
        bagImage.setLayoutParams(bl);
        FrameLayout.LayoutParams ml = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenScale.scaleValue(370));
        ml.gravity = Gravity.BOTTOM;
        msgLayout.setLayoutParams(ml);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenScale.scaleValue(300));
        fl.gravity = Gravity.BOTTOM;
        fl.bottomMargin = screenScale.scaleValue(157);
        fl.topMargin = screenScale.scaleValue(70);
        msgContainer.setLayoutParams(fl);
        FrameLayout.LayoutParams finishImageParams = new FrameLayout.LayoutParams(screenScale.scaleValue(140), screenScale.scaleValue(140));
        finishImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        finishImageParams.bottomMargin = screenScale.scaleValue(230);
        finishImage.setLayoutParams(finishImageParams);
        FrameLayout.LayoutParams changeHeadParams = new FrameLayout.LayoutParams(screenScale.scaleValue(140), screenScale.scaleValue(140));
        changeHeadParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        changeHeadParams.bottomMargin = screenScale.scaleValue(230);
        changeHead.setLayoutParams(changeHeadParams);
        FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(screenScale.scaleValue(100), screenScale.scaleValue(100));
        fll.topMargin = screenScale.scaleValue(300);
        fll.gravity = Gravity.LEFT;
        myHead.setLayoutParams(fll);
        FrameLayout.LayoutParams otherHeadLl = new FrameLayout.LayoutParams(screenScale.scaleValue(100), screenScale.scaleValue(100));
        otherHeadLl.topMargin = screenScale.scaleValue(300);
        otherHeadLl.gravity = Gravity.RIGHT;
        othersHead.setLayoutParams(otherHeadLl);
    }


    private void bindListeners() {
        bagLayout.setOnClickListener(this);
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    public void setMeetHead(String meetHead) {
        String avatarUrl = ImageUtils.getImageUrl(context, meetHead, screenScale.scaleValue(100));
        Glide.with(context).load(avatarUrl).centerCrop().into(othersHead);
    }

    public void setRed(Red red) {
        this.red = red;
    }

    public void setRemove(int i) {
    }




    /**
     * Moves the view 250 right and 600 down, in scaled units, over 900 ms. FlyAwayTask is posted
     * with the same 900 ms delay, so it runs as the motion ends.
     */
    private void flyAway(View view){
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, screenScale.scaleValue(600)),
                ObjectAnimator.ofFloat(view, "translationX", 0f, screenScale.scaleValue(250)));
        animationSet.setDuration(900);
        animationSet.start();
        new Handler().postDelayed(new FlyAwayTask(this, view), 900);
    }

    /**
     * The dot is escaped because split takes a regex. For example, "12.50" gives yuan "12" to
     * frontText and cent "50" to backText. A string with no dot yields one element, so split[1]
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setMoney(String money) {
        String[] split = money.split("\\.");
        yuanPart = split[0];
        centPart = split[1];
        frontText.resetText();
        backText.resetText();
        frontText.setDigits(yuanPart, true);
        backText.setDigits(centPart, true);
    }
    /**
     * Looks the views up again by id; they are the same views the fields hold. The heads and the
     * text use property animators, while the bag uses the view animation money_bag_set_in, so both
     * start together.
     */
    public void playEntranceAnimation() {
        ImageView giftView = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        CircleImageView mine = (CircleImageView) findViewById(R.id.meet_red_my);
        CircleImageView others = (CircleImageView) findViewById(R.id.meet_red_others);
        TextView description = (TextView) findViewById(R.id.red_bag_view_des);
        slideHeadsAndText(mine, others, description);
        playBagIn(giftView);
    }

    private void playBagIn(ImageView giftView) {
        giftView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.money_bag_set_in));
    }

    /**
     * All three 500 ms bounce animations start at once. Mine moves 200 right and others moves 200
     * left, pulling the edge-aligned heads inward. The description drops 200.
     */
    private void slideHeadsAndText(CircleImageView mine, CircleImageView others, TextView description) {
        ObjectAnimator mineOA = ObjectAnimator.ofFloat(mine, "translationX", 0f, screenScale.scaleValue(200));
        mineOA.setDuration(500);
        mineOA.setInterpolator(new BounceInterpolator());
        mineOA.start();

        ObjectAnimator othersOA = ObjectAnimator.ofFloat(others, "translationX", 0f, -screenScale.scaleValue(200));
        othersOA.setDuration(500);
        othersOA.setInterpolator(new BounceInterpolator());
        othersOA.start();

        ObjectAnimator desOA = ObjectAnimator.ofFloat(description, "translationY", 0f, screenScale.scaleValue(200));
        desOA.setDuration(500);
        desOA.setInterpolator(new BounceInterpolator());
        desOA.start();
    }


    /**
     * BagWorker runs on its own new thread, alongside the network request started by the same tap.
     */
    private void startWorker(){
        Thread thread = new Thread(new BagWorker(this));
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only bagLayout registers this listener, so this is the one case handled.
            case  R.id.money_bag_fm_main:
                // A tap flagged as fast by ClickGuard is dropped. An accepted tap starts both the
                // worker and the request.
                if(!ClickGuard.isFastClick()){
                    startWorker();
                    requestRedBag();
                }
                break;
        }
    }

    private void requestRedBag() {
        LogUtils.log("red id is "+red.getId());
        // subscribeOn(io) puts the network call on a background thread wherever it appears in the
        // chain. observeOn(mainThread) delivers the ClaimSubscriber callbacks on the UI thread,
        // where they can touch views.
        subscription= ApiServiceHolder.getInstance().openRed(red.getId()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ClaimSubscriber(this));
    }

    /**
     * yuanPart and centPart come from setMoney and are null if it was never called. The close task
     * runs 700 ms later on the calling thread's Looper.
     */
    void finishOpen(String msg){
        EventBus.getDefault().post(new CancelWalkEvent(yuanPart,centPart));
        new Handler().postDelayed(new CloseRedBagTask(this),700);
        subscription.unsubscribe();
    }
}
