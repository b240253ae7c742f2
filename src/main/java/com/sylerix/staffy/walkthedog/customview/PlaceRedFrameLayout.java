/*
 * Sizes every child from fixed numbers passed through the ScreenAdapter and, unless told to hide
 * it, loads the dog avatar saved in preferences into a round head over the bag. State moves from
 * setRed and setMoney into fields that the tap handler and the network callback read later, so
 * both setters must run before the bag can be tapped. The entrance animation is separate from that
 * path: it only moves the two side heads and the description and plays a view animation on the bag
 * image. The red, the two amount parts and the subscription are the state shared between these
 * steps.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

import events.CancelWalkEvent;
import app.network.ApiServiceHolder;
import app.network.ResponseCodes;
import com.sylerix.staffy.walkthedog.model.BaseModel.Result;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.utils.ClickGuard;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

/**
 * Overlay for a red bag at a place. Tapping the bag frame claims it through openRed, posts a
 * CancelWalkEvent with the amount from setMoney if the claim succeeds, and then takes this view
 * off its parent. Only the three-argument constructor inflates and binds views; the XML
 * constructors leave every view field null.
 */
public class PlaceRedFrameLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Used by the inflater, Glide, the animation loader and the main-looper handler in
     * startBackgroundTask.
     */
    private Context context;
    /**
     * Turns every fixed number in applyLayoutParams, loadAvatar and the animations into the size
     * or distance actually applied.
     */
    private ScreenAdapter scaler;

    private FrameLayout moneyBagFrame;
    private FrameLayout moneyMsgFrame;
    private LinearLayout moneyMsgLayout;
    private TextView descriptionText;
    private TextView redBagCountText;

    private ImageView moneyFinishImage;
    private ImageView placeholderImage;
    private ImageView moneyGussImage;
    private ImageView redBagImage;

    /**
     * Filled by setMoney and carried into the CancelWalkEvent on success; still null if setMoney
     * never ran.
     */
    private String integerPart;
    private String decimalPart;

    private CircleImageView placeChangeHead;
    private CircleImageView meetRedOthersHead;
    private CircleImageView meetRedMyHead;

    private AnimTextView frontAnimText;
    private AnimTextView behindAnimText;

    /**
     * Supplied through setRed; requestRedBag sends its id and flyAway reads its type, so it has to
     * be set before the bag is tapped.
     */
    private Red currentRed;

    /**
     * Fixed at construction; when true, loadAvatar hides the place head and starts no image load.
     */
    private boolean hideAvatar;

    /**
     * Inflation has to come first so bindViews can find the children, and bindViews has to come
     * before loadAvatar, applyLayoutParams and bindClickListeners, which all use the fields it
     * fills.
     */
    public PlaceRedFrameLayout(Context context, ScreenAdapter scaler, boolean hideAvatar) {
        super(context);
        this.context = context;
        this.scaler = scaler;
        this.hideAvatar = hideAvatar;

        LayoutInflater.from(context).inflate(R.layout.view_frame_meet_red, this, true);
        bindViews();
        loadAvatar();
        applyLayoutParams();
        bindClickListeners();
    }

    public PlaceRedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceRedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ==================================================================================
    // Initialization
    // ==================================================================================

    private void bindViews() {
        // Each lookup searches the layout just inflated into this frame, and each cast assumes
        // that id has that view type; any other type throws ClassCastException.
        descriptionText = (TextView) findViewById(R.id.red_bag_view_des);
        // The description reads "123" until setDescription replaces it.
        descriptionText.setText("123");

        redBagCountText = (TextView) findViewById(R.id.red_bag_view_mn_cnt);

        moneyBagFrame = (FrameLayout) findViewById(R.id.money_bag_fm_main);

        moneyMsgFrame = (FrameLayout) findViewById(R.id.money_fm_msg_main);

        moneyGussImage = (ImageView) findViewById(R.id.money_bag_guss);

        redBagImage = (ImageView) findViewById(R.id.red_bag_view_iv_bag);

        moneyMsgLayout = (LinearLayout) findViewById(R.id.money_ll_msg);

        moneyFinishImage = (ImageView) findViewById(R.id.money_bag_iv_finish);

        meetRedOthersHead = (CircleImageView) findViewById(R.id.meet_red_others);
        // The others head starts hidden, but slideOutHeads still animates it.
        meetRedOthersHead.setVisibility(GONE);

        meetRedMyHead = (CircleImageView) findViewById(R.id.meet_red_my);

        // setMoney feeds the integer part to the front text and the decimal part to the behind
        // text.
        frontAnimText = (AnimTextView) findViewById(R.id.anitv_fruont);
        behindAnimText = (AnimTextView) findViewById(R.id.anitv_behind);

        placeChangeHead = (CircleImageView) findViewById(R.id.place_change_head);
    }

    private void loadAvatar() {
        // When shown, the stored dog_avatar value goes through ImageUtils.getImageUrl with a size
        // of scaleValue(100) before Glide loads it; dontAnimate turns off Glide's transition when
        // the image appears.
        if (hideAvatar) {
            placeChangeHead.setVisibility(GONE);
        } else {
            placeChangeHead.setVisibility(VISIBLE);
            String imgUrl = PrefsUtil.getString(context, "dog_avatar");
            imgUrl = ImageUtils.getImageUrl(context, imgUrl, scaler.scaleValue(100));
            Glide.with(context).load(imgUrl).dontAnimate().into(placeChangeHead);
        }
    }

    private void applyLayoutParams() {
        moneyGussImage.setImageResource(R.mipmap.gauss_bg_white);

        // The bag image is a square scaleValue(650) wide and high, centred both ways in this
        // frame.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(scaler.scaleValue(650), scaler.scaleValue(650));
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        redBagImage.setLayoutParams(p);

        // The message frame spans the full width, is scaleValue(370) tall and sits on the bottom
        // edge.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(370));
        p.gravity = Gravity.BOTTOM;
        moneyMsgFrame.setLayoutParams(p);

        // The message layout is scaleValue(300) tall and sits scaleValue(157) above the bottom
        // edge.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(300));
        p.gravity = Gravity.BOTTOM;
        p.bottomMargin = scaler.scaleValue(157);
        p.topMargin = scaler.scaleValue(70);
        moneyMsgLayout.setLayoutParams(p);

        // The finish image and the place head below get the same size, gravity and margin, so a
        // visible avatar covers the same spot as the finish image.
        p = new FrameLayout.LayoutParams(scaler.scaleValue(140), scaler.scaleValue(140));
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        p.bottomMargin = scaler.scaleValue(230);
        moneyFinishImage.setLayoutParams(p);

        p = new FrameLayout.LayoutParams(scaler.scaleValue(140), scaler.scaleValue(140));
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        p.bottomMargin = scaler.scaleValue(230);
        placeChangeHead.setLayoutParams(p);

        // Both heads are scaleValue(100) squares, scaleValue(300) from the top, one on each side
        // edge; slideOutHeads later moves each one scaleValue(200) toward the centre.
        p = new FrameLayout.LayoutParams(scaler.scaleValue(100), scaler.scaleValue(100));
        p.topMargin = scaler.scaleValue(300);
        p.gravity = Gravity.LEFT;
        meetRedMyHead.setLayoutParams(p);

        p = new FrameLayout.LayoutParams(scaler.scaleValue(100), scaler.scaleValue(100));
        p.topMargin = scaler.scaleValue(300);
        p.gravity = Gravity.RIGHT;
        meetRedOthersHead.setLayoutParams(p);
    }


    private void bindClickListeners() {
        // Only the bag frame gets this listener, which is why onClick checks only that id.
        moneyBagFrame.setOnClickListener(this);
    }

    // ==================================================================================
    // Public Interfaces
    // ==================================================================================

    public void setDescription(String message) {
        descriptionText.setText(message);
    }

    public void setRed(Red red) {
        // Must be called before the bag is tapped, because requestRedBag reads the red's id as its
        // first step.
        this.currentRed = red;
    }

    public void setMeetHead(String url) {
    }

    public void setRemove(int count) {
    }


    private void flyAway(View v) {
        // Moves v scaleValue(600) down and scaleValue(250) right over 900 ms. The delayed runnable
        // waits the same 900 ms, so setRemove runs when the motion ends, with 1 for a red of type
        // 0 and 4 for any other type.
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(
                ObjectAnimator.ofFloat(v, "translationY", 0, scaler.scaleValue(600)),
                ObjectAnimator.ofFloat(v, "translationX", 0, scaler.scaleValue(250))
        );
        anim.setDuration(900);
        anim.start();

        // Handler() binds to the calling thread's looper, so flyAway has to be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentRed.getType() == 0) {
                    setRemove(1);
                } else {
                    setRemove(4);
                }
            }
        }, 900);

    }


    /**
     * money needs a dot with digits after it. For example, "12.50" gives integerPart "12" and
     * decimalPart "50". "12" or "12." yields only one element, and index 1 throws
     * ArrayIndexOutOfBoundsException. Both parts go into the CancelWalkEvent later, so this must run
     * before the bag is tapped.
     */
    public void setMoney(String money) {
        integerPart = money.split("\\.")[0];
        decimalPart = money.split("\\.")[1];

        // Each text is reset and then given its part. For example, "7.05" puts 7 in the front text
        // and 05 in the behind text; the leading zero stays because the parts are kept as strings.
        frontAnimText.resetText();
        behindAnimText.resetText();

        frontAnimText.setDigits(integerPart, true);
        behindAnimText.setDigits(decimalPart, true);

    }

    /**
     * Looks the views up again by id and starts all animations at once. The heads and the
     * description take 500 ms, while the bag's timing comes from the money_bag_set_in resource.
     */
    public void playEntranceAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        // slide out user heads
        CircleImageView myHead = (CircleImageView) findViewById(R.id.meet_red_my);
        CircleImageView othersHead = (CircleImageView) findViewById(R.id.meet_red_others);
        TextView description = (TextView) findViewById(R.id.red_bag_view_des);
        slideOutHeads(myHead, othersHead, description);
        // play red bag animation
        playBagAnimation(imageView);
    }

    // ==================================================================================
    // Entrance Animations
    // ==================================================================================

    private void playBagAnimation(ImageView view) {
        // This is a view Animation, not an animator, so it changes only how the bag is drawn and
        // does not move its layout position.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.money_bag_set_in);
        view.startAnimation(anim);
    }

    /**
     * The left head moves right and the right head moves left by the same scaleValue(200), and the
     * description moves down by that amount. BounceInterpolator makes each one bounce as it
     * reaches its end position.
     */
    private void slideOutHeads(CircleImageView head, CircleImageView head2, TextView textView) {
        // left head
        ObjectAnimator anim = ObjectAnimator.ofFloat(head, "translationX", 0, scaler.scaleValue(200));
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        anim.start();

        // right head
        anim = ObjectAnimator.ofFloat(head2, "translationX", 0, -scaler.scaleValue(200));
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        anim.start();

        // description
        anim = ObjectAnimator.ofFloat(textView, "translationY", 0, scaler.scaleValue(200));
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        anim.start();
    }

    /**
     * The two-second wait runs on a new thread so the UI thread is not blocked. The view changes
     * are then posted to the main looper because views may only be touched on the UI thread. An
     * interrupted sleep is swallowed, so the switch still happens, only earlier.
     */
    private void startBackgroundTask() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
                // This handler is built from the context's main looper, not from the worker
                // thread, which has no looper.
                Handler mainHandler = new Handler(context.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        moneyGussImage.setVisibility(GONE);
                        placeholderImage.setVisibility(GONE);
                        moneyMsgLayout.setVisibility(VISIBLE);
                        moneyFinishImage.setVisibility(VISIBLE);
                        frontAnimText.setVisibility(VISIBLE);
                        behindAnimText.setVisibility(VISIBLE);

                    }
                };
                mainHandler.post(myRunnable);

            }
        });
        worker.start();
    }

    // ==================================================================================
    // Handlers
    // ==================================================================================

    Handler uiHandler = new Handler() {
        // Only what == 1 is handled; it makes the same visibility change as startBackgroundTask.
        // The no-argument Handler is created while this view is constructed, so the constructor
        // must run on a thread with a looper or it throws.
        public void handleMessage(Message msg) {   // process incoming messages here
            switch (msg.what) {
                case 1:
                    moneyGussImage.setVisibility(GONE);
                    placeholderImage.setVisibility(GONE);
                    moneyMsgLayout.setVisibility(VISIBLE);
                    moneyFinishImage.setVisibility(VISIBLE);
                    frontAnimText.setVisibility(VISIBLE);
                    behindAnimText.setVisibility(VISIBLE);
                    break;
            }
        }
    };

    /**
     * Set when subscribe returns. Results are observed on the main thread and the request starts
     * from a main-thread tap, so the callbacks are queued to run after this assignment, and
     * finishWithResult can unsubscribe it.
     */
    Subscription subscription;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.money_bag_fm_main:

                //判断时间因此保证在设定的时间内不被连击
                // A tap that ClickGuard rejects sends no request and leaves the bag frame
                // clickable; an accepted one makes it non-clickable.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Disabling the frame before the request stops a second tap from starting a second
                // claim. Nothing here makes it clickable again, because both outcomes end with the
                // view being removed.
                moneyBagFrame.setClickable(false);

                requestRedBag();
                break;
        }
    }

    private void requestRedBag() {
        // currentRed has to be set by now; if it is null, this line throws before any request is
        // made.
        LogUtils.log("red id is " + currentRed.getId());

        // The request runs on the io scheduler and its results are delivered on the main thread.
        // Success and failure take the same path and differ only in the string passed on; a
        // server answer other than success is a failure.
        subscription = ApiServiceHolder.getInstance().openRed(currentRed.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishWithResult("failed!");
                    }

                    @Override
                    public void onNext(Object data) {
                        // The item is cast to Result and only a code equal to SUCCESS_CODE counts.
                        // Any other code sends "failed!", so no CancelWalkEvent is posted, but the
                        // view is still removed.
                        finishWithResult(ResponseCodes.SUCCESS_CODE.equals(((Result) data).getCode()) ? "success" : "failed!");
                    }
                });

    }

    /**
     * Posts a CancelWalkEvent with the current amount parts when the claim succeeded. After 700 ms
     * it takes this view off its parent. The view must still be attached at that point, because
     * getParent returns null once it is detached.
     */
    private void finishWithResult(String result) {
        if ("success".equals(result)) {
            EventBus.getDefault().post(new CancelWalkEvent(integerPart, decimalPart));
        }
        // new Handler() here runs on the main thread, where the callbacks are delivered, so the
        // removal also runs on the UI thread 700 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).removeView(PlaceRedFrameLayout.this);
            }
        }, 700);

        // Unsubscribing here ends the request's subscription as soon as a result has been handled;
        // the removal already queued still runs.
        subscription.unsubscribe();
    }

}
