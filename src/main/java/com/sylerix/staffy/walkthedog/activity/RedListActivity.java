/*
 * Shows the user's pending red packets as a stack of cards and lets them open one at a time.
 * initData fetches the list through loadRedList, and showRedList builds one hidden
 * RedBagFrameLayout per packet. It fills redLayouts, yuanList and centList at matching indexes,
 * then reveals the card at index redCount - 1. Tapping the bag calls openRed for that same top
 * card. onRedOpened then removes it, posts a CancelWalkEvent with its amount parts, decrements
 * redCount and reveals the next lower card. redCount is the shared stack pointer over those three
 * lists, so they must stay the same length and in the same order.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.RedBagFrameLayout;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;
import com.sylerix.staffy.walkthedog.model.RedList;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import events.CancelWalkEvent;
import app.network.ApiServiceHolder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.utils.ClickGuard;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;
import com.bumptech.glide.Glide;

public class RedListActivity extends BaseSwipeActivity implements View.OnClickListener {
    private String yuan;
    private String cents;
    private ImageView bagImage;
    private FrameLayout backLayout; // 返回键布局
    private FrameLayout moneyBagLayout; // 红包布局
    private ImageView invisibleImage;
    private TextView timeText; // 时间声明
    private TextView disText;
    private LinearLayout msgLayout; // 消息布局
    private TextView moneyText; // 显示钱
    private ImageView finishImage;
    private CircleImageView mineImage; // 自己的头像
    private CircleImageView othersImage; // 别人的头像
    private TextView titleText; // 标题
    TextView countText; // 红包金额
    private TextView vsText; //vs 图标
    private Bitmap bitmap;
    private int intValue;
    private float floatValue;
    private FrameLayout headLayout;
    private Bitmap bitmap2;
    private TextView redCountText; //红包个数
    /**
     * showRedList replaces this wholesale with the server list. Its size still counts every packet
     * after some are opened, so onClick uses redCount, not this size, to pick which one to open.
     */
    private ArrayList<Red> reds = new ArrayList<>();
    /**
     * Number of packets still unopened, which is also one more than the index of the card on show.
     * With 3 packets, the cards open in index order 2, 1, 0.
     */
    int redCount = 0;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;
    private Long longValue1;
    private Long longValue2;
    private Long longValue3;
    private ImageView moneyBagLocationImage;
    private TextView pointText; // 消息数
    private ImageView spareImage;

    /**
     * Holds one card per packet, in server order. yuanList and centList hold that packet's integer
     * and fractional money parts at the same index.
     */
    List<FrameLayout> redLayouts = new ArrayList<>();
    List<String> yuanList = new ArrayList<>();
    List<String> centList = new ArrayList<>();

    private int msgCount = 0;
    private CircleImageView headImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getExtras() must be non-null, so the launching Intent has to carry at least one extra. A
        // missing "Msgcnt" key reads as 0, which hides the unread badge in initData.
        msgCount = getIntent().getExtras().getInt("Msgcnt");

        headLayout = (FrameLayout) findViewById(R.id.fm_head);
        System.out.println("test11");
        moneyBagLayout = (FrameLayout) findViewById(R.id.money_bag_fm_main);
        bagImage = (ImageView) findViewById(R.id.money_bag_iv_bag);
        msgLayout = (LinearLayout) findViewById(R.id.money_ll_msg);
        finishImage = (ImageView) findViewById(R.id.money_bag_iv_finish);
        timeText = (TextView) findViewById(R.id.money_tv_time);
        disText = (TextView) findViewById(R.id.money_tv_dis);
        moneyText = (TextView) findViewById(R.id.money_tv_money);
        invisibleImage = (ImageView) findViewById(R.id.money_bag_invisible_view);
        mineImage = (CircleImageView) findViewById(R.id.money_bag_mine);
        othersImage = (CircleImageView) findViewById(R.id.money_bag_others);
        titleText = (TextView) findViewById(R.id.money_bag_tv_title);
        vsText = (TextView) findViewById(R.id.money_bag_tv_vs);
        countText = (TextView) findViewById(R.id.money_bag_money_count);
        if (bitmap2 != null) {
        }
        moneyBagLocationImage = (ImageView) findViewById(R.id.location_iv_money_bag);
        redCountText = (TextView) findViewById(R.id.red_notic_count);
        pointText = (TextView) findViewById(R.id.point);
        headImage = (CircleImageView) findViewById(R.id.location_iv_head);
        backLayout = (FrameLayout) findViewById(R.id.fm_back);
    }

    @Override
    protected void initData() {
        super.initData();
        // INVISIBLE rather than GONE keeps the badge's space in the layout while there is nothing
        // to show.
        if (msgCount == 0) {
            pointText.setVisibility(View.INVISIBLE);
        } else {
            pointText.setVisibility(View.VISIBLE);
            pointText.setText(msgCount + "");
        }
        // The avatar path comes from the saved "user_avatar" preference and is sized for 120 dp in
        // pixels before Glide loads it into headImage.
        String url = ImageUtils.getImageUrl(RedListActivity.this, PrefsUtil.getString(RedListActivity.this, "user_avatar"), dpToPx(120));
        Glide.with(RedListActivity.this).load(url).dontAnimate().into(headImage);
        loadRedList();
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // The 30 dp badge starts 95 dp from the left, while headImage below spans 28 dp to 108 dp,
        // so the badge overlaps the avatar's right edge by 13 dp.
        FrameLayout.LayoutParams pointLayoutParams = new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        pointLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        pointLayoutParams.topMargin = dpToPx(15);
        pointLayoutParams.leftMargin = dpToPx(95);
        pointText.setLayoutParams(pointLayoutParams);

        FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(dpToPx(80), dpToPx(80));
        headLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        headLayoutParams.topMargin = dpToPx(16);
        headLayoutParams.leftMargin = dpToPx(28);
        headImage.setLayoutParams(headLayoutParams);
        //moneyBagLocationImage
        FrameLayout.LayoutParams locationBagParams = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(72));
        locationBagParams.gravity = Gravity.TOP | Gravity.RIGHT;
        locationBagParams.topMargin = dpToPx(70);
        locationBagParams.rightMargin = dpToPx(45);
        moneyBagLocationImage.setLayoutParams(locationBagParams);

        // The 30 dp count badge sits 35 dp from the right and 55 dp from the top. The bag icon
        // spans 45 to 105 dp from the right and 70 to 142 dp from the top, so the badge straddles
        // the icon's top-right corner.
        FrameLayout.LayoutParams redCountLayoutParams = new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        redCountLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        redCountLayoutParams.topMargin = dpToPx(55);
        redCountLayoutParams.rightMargin = dpToPx(35);
        redCountText.setLayoutParams(redCountLayoutParams);

        // bagImage is a centred 650 dp square and is the tap target that opens the top packet.
        FrameLayout.LayoutParams redBagParams = new FrameLayout.LayoutParams(dpToPx(650), dpToPx(650));
        redBagParams.gravity = Gravity.CENTER;
        bagImage.setLayoutParams(redBagParams);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        bagImage.setOnClickListener(this);
        moneyBagLocationImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Runs the request on the io scheduler and delivers the result to RedListSubscriber on the
     * main thread.
     */
    private void loadRedList() {
        addSubscription(ApiServiceHolder.getInstance()
                .getReds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RedListSubscriber(this))
        );
    }

    /**
     * An empty list only hides the count badge. No cards are built and reds stays empty, so a
     * later bag tap finishes the activity.
     */
    void showRedList(RedList redList) {
        if (redList.getReds().size() == 0) {
            redCountText.setVisibility(View.GONE);
        } else {
            reds = redList.getReds();
            for (int i = 0; i < reds.size(); i++) {
                // Each card starts GONE so that only one card is visible at a time. Both avatar
                // views inside it are hidden as well.
                RedBagFrameLayout redLayout = new RedBagFrameLayout(this, getScreenAdapter());
                redLayouts.add(redLayout);
                LogUtils.log("fm size is " + redLayouts.size());
                redLayout.setVisibility(View.GONE);
                TextView desMessage = (TextView) redLayout.findViewById(R.id.red_bag_view_des);
                desMessage.setText(reds.get(i).getDescription());
                desMessage.setVisibility(View.VISIBLE);
                TextView money = (TextView) redLayout.findViewById(R.id.red_bag_view_mn_cnt);
                // 整数部分
                yuan = reds.get(i).getMoney().split("\\.")[0];
                // yuan and cents come from splitting the money string on its decimal point, so
                // "12.50" gives "12" and "50". A value without a point has no element at index 1
                // and throws there.
                yuanList.add(yuan);
                // 小数部分
                cents = reds.get(i).getMoney().split("\\.")[1];
                centList.add(cents);
                money.setText(reds.get(i).getMoney());
                CircleImageView mineImage = (CircleImageView) redLayout.findViewById(R.id.meet_red_my);
                mineImage.setVisibility(View.GONE);
                CircleImageView othersImage = (CircleImageView) redLayout.findViewById(R.id.meet_red_others);
                othersImage.setVisibility(View.GONE);
                moneyBagLayout.addView(redLayout);
            }

            // After the loop redCount equals the list size, so index redCount - 1 is the last
            // packet, and it is revealed first.
            redCount = reds.size();
            if (reds.size() > 0) {
                redLayouts.get(redCount - 1).setVisibility(View.VISIBLE);
                float from = 0f;
                float to = dpToPx(400);
                // The top card's description slides 400 dp down over 600 ms while its bag image
                // plays the set-in animation.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(redLayouts.get(redCount - 1).findViewById(R.id.red_bag_view_des), "translationY", from, to);
                objectAnimator.setDuration(600);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.start();
                playSetInAnimation((ImageView) redLayouts.get(redCount - 1).findViewById(R.id.red_bag_view_iv_bag)); // 播放红包飞入动画
                shakeLocationBag(); // 震动红包图标
                redCountText.setText(redCount + "");
                // ShowAnimTextRunnable runs 500 ms later on the calling thread's looper, near the
                // end of the 600 ms slide.
                new Handler().postDelayed(new ShowAnimTextRunnable(this), 500);
            } else {
                ToastUtil.show(this, "还没有红包");
            }

        }
    }

    /**
     * The bag image plays the set-in animation while vsText rises from 300 dp below its place over
     * 500 ms. setFillAfter keeps it at rest there. ShowPanelRunnable follows at 600 ms, after the
     * rise has ended.
     */
    public void playEnterAnimation() {
        Animation setIn = AnimationUtils.loadAnimation(this, R.anim.money_bag_set_in);
        bagImage.startAnimation(setIn);
        TranslateAnimation vsTranslateAnimation = new TranslateAnimation(0, 0, dpToPx(300), 0);
        vsTranslateAnimation.setDuration(500);
        vsTranslateAnimation.setFillAfter(true);
        vsText.startAnimation(vsTranslateAnimation);
        new Handler().postDelayed(new ShowPanelRunnable(this), 600);
    }

    private void shakeLocationBag() {
        AnimatorSet animatorSet = new AnimatorSet();
        this.getResources().getDisplayMetrics();
        // Ten keyframes spread over each cycle: the icon dips to 90%, swells to 110% while rocking
        // between -3 and 3 degrees, then returns to its rest size and angle, so each repeat starts
        // where the last one ended.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(moneyBagLocationImage, "scaleX", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(moneyBagLocationImage, "scaleY", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(moneyBagLocationImage, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0);

        // With INFINITE repeats and nothing in this class cancelling them, the shake keeps
        // running.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(scaleX, scaleY, rotation);

        // The set's duration overrides each child's, so every cycle of all three animators lasts
        // 1400 ms.
        animatorSet.setDuration(1400);
        animatorSet.start();
    }

    /**
     * Uses the same keyframes as shakeLocationBag but on the avatar. A repeat count of 1 plays
     * each animator twice at 300 ms, about 600 ms in all, and then it stops.
     */
    final void shakeHeadImage() {
        AnimatorSet animatorSet = new AnimatorSet();
        this.getResources().getDisplayMetrics();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(headImage, "scaleX", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(headImage, "scaleY", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(headImage, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0);

        scaleX.setRepeatCount(1);
        scaleY.setRepeatCount(1);
        rotation.setRepeatCount(1);

        animatorSet.playTogether(scaleX, scaleY, rotation);

        animatorSet.setDuration(300);
        animatorSet.start();
    }


    /**
     * Each call starts a new background thread for FlyMoneyRunnable. Android lets views change
     * only on the UI thread, so that runnable cannot alter views directly.
     */
    final void startFlyMoney() {
        Thread runnable = new Thread(new FlyMoneyRunnable(this));
        runnable.start();
    }


    Handler handler = new FlyMoneyHandler(this);

    /**
     * Moves the view 600 dp up and 300 dp left together in 500 ms. The listener is attached after
     * start() but still gets the end event, because the set finishes on later frames.
     */
    void flyAway(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        // 红包向左上方飞出
        ObjectAnimator translateUpAnim = ObjectAnimator.ofFloat(view, "translationY", 0, dpToPx(-600));
        ObjectAnimator translateLeftAnim = ObjectAnimator.ofFloat(view, "translationX", 0, dpToPx(-300));
        animatorSet.playTogether(translateUpAnim, translateLeftAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new HideOnAnimEndListener(this, view));
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_bag_iv_bag:
                if (!ClickGuard.isFastClick()) {
                    // reds keeps every packet even after some are opened. onRedOpened disables the
                    // bag once the last one opens, which keeps this branch from reaching index -1.
                    if (reds.size() > 0) {
                        showLoading();
                        // openRed sends the top packet, the same index that onRedOpened later
                        // removes.
                        openRed(reds.get(redCount - 1));
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.fm_back:
                if (!ClickGuard.isFastClick()) {
                    finish();
                    this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the open request for the packet's id on the io scheduler; RedListOpenSubscriber
     * receives the result on the main thread.
     */
    private void openRed(Red red) {
        LogUtils.log("red id is " + red.getId());
        addSubscription(ApiServiceHolder.getInstance()
                .openRed(red.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RedListOpenSubscriber(this))
        );
    }

    /**
     * Pops the top card: removes its view, posts its yuan and cents in a CancelWalkEvent, then
     * decrements redCount. With redCount 3, card 2 is removed, card 1 becomes visible and the
     * badge shows 2.
     */
    void onRedOpened(String balance) {
        moneyBagLayout.removeView(redLayouts.get(redCount - 1));
        EventBus.getDefault().post(new CancelWalkEvent(yuanList.get(redCount - 1), centList.get(redCount - 1)));
        redCount--;
        if (redCount > 0) {
            redCountText.setText(redCount + "");
            redLayouts.get(redCount - 1).setVisibility(View.VISIBLE);
            ImageView redImage = (ImageView) redLayouts.get(redCount - 1).findViewById(R.id.red_bag_view_iv_bag);
            TextView mTv = (TextView) redLayouts.get(redCount - 1).findViewById(R.id.red_bag_view_des);
            slideDownText(mTv);
            playSetInAnimation(redImage);
            new Handler().postDelayed(new ShowLastTextRunnable(this), 500);
        } else {
            redCountText.setVisibility(View.GONE);
            // Disabling the bag stops further taps from calling openRed with redCount 0.
            // ExitRunnable follows 600 ms later.
            bagImage.setClickable(false);
            new Handler().postDelayed(new ExitRunnable(this), 600);
        }
    }

    /**
     * Needs redCount of at least 1, since it reads yuanList and centList at redCount - 1. It posts
     * that packet's amount, hides the badge and blocks the bag, then closes with a fade instead of
     * the back slide.
     */
    public void collectLastAndFinish() {
        EventBus.getDefault().post(new CancelWalkEvent(yuanList.get(redCount - 1), centList.get(redCount - 1)));
        redCountText.setVisibility(View.GONE);
        bagImage.setClickable(false);
        finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Loads R.anim.money_bag_set_in afresh for each card; playEnterAnimation uses the same
     * animation for bagImage.
     */
    private void playSetInAnimation(ImageView redImage) {
        Animation setIn = AnimationUtils.loadAnimation(this, R.anim.money_bag_set_in);
        redImage.startAnimation(setIn);
    }

    /**
     * Gives the same 400 dp downward slide as the first card's description in showRedList, but in
     * 500 ms instead of 600 ms.
     */
    private void slideDownText(TextView mTv) {
        float from = 0f;
        float to = dpToPx(400);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTv, "translationY", from, to);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }
}
