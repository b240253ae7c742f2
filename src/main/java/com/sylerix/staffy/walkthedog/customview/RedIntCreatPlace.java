/*
 * Runs the same claim flow as PlaceRedFrameLayout over the view_in_creat_place layout. setRed and
 * setMoney store the red and the amount parts, a tap on the bag frame sends one openRed request
 * while a LoadingDialog is shown, and the answer decides whether a CancelWalkEvent with those
 * parts is posted before the view removes itself 700 ms later. It sizes only the bag image and the
 * two side heads and loads no avatar. Only the three-argument constructor inflates and binds; the
 * XML constructors leave every view field null.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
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
import app.utils.LogUtils;
import app.utils.ScreenAdapter;
import de.greenrobot.event.EventBus;

public class RedIntCreatPlace extends FrameLayout implements View.OnClickListener {

    /**
     * Used by the animation loader, the LoadingDialog and the main-looper handler in
     * startBackgroundTask.
     */
    private Context context;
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

    private CircleImageView placeHead;
    private CircleImageView meetRedOthersHead;
    private CircleImageView meetRedMyHead;

    private AnimTextView frontAnimText;
    private AnimTextView behindAnimText;

    /**
     * Set by setRed; its id is sent with openRed, so it must be set before the bag is tapped.
     */
    private Red currentRed;

    private boolean hideAvatar;

    /**
     * bindViews must follow inflation so findViewById can see the children, and it must come
     * before applyLayoutParams and bindClickListeners, which use the fields it fills.
     */
    public RedIntCreatPlace(Context context, ScreenAdapter scaler, boolean hideAvatar) {
        super(context);
        this.context = context;
        this.scaler = scaler;
        this.hideAvatar = hideAvatar;

        LayoutInflater.from(context).inflate(R.layout.view_in_creat_place, this, true);
        bindViews();
        prepareViews();
        applyLayoutParams();
        bindClickListeners();
    }

    public RedIntCreatPlace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedIntCreatPlace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ==================================================================================
    // Initialization
    // ==================================================================================

    private void bindViews() {
        moneyBagFrame = (FrameLayout) findViewById(R.id.money_bag_fm_main);
        descriptionText = (TextView) findViewById(R.id.red_bag_view_des);
        // The description reads "123" until setDescription replaces it.
        descriptionText.setText("123");
        redBagCountText = (TextView) findViewById(R.id.red_bag_view_mn_cnt);
        moneyGussImage = (ImageView) findViewById(R.id.money_bag_guss);
        redBagImage = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        // Unlike PlaceRedFrameLayout, the others head is not hidden here, so both heads are
        // visible from the start.
        meetRedOthersHead = (CircleImageView) findViewById(R.id.meet_red_others);
        meetRedMyHead = (CircleImageView) findViewById(R.id.meet_red_my);

        // setMoney gives the integer part to the front text and the decimal part to the behind
        // text.
        frontAnimText = (AnimTextView) findViewById(R.id.anitv_fruont);
        behindAnimText = (AnimTextView) findViewById(R.id.anitv_behind);
    }

    private void prepareViews() {
    }

    private void applyLayoutParams() {
        // The gauss_bg_white image is set on the gauss image before any sizes are applied.
        moneyGussImage.setImageResource(R.mipmap.gauss_bg_white);

        // Gravity.CENTER centres the scaleValue(650) bag square both ways, the same position
        // PlaceRedFrameLayout gets by combining the horizontal and vertical centre flags.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(scaler.scaleValue(650), scaler.scaleValue(650));
        p.gravity = Gravity.CENTER;
        redBagImage.setLayoutParams(p);

        // Both heads are scaleValue(100) squares, scaleValue(300) from the top, one on each side
        // edge; slideOutHeads moves each one scaleValue(200) inward.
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
        // Only the bag frame is registered, so onClick handles only that id.
        moneyBagFrame.setOnClickListener(this);
    }

    // ==================================================================================
    // Public Interfaces
    // ==================================================================================

    public void setDescription(String message) {
        descriptionText.setText(message);
    }

    /**
     * Must be called before a tap, because requestRedBag reads the red's id first.
     */
    public void setRed(Red red) {
        this.currentRed = red;
    }

    public void setMeetHead(String url) {
    }

    public void setRemove(int count) {
    }


    /**
     * Moves v scaleValue(600) down and scaleValue(250) right in 900 ms. After the same 900 ms,
     * setRemove receives 1 for a red of type 0 and 4 for any other type.
     */
    private void flyAway(View v) {
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(
                ObjectAnimator.ofFloat(v, "translationY", 0, scaler.scaleValue(600)),
                ObjectAnimator.ofFloat(v, "translationX", 0, scaler.scaleValue(250))
        );
        anim.setDuration(900);
        anim.start();

        // Handler() takes the calling thread's looper, so this needs a looper thread such as the
        // main thread.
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
     * Same split as PlaceRedFrameLayout: "3.08" gives "3" and "08", and money without digits after
     * a dot throws at index 1. It must run before a tap, because the parts feed the CancelWalkEvent.
     */
    public void setMoney(String money) {
        integerPart = money.split("\\.")[0];
        decimalPart = money.split("\\.")[1];

        // The parts are stored as written: "0.5" puts 0 in the front text and 5, not 50, in the
        // behind text.
        frontAnimText.resetText();
        behindAnimText.resetText();

        frontAnimText.setDigits(integerPart, true);
        behindAnimText.setDigits(decimalPart, true);

    }

    /**
     * Looks the views up again by id and starts every animation at once. The heads and the
     * description run for 500 ms, and the bag's timing comes from money_bag_set_in.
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
        // A view Animation changes only how the bag is drawn, not its layout position.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.money_bag_set_in);
        view.startAnimation(anim);
    }

    /**
     * The left head moves right and the right head moves left by scaleValue(200), and the
     * description moves down by the same amount. Each one bounces as it reaches its end.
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
     * Sleeps two seconds on a new thread so the UI thread is not blocked, then posts the view
     * changes to the main looper, since views may only be changed there. An interrupted sleep is
     * swallowed, and the changes are still posted.
     */
    private void startBackgroundTask() {
        Thread vExit = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
                // The handler is built from the main looper because the worker thread has none.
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
        vExit.start();
    }

    // ==================================================================================
    // Handlers
    // ==================================================================================

    Handler uiHandler = new Handler() {
        // Only what == 1 is handled. Unlike PlaceRedFrameLayout, this case leaves the message
        // layout's visibility alone. The no-argument Handler is created while the view is
        // constructed, so construction must happen on a thread with a looper.
        public void handleMessage(Message msg) {   // process incoming messages here
            switch (msg.what) {
                case 1:
                    moneyGussImage.setVisibility(GONE);
                    placeholderImage.setVisibility(GONE);
                    moneyFinishImage.setVisibility(VISIBLE);
                    frontAnimText.setVisibility(VISIBLE);
                    behindAnimText.setVisibility(VISIBLE);
                    break;
            }
        }
    };

    /**
     * Assigned when subscribe returns. Results are observed on the main thread and the tap arrives
     * on it too, so the callbacks run only after this field is set and finishWithResult can
     * unsubscribe it.
     */
    Subscription subscription;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_bag_fm_main:
                //判断时间因此保证在设定的时间内不被连击
                // A tap dropped by the fast-click check leaves the bag frame clickable; an
                // accepted one disables it.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Disabled before the request so a repeated tap cannot start a second claim;
                // nothing here re-enables it, because both outcomes remove the view.
                moneyBagFrame.setClickable(false);

                requestRedBag();

                break;
        }
    }

    private void requestRedBag() {
        // A null currentRed throws here before the dialog is shown or any request is sent.
        LogUtils.log("red id is " + currentRed.getId());
        final ProgressDialog dialog = new LoadingDialog(context);
        // The dialog is shown before the request and dismissed in both onError and onNext, so it
        // is closed before finishWithResult runs on either path.
        dialog.show();

        // The request is subscribed on the io scheduler and its results come back on the main
        // thread, where the dialog and the views can be touched.
        subscription = ApiServiceHolder.getInstance().openRed(currentRed.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        finishWithResult("failed!");
                    }

                    @Override
                    public void onNext(Object data) {
                        dialog.dismiss();
                        // Only a Result code equal to SUCCESS_CODE counts as success. Any other
                        // code sends "failed!", so no event is posted, but the view is still
                        // removed.
                        finishWithResult(ResponseCodes.SUCCESS_CODE.equals(((Result) data).getCode()) ? "success" : "failed!");
                    }
                });

    }

    /**
     * Posts the CancelWalkEvent with the stored parts if the claim succeeded, then after 700 ms
     * takes this view off its parent. The view must still be attached by then.
     */
    private void finishWithResult(String msg) {
        if ("success".equals(msg)) {
            EventBus.getDefault().post(new CancelWalkEvent(integerPart, decimalPart));
        }
        // This Handler runs on the main thread where the callbacks arrive, so the removal happens
        // on the UI thread after 700 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).removeView(RedIntCreatPlace.this);
            }
        }, 700);

        // Unsubscribing once a result has been handled ends the request's subscription; the
        // removal already queued still runs.
        subscription.unsubscribe();
    }

}
