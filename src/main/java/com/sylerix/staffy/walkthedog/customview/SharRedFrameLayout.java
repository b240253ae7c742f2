/*
 * Shows a money-bag pop-up built around a Red model. The constructor inflates view_frame_shar_red,
 * binds and sizes the bag image and message area through a ScreenAdapter, and makes the bag image
 * the click target. Callers supply the Red with setRed and the amount with setMoney, and may then
 * run startAnimations. A tap on the bag that passes ClickGuard disables further taps and requests
 * openRed for the Red's id off the main thread, keeping the Subscription. finishRed posts a
 * CancelWalkEvent with the split amount, schedules FinishTask after 300 ms and unsubscribes.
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
import app.utils.ClickGuard;
import app.utils.LogUtils;
import app.utils.ScreenAdapter;
import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharRedFrameLayout extends FrameLayout implements View.OnClickListener {
     /**
      * Assigned in claimRed so finishRed can unsubscribe; null until the first accepted tap.
      */
     Subscription subscription;
    private Context context;
    private TextView description;
    /**
     * Set only by setMoney and later carried in the CancelWalkEvent that finishRed posts, so if
     * setMoney has not run, the event carries nulls.
     */
    private String integerPart;
    private String decimalPart;
    private FrameLayout bagMainFrame;
    private FrameLayout msgFrame;
    LinearLayout msgLayout;
    ImageView finishIcon;
    ImageView gaussImage;
    private ImageView bagImage;
    private CircleImageView myHead;
    private CircleImageView othersHead;
    private CircleImageView placeChangeHead;
    AnimTextView frontText;
    AnimTextView behindText;

    private TextView moneyCountText;

    private ScreenAdapter sizer;
    private boolean flag;
    private ImageView imageView;
    /**
     * claimRed calls red.getId(), so a tap before setRed throws NullPointerException.
     */
    Red red;

    Handler handler = new RedHandler(this);



    /**
     * Only this constructor inflates and wires the view; the AttributeSet constructors only call
     * super. findViews must come before setupLayout and setListeners, which dereference the fields
     * it sets.
     */
    public SharRedFrameLayout(Context context, ScreenAdapter sizer,boolean flag) {
        super(context);
        this.context = context;
        this.sizer = sizer;
        this.flag = flag;

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.view_frame_shar_red, this, true);
        findViews();
        initExtra();
        setupLayout();
        setListeners();
    }

    public SharRedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharRedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        description = (TextView) findViewById(R.id.red_bag_view_des);
        // Initial text; setDescription replaces it.
        description.setText("123");
        moneyCountText = (TextView) findViewById(R.id.red_bag_view_mn_cnt);
        bagMainFrame = (FrameLayout) findViewById(R.id.money_bag_fm_main);
        msgFrame = (FrameLayout) findViewById(R.id.money_fm_msg_main);
        gaussImage = (ImageView) findViewById(R.id.money_bag_guss);
        bagImage = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        msgLayout = (LinearLayout) findViewById(R.id.money_ll_msg);
        finishIcon = (ImageView) findViewById(R.id.money_bag_iv_finish);

        othersHead = (CircleImageView) findViewById(R.id.meet_red_others);
        myHead=(CircleImageView) findViewById(R.id.meet_red_my);
        frontText=(AnimTextView) findViewById(R.id.anitv_fruont);
        behindText=(AnimTextView) findViewById(R.id.anitv_behind);


        placeChangeHead = (CircleImageView) findViewById(R.id.place_change_head);

    }

    private void initExtra() {
    }

    private void setupLayout() {

        gaussImage.setImageResource(R.mipmap.gauss_bg_white);

        // 05 红包图片_尺寸调整
        FrameLayout.LayoutParams bagParams = new FrameLayout.LayoutParams(sizer.scaleValue(650),
                sizer.scaleValue(650));
        // 650 square centred in its FrameLayout parent; this image is the click target and the one
        // that plays the enter animation.
        bagParams.gravity = Gravity.CENTER;
        bagImage.setLayoutParams(bagParams);

        // 07 领取红包文字信息显示区域_尺寸调整
        FrameLayout.LayoutParams msgFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                sizer.scaleValue(370));
        msgFrameParams.gravity = Gravity.BOTTOM;
        msgFrame.setLayoutParams(msgFrameParams);

        // 08 红包文字信息内容_尺寸调整
        FrameLayout.LayoutParams msgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                sizer.scaleValue(300));
        msgLayoutParams.gravity = Gravity.BOTTOM;
        // Bottom-aligned and raised 157 base units; the top margin of 70 plus the height of 300
        // equals the 370 given to msgFrame.
        msgLayoutParams.bottomMargin = sizer.scaleValue(157);
        msgLayoutParams.topMargin = sizer.scaleValue(70);
        msgLayout.setLayoutParams(msgLayoutParams);
    }

    private void setListeners() {
        // The bag image is the only view registered here, which is why onClick handles just its
        // id.
        bagImage.setOnClickListener(this);
    }

    public void setDescription(String description) {
        this.description.setText(description);

    }

    public void setRed(Red red) {
        this.red = red;
    }

    public void setMeetHead(String user) {
    }

    public void setRemove(int id) {
    }

    /**
     * Moves the view down by scaleValue(600) and right by scaleValue(250) together over 900 ms;
     * FlyAwayTask is posted with the same 900 ms delay, so it runs about when the motion ends. The
     * new Handler binds to the calling thread's Looper, so this needs a thread that has one, such
     * as the main thread.
     */
    private void flyAway(final View view) {


        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, sizer.scaleValue(600));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX", 0, sizer.scaleValue(250));

        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(900);
        animatorSet.start();

        Handler handler = new Handler();
        handler.postDelayed(new FlyAwayTask(this,view)
        ,900);


    }

    /**
     * Splits on a literal dot, since the regex escapes it: "12.50" gives integerPart 12 and
     * decimalPart 50. A string with no dot makes index 1 throw ArrayIndexOutOfBoundsException;
     * with more dots, as in "1.2.3", only the first two pieces are used.
     */
    public void setMoney(String moneyStr) {

        integerPart  =moneyStr.split("\\.")[0];
        decimalPart=moneyStr.split("\\.")[1];

        frontText.resetText();
        behindText.resetText();
        frontText.setDigits(integerPart,true);
        behindText.setDigits(decimalPart,true);
    }

    /**
     * Looks up the bag image and description again by id; these are the same views held in
     * bagImage and description. The description bounce and the bag's XML animation start together.
     */
    public void startAnimations() {

        ImageView fmbagImageView = (ImageView) findViewById(R.id.red_bag_view_iv_bag);
        TextView tvMoneyBag = (TextView) findViewById(R.id.red_bag_view_des);
        bounceTextDown(tvMoneyBag);
        animateImageIn(fmbagImageView);

    }

    private void animateImageIn(ImageView mImg) {
        // A view animation loaded from XML: unlike the property animators in this class, it
        // changes how the image is drawn, not its translation properties.
        mImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.money_bag_set_in));
    }

    private void bounceTextDown(TextView mMsg1) {

        // Property animation of translationY from 0 to scaleValue(200), so the view's touch area
        // moves with it; it lasts 500 ms with a bounce at the end.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMsg1, "translationY", 0, sizer.scaleValue(200));
        animator1.setDuration(500);
        animator1.setInterpolator(new BounceInterpolator());
        animator1.start();
    }

    private void startWorker() {
        // Each call starts a fresh Thread, so WorkerTask runs off the main thread.
        Thread myThread = new Thread(new WorkerTask(this));   //创建一个新线程
        myThread.start();  //启动线程
    }

    // 依据不同控件，执行不同动作,this实现OnclickListener
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.red_bag_view_iv_bag:

                // Clickability is turned off after an accepted tap, so taps after it are ignored;
                // one that the fast-click check drops leaves the bag clickable.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                bagImage.setClickable(false);

                claimRed();
                break;

        }
    }


    /**
     * subscribeOn(Schedulers.io()) runs the openRed source on the IO scheduler wherever it appears
     * in the chain, and observeOn(mainThread) delivers results to ClaimSubscriber on the main
     * thread.
     */
    private void claimRed() {

        LogUtils.log("red id is " + red.getId());
        subscription = ApiServiceHolder.getInstance()
                .openRed(red.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ClaimSubscriber(this));
    }


    /**
     * Package-private, so other classes in this package can call it. The CancelWalkEvent goes to
     * the default EventBus with the parts set by setMoney. FinishTask is posted 300 ms later on a
     * Handler bound to the calling thread's Looper, which the main thread, where claim results
     * arrive, provides.
     */
    void finishRed(String msg) {
        EventBus.getDefault().post(new CancelWalkEvent(integerPart, decimalPart));

        Handler handler = new Handler();
        handler.postDelayed(new FinishTask(this), 300);

        // subscription stays null until claimRed has run, so this check skips unsubscribing when
        // no request was made.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }
}
