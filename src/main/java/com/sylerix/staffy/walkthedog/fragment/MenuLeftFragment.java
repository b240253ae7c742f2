/*
 * A side-menu fragment that shows the user's and dog's profile, walking totals, balance and an
 * unread-message badge, all read from saved preferences, and opens a screen for each tapped area.
 * onCreateView runs its steps in order: it looks up the views, sizes them with getZoom, fills them
 * through update and adds click listeners. Only then does it register on EventBus, so event
 * handlers find the views already bound. UpdateDataEvent reloads everything, and NoticeCountEvent
 * updates only the badge. The shimmer container is configured in onStart, stopped in onPause and
 * restarted in onResume.
 */
package com.sylerix.staffy.walkthedog.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import events.NoticeCountEvent;
import events.UpdateDataEvent;

import app.utils.ClickGuard;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.activity.DogChangeActivity;
import com.sylerix.staffy.walkthedog.activity.MoneyBagIntroActivity;
import com.sylerix.staffy.walkthedog.activity.MsgActivity;
import com.sylerix.staffy.walkthedog.activity.PersonalChangeActivity;
import com.sylerix.staffy.walkthedog.activity.SettingActivity;
import com.sylerix.staffy.walkthedog.activity.ShopVActivity;
import com.sylerix.staffy.walkthedog.activity.TrackActivity;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

/**
 * 描述: 菜单栏界面
 */
public class MenuLeftFragment extends BaseFragment {
    private static final String TAG = "MenuLeftFragment";
    /**
     * The root of the inflated menu layout. Every lookup in initView searches it, so it must be
     * set before initView runs.
     */
    private View view;
    /**
     * -1 matches no preset, so the first selectPreset call does not return early.
     */
    private int mCurrentPreset = -1;
    /**
     * 存放数据的帧布局
     */
    private FrameLayout mFmMain;
    /**
     * 存放所有views的线性布局
     */
    private LinearLayout mLlMain;
    /**
     * 上边是头像的名子
     */
    private RelativeLayout mRlTitle;
    /**
     * 图片字体 用户个人信息
     */
    private CircleImageView mCiHead;
    private TextView mTvName;
    private CircleImageView mCiDog;
    /**
     * 狗的信息,包含狗的名字和 性别和 年龄
     */
    private TextView mTvDogInfo;
    /**
     * 框起来的部分,可用于切换
     */
    private FrameLayout mFmChange;
    /**
     * 公里数和时间
     */
    private TextView mTvDis;
    private TextView mTvDisCnt;
    private TextView mTvTime;
    private TextView mTvTimeCnt;
    /**
     * vip名字
     */
    private TextView mVipName;
    /**
     * 到达轨迹的按钮
     */
    private TextView mTvTrack;
    /**
     * 在轨迹和余额之间的分隔线
     */
    private ImageView mIvLine;
    /**
     * 金钱两个字
     */
    private LinearLayout mLlMoney;
    /**
     * 余额钱的数量
     */
    private TextView mTvMoney;
    /**
     * 余额明细的按钮
     */
    private TextView mBagDet;
    /**
     * 下边包含手续 商城,和设置
     */
    private LinearLayout mLlBottm;
    /**
     * 消息的按钮
     */
    private FrameLayout mFmBotMsg;
    /**
     * 商城的按钮
     */
    private FrameLayout mFmBotShop;
    /**
     * 设置的按钮
     */
    private FrameLayout mFmBotSetting;
    /**
     * 消息的文字, 可用于显示消息数目
     */
    private TextView mTvMsg;
    private FrameLayout mFmBack;
    private ImageView mIvBack;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView mMoneyBagIn;//余额明细

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager attaches the returned view itself.
        view = inflater.inflate(R.layout.layout_menu, container, false);
        initView();
        initConfig();
        initData();
        initEvent();
        //注册事件总线
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initView() {
        //帧布局
        mFmMain = view.findViewById(R.id.left_fm_main_bg);
        //最上边的布局
        mRlTitle = view.findViewById(R.id.person_rl_title);
        //用户头像
        mCiHead = view.findViewById(R.id.person_iv_user_head);
        //用户名字
        mTvName = view.findViewById(R.id.person_tv_name);
        //狗头像
        mCiDog = view.findViewById(R.id.person_ci_dog_head);
        //狗的信息
        mTvDogInfo = view.findViewById(R.id.person_tv_dog_info);
        //转换帧布局
        mFmChange = view.findViewById(R.id.person_fm_change);
        //里程
        mTvDis = view.findViewById(R.id.person_tv_dis);
        mTvDisCnt = view.findViewById(R.id.person_tv_dis_cnt);
        //时间
        mTvTime = view.findViewById(R.id.person_tv_time);
        mTvTimeCnt = view.findViewById(R.id.person_tv_time_cnt);
        //vip
        mVipName = view.findViewById(R.id.vip_view);
        //跳转轨迹文本
        mTvTrack = view.findViewById(R.id.person_track_bt);
        //分隔线
        mIvLine = view.findViewById(R.id.person_iv_line);
        //金钱总布局
        mLlMoney = view.findViewById(R.id.person_ll_money);
        mTvMoney = view.findViewById(R.id.id_money);//余额的数字
        // This is the same view as mMoneyBagIn, which initView looks up again with the same id.
        mBagDet = view.findViewById(R.id.money_bag_detil);//余额文字
        //下边按钮总布局
        mLlBottm = view.findViewById(R.id.person_bottom_bt);
        //上边的消息
        mFmBotMsg = view.findViewById(R.id.person_fm_bt_msg);
        //商城
        mFmBotShop = view.findViewById(R.id.person_fm_bt_shop);
        //设置
        mFmBotSetting = view.findViewById(R.id.person_fm_bt_setting);
        //消息文本
        mTvMsg = view.findViewById(R.id.person_iv_msg_top);
        //整个主页布局
        mLlMain = view.findViewById(R.id.left_main_bg);
        //餘額明細
        mMoneyBagIn = view.findViewById(R.id.money_bag_detil);
        // The layout must contain this container, because selectPreset, onPause and onResume call
        // it without a null check.
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    protected void initConfig() {
        //最上边的布局
        LinearLayout.LayoutParams rlTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getZoom(200));
        // Each params object below must match its view's parent type, LinearLayout or
        // RelativeLayout, or a ClassCastException is thrown when the parent lays the child out.
        // All sizes and margins pass through getZoom.
        mRlTitle.setLayoutParams(rlTitle);
        //用户头像,相对父容器来说
        RelativeLayout.LayoutParams ivHeadLp = new RelativeLayout.LayoutParams(getZoom(78), getZoom(78));
        ivHeadLp.leftMargin = getZoom(30);
        ivHeadLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mCiHead.setLayoutParams(ivHeadLp);
        //用户的名字,相对用户头像来说
        RelativeLayout.LayoutParams userNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF points at mCiHead's id, so the name sits to the right of the avatar with a
        // getZoom(40) gap, and both are centered vertically in the title bar.
        userNameLp.addRule(RelativeLayout.RIGHT_OF, R.id.person_iv_user_head);
        userNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
        userNameLp.leftMargin = getZoom(40);
        mTvName.setLayoutParams(userNameLp);
        //狗头像 常规设置
        //狗狗的信息,相对父容器来说
        LinearLayout.LayoutParams dogInfoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dogInfoLp.gravity = Gravity.CENTER_HORIZONTAL;
        dogInfoLp.topMargin = getZoom(5);
        mTvDogInfo.setLayoutParams(dogInfoLp);
        //帧布局 框起来的部分,表示详细信息
        LinearLayout.LayoutParams fmChangeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fmChangeLp.topMargin = getZoom(10);
        fmChangeLp.bottomMargin = getZoom(10);
        fmChangeLp.gravity = Gravity.CENTER_HORIZONTAL;
        mFmChange.setLayoutParams(fmChangeLp);
        //公里数 相对frameLayout来说
        LinearLayout.LayoutParams disLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        disLp.gravity = Gravity.CENTER_HORIZONTAL;
        disLp.topMargin = getZoom(12);
        mTvDis.setLayoutParams(disLp);
        //时间 相对公里数来说 相对总布局来说
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.gravity = Gravity.CENTER_HORIZONTAL;
        timeLp.topMargin = getZoom(20);
        mTvTime.setLayoutParams(timeLp);
        //绿色按钮  相对总布局来说
        LinearLayout.LayoutParams trackLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        trackLp.gravity = Gravity.CENTER_HORIZONTAL;
        trackLp.topMargin = getZoom(20);
        mTvTrack.setLayoutParams(trackLp);
        //分隔线
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLp.gravity = Gravity.CENTER_HORIZONTAL;
        lineLp.topMargin = getZoom(30);
        mIvLine.setLayoutParams(lineLp);
        //余额
        LinearLayout.LayoutParams moneyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moneyLp.gravity = Gravity.CENTER_HORIZONTAL;
        moneyLp.topMargin = getZoom(20);
        mLlMoney.setLayoutParams(moneyLp);
        //底部按钮总布局
        LinearLayout.LayoutParams botLp = new LinearLayout.LayoutParams(getZoom(370), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the other rows, the bottom bar gets a fixed width, getZoom(370), and is centered
        // horizontally.
        botLp.gravity = Gravity.CENTER_HORIZONTAL;
        botLp.topMargin = getZoom(60);
        mLlBottm.setLayoutParams(botLp);
    }

    private void initData() {
        // Fills every view from preferences once at creation; later refreshes come through
        // onEvent(UpdateDataEvent).
        update();
    }

    @Override
    protected void initEvent() {
        // Every tappable area goes to the single onClick below, which dispatches on the view id. A
        // view added here also needs a case there, or its taps do nothing.
        mRlTitle.setOnClickListener(this);
        mFmBotMsg.setOnClickListener(this);
        mFmBotShop.setOnClickListener(this);
        mFmBotSetting.setOnClickListener(this);
        mTvTrack.setOnClickListener(this);
        mFmChange.setOnClickListener(this);
        mLlMoney.setOnClickListener(this);
        mMoneyBagIn.setOnClickListener(this);
        mTvDogInfo.setOnClickListener(this);
        mCiDog.setOnClickListener(this);
        mVipName.setOnClickListener(this);
    }

    private void selectPreset(final int preset, final boolean force) {
        // A repeated preset is ignored. For example, on the first onStart mCurrentPreset is -1, so
        // 0 is applied and stored; on each later onStart the call returns here and the shimmer
        // settings stay as they are.
        if (mCurrentPreset == preset)
            return;
        if (mCurrentPreset >= 0) {
        }
        // The preset is stored before the settings are applied, so it records the requested value
        // even when the switch below has no case for it.
        mCurrentPreset = preset;
        // isAnimationStarted() is read before useDefaults() and the preset values, and
        // startShimmerAnimation() is called again only when it had returned true.
        final boolean shimmerEnabled = mShimmerViewContainer.isAnimationStarted();
        // useDefaults runs before every preset, so each preset's values are set on top of the
        // library defaults and not on an earlier preset's values.
        mShimmerViewContainer.useDefaults();
        switch (mCurrentPreset) {
            // Preset 0 sets no values beyond the useDefaults() call above.
            case 0:
                break;
            case 1:
                // Preset 1 uses a 5000 ms sweep with ValueAnimator.REVERSE, so the sweep runs back
                // and forth.
                mShimmerViewContainer.setDuration(5000);
                mShimmerViewContainer.setRepeatMode(ValueAnimator.REVERSE);
                break;
            case 2:
                mShimmerViewContainer.setBaseAlpha(0.1f);
                mShimmerViewContainer.setDropoff(0.1f);
                mShimmerViewContainer.setTilt(0f);
                break;
            case 3:
                mShimmerViewContainer.setAngle(ShimmerFrameLayout.MaskAngle.CW_90);
                break;
            case 4:
                // Preset 4 uses a radial mask over a fully transparent base, with a 2000 ms cycle.
                mShimmerViewContainer.setBaseAlpha(0f);
                mShimmerViewContainer.setDuration(2000);
                mShimmerViewContainer.setDropoff(0.1f);
                mShimmerViewContainer.setIntensity(0.35f);
                mShimmerViewContainer.setMaskShape(ShimmerFrameLayout.MaskShape.RADIAL);
                break;
        }
        if (shimmerEnabled) {
            mShimmerViewContainer.startShimmerAnimation();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart only requests preset 0, which keeps the library defaults set by useDefaults.
        selectPreset(0, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sweep stops while the fragment is paused; onResume starts it again.
        mShimmerViewContainer.stopShimmerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startShimmerAnimation() runs on every resume, after any preset change made in onStart.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_ll_money://进入钱包详情
                // Each branch opens its screen only when ClickGuard.isFastClick() returns false,
                // so taps the guard flags are dropped.
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), MoneyBagIntroActivity.class));
                    // overridePendingTransition must follow startActivity directly to apply to
                    // that launch. Each branch uses the same slide-in-left, slide-out-right pair.
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.person_rl_title://进入个人信息设置
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), PersonalChangeActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            // Four areas open the dog details screen: the dog avatar, the nickname view, the dog
            // info line and the boxed totals.
            case R.id.person_ci_dog_head:
            case R.id.vip_view:
            case R.id.person_tv_dog_info:
            case R.id.person_fm_change:
                //进入狗狗详情
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), DogChangeActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.person_track_bt://进入轨迹界面
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), TrackActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            // The balance detail text opens the same screen as the balance row.
            case R.id.money_bag_detil:
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), MoneyBagIntroActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.person_fm_bt_msg:
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.person_fm_bt_shop:
                if(!ClickGuard.isFastClick()) {
                    Intent intentShop = new Intent(getActivity(), ShopVActivity.class);
                    Bundle bundle = new Bundle();
                    // The balance is passed exactly as displayed, meaning the text update put into
                    // mTvMoney, under the key shop_money.
                    bundle.putString("shop_money",mTvMoney.getText().toString());
                    intentShop.putExtras(bundle);
                    startActivity(intentShop);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.person_fm_bt_setting:
                if(!ClickGuard.isFastClick()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
        }
    }

    /**
     * This runs from onCreateView and on a true UpdateDataEvent; every shown value is read from prefs,
     * so the screen reflects only what was last saved there.
     */
    private void update() {
        // The stored avatar path goes through ImageUtils.getImageUrl with the argument 100 before
        // Glide loads it into the round image view.
        String headUrl = ImageUtils.getImageUrl(getActivity(), PrefsUtil.getString(getActivity(), "user_avatar"), 100);
        Glide.with(getActivity()).load(headUrl).into(mCiHead);
        mTvName.setText(PrefsUtil.getString(getActivity(), "user_name"));

        String dogHead = ImageUtils.getImageUrl(getActivity(), PrefsUtil.getString(getActivity(), "dog_avatar"), 100);
        Glide.with(getActivity()).load(dogHead).into(mCiDog);

        // The nickname pref is shown in mVipName and also written to the log.
        String vipName = PrefsUtil.getString(getActivity(), "dog_nick");
        mVipName.setText(vipName);
        LogUtils.log("EmojiTextView"+vipName.toString());

        String dogType = PrefsUtil.getString(getActivity(), "dog_breed");
        String sex = PrefsUtil.getString(getActivity(), "dog_gender");
        // Maps the stored gender code M, F or N to its display label; any other stored text is
        // shown unchanged.
        if (sex.equals("M")) {
            sex = "公";
        } else if (sex.equals("F")) {
            sex = "母";
        } else if (sex.equals("N")) {
            sex = "未知";
        }
        String bornAge = PrefsUtil.getString(getActivity(), "format_born_at");
        // Joins breed, gender label and age with " ,". For example, breed "Corgi", code F and age
        // "3" give "Corgi ,母 ,3".
        mTvDogInfo.setText(dogType + " ," + sex + " ," + bornAge);


        // Mileage, duration and balance are read as already formatted text and shown as they are.
        // The keys are matched exactly as written here.
        String mileageCnt = PrefsUtil.getString(getActivity(), "format_total_mileage");
        mTvDisCnt.setText(mileageCnt);
        String timeCnt = PrefsUtil.getString(getActivity(), "format_total_DURATION");
        mTvTimeCnt.setText(timeCnt);

        String moneyCnt = PrefsUtil.getString(getActivity(), "fomat_money");
        mTvMoney.setText(moneyCnt);

    }

    /**
     * 事件 更新信息
     */
    public void onEvent(UpdateDataEvent flag) {
        // A false value is ignored; only true triggers a full reload from preferences.
        if (flag.value) {
            update();
        }
    }

    /**
     * 事件 更新消息的个数
     */
    public void onEvent(NoticeCountEvent msg) {
        String cnt = msg.text;
        // Only the exact text "0" hides the badge. Any other text, such as "00" or "12", is shown
        // as the count.
        if (cnt.equals("0")) {
            mTvMsg.setVisibility(View.GONE);
        } else {
            // The badge is made visible each time, because an earlier "0" event may have hidden
            // it.
            mTvMsg.setVisibility(View.VISIBLE);
            mTvMsg.setText(cnt);
        }
    }

    /**
     * 解注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the EventBus.getDefault().register(this) call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


}
