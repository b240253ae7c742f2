/*
 * Full-screen share sheet for a picture whose file path arrives in the "pic" extra. onCreate wires
 * the share buttons, giving four of them pre-draw listeners and posting a reveal runnable, then
 * immediately starts a WeChat timeline share of the image through the Umeng share SDK. Tapping the
 * QR code button slides those four buttons out toward the corners and grows a centred QR prompt;
 * tapping the prompt slides them back and shrinks it. Tapping the background or pressing back
 * finishes the activity.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerix.staffy.walkthedog.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import anim.ShareInterpolator;
import events.ShareOpenEvent;
import events.ShareSlideOutEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.LogUtils;
import de.greenrobot.event.EventBus;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * Duration in milliseconds used by both the slide-out and the slide-back animation sets.
     */
    private static final int ANIM_DURATION = 500;
    private Context context;
    private ViewGroup contentRoot;
    TextView wxFriendView, copyLinkView, qrcodeView, shareWeixinCircle;
    /**
     * Created lazily by showQrCode on the first QR tap and reused after that; it stays null until
     * then.
     */
    TextView scanTipView = null;
    /**
     * 0 means not yet measured; getScreenWidth caches the display width here.
     */
    int screenWidth = 0;
    /**
     * One instance shared by the two scale animators that grow the QR prompt.
     */
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    /**
     * Stays null when the intent has no "pic" string.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is set, so it comes before setContentView
        // and even before super.onCreate.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        context = this;
        // Measured before the views are wired, so screenWidth is set before any animation reads
        // it.
        screenWidth = getScreenWidth(context);
        initViews();
        // getExtras is used without a null check, so the launching intent must carry extras.
        Bundle b = getIntent().getExtras();
        if (b.getString("pic") != null) {
            picPath = b.getString("pic");
        }
        // The share is started from onCreate, so it begins as soon as the screen opens rather than
        // on a button tap.
        shareImage();
    }

    private void initViews() {
        // A ShareOpenEvent is posted on the default EventBus before any view is looked up.
        EventBus.getDefault().post(new ShareOpenEvent(true));
        wxFriendView = (TextView) findViewById(R.id.wxFriend);
        wxFriendView.setOnClickListener(this);
        shareWeixinCircle = (TextView) findViewById(R.id.wxTimeline);
        shareWeixinCircle.setOnClickListener(this);
        qrcodeView = (TextView) findViewById(R.id.qrcode);
        qrcodeView.setOnClickListener(this);
        copyLinkView = (TextView) findViewById(R.id.copyLink);
        copyLinkView.setOnClickListener(this);
        findViewById(R.id.parent).setOnClickListener(this);
        findViewById(R.id.qqFriend).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);

        // The content frame is kept so showQrCode can add the QR prompt on top of the inflated
        // layout.
        contentRoot = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        wxFriendView.getViewTreeObserver().addOnPreDrawListener(new ShareTopLeftPreDrawListener(this));
        shareWeixinCircle.getViewTreeObserver().addOnPreDrawListener(new ShareTopRightPreDrawListener(this));
        qrcodeView.getViewTreeObserver().addOnPreDrawListener(new ShareBottomLeftPreDrawListener(this));
        copyLinkView.getViewTreeObserver().addOnPreDrawListener(new ShareBottomRightPreDrawListener(this));
        // Posting to wxFriendView's queue makes the reveal runnable run only after onCreate has
        // returned.
        wxFriendView.post(new ShareRevealRunnable(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wxFriend:
                String friendUri = "file:///" + picPath;
                break;
            case R.id.wxTimeline:
                String uri = "file:///" + picPath;
                break;
            // The QR button slides the buttons out without finishing and shows the QR prompt.
            case R.id.qrcode:
                animateButtonsOut(false, true);
                break;
            case R.id.copyLink:
                copyLink();
                break;
            // Taps on R.id.parent close the screen the same way as the back key.
            case R.id.parent:
                closeActivity();
                break;
            // tvScan is the id showQrCode gives the QR prompt; tapping it slides the buttons back
            // and ends with ShareViewHideListener.
            case R.id.tvScan:
                animateButtonsToCenter(true);
                break;

            case R.id.qzone:
                String uri1 = "file:///" + picPath;
                break;
        }
    }

    //分享图片至微信
    private void shareImage() {
        LogUtils.log("picpath is " + picPath);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("跳转微信中");
        // The progress dialog is handed to the share SDK's Config before the share starts.
        Config.dialog = dialog;
        // The bitmap is decoded on the main thread. The result goes to ShareActivityResultListener, which
        // depends on onActivityResult forwarding to UMShareAPI.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new ShareActivityResultListener(this))
                .withMedia(new UMImage(this, BitmapFactory.decodeFile(picPath)))
                .share();
    }

    /**
     * 分享四个按钮渐入动画
     */
    void animateButtonsToCenter(final boolean finish) {
        // Animating every translation to 0 returns each button to its laid-out position from
        // whatever offset animateButtonsOut left.
        ObjectAnimator wxFriendX = ObjectAnimator.ofFloat(wxFriendView, "TranslationX", 0);
        ObjectAnimator wxFriendY = ObjectAnimator.ofFloat(wxFriendView, "TranslationY", 0);
        ObjectAnimator weChatCircleX = ObjectAnimator.ofFloat(shareWeixinCircle, "TranslationX", 0);
        ObjectAnimator weChatCircleY = ObjectAnimator.ofFloat(shareWeixinCircle, "TranslationY", 0);
        ObjectAnimator qrcodeX = ObjectAnimator.ofFloat(qrcodeView, "TranslationX", 0);
        ObjectAnimator qrcodeY = ObjectAnimator.ofFloat(qrcodeView, "TranslationY", 0);
        ObjectAnimator copyLinkX = ObjectAnimator.ofFloat(copyLinkView, "TranslationX", 0);
        ObjectAnimator copyLinkY = ObjectAnimator.ofFloat(copyLinkView, "TranslationY", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION);
        // With finish true the QR prompt shrinks to 0.1 scale together with the buttons, so
        // scanTipView must already exist, which holds once a QR tap has run showQrCode.
        if (finish) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(scanTipView, "ScaleX", 0.1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(scanTipView, "ScaleY", 0.1f);
            animatorSet.addListener(new ShareViewHideListener(this));
            animatorSet.playTogether(wxFriendX, wxFriendY, weChatCircleX, weChatCircleY,
                    qrcodeX, qrcodeY, copyLinkX, copyLinkY,
                    scaleX, scaleY);
        } else {
            // Without finish the whole set uses ShareInterpolator instead of the default
            // interpolator.
            animatorSet.setInterpolator(new ShareInterpolator());
            animatorSet.playTogether(wxFriendX, wxFriendY, weChatCircleX, weChatCircleY,
                    qrcodeX, qrcodeY, copyLinkX, copyLinkY);
        }
        animatorSet.start();
    }


    private void showQrCode() {
        // The prompt is built once; later calls only make it visible again and keep its current
        // scale.
        if (null != scanTipView) {
            scanTipView.setVisibility(View.VISIBLE);
        } else {
            scanTipView = new TextView(context);
            scanTipView.setBackgroundColor(Color.BLACK);
            scanTipView.setGravity(Gravity.CENTER_HORIZONTAL);
            scanTipView.setText("请扫描二维码");
            // The padding and the bottom compound drawable place the walkdoger image under the
            // text, 20 px below it.
            scanTipView.setPadding(80, 40, 80, 40);
            scanTipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.walkdoger);
            scanTipView.setCompoundDrawablePadding(20);
            scanTipView.setTextColor(Color.WHITE);
            scanTipView.setTextSize(20);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // It starts at 0.1 scale so animateButtonsOut can grow it to full size with an
            // overshoot.
            scanTipView.setScaleX(0.1f);
            scanTipView.setScaleY(0.1f);
            // The tvScan id is what lets onClick recognise taps on the prompt.
            scanTipView.setId(R.id.tvScan);
            scanTipView.setOnClickListener(this);
            // Gravity.CENTER with a wrap-content size centres the prompt over the content frame.
            contentRoot.addView(scanTipView, layoutParams);
            scanTipView.setOnClickListener(this);
        }

    }

    /**
     * 四个按钮的滑出动画
     */
    private void animateButtonsOut(final boolean finish, final boolean showQrCode) {
        EventBus.getDefault().post(new ShareSlideOutEvent(true));
        // Each button moves half a screen width sideways and twice wxFriendView's height up or
        // down toward its own corner; a width of 1080 and a height of 100 give offsets of ±540 and
        // ±200.
        ObjectAnimator wxFriendX = ObjectAnimator.ofFloat(wxFriendView, "TranslationX", -screenWidth / 2);
        ObjectAnimator wxFriendY = ObjectAnimator.ofFloat(wxFriendView, "TranslationY", -wxFriendView.getHeight() * 2);
        ObjectAnimator weChatCircleX = ObjectAnimator.ofFloat(shareWeixinCircle, "TranslationX", screenWidth / 2);
        ObjectAnimator weChatCircleY = ObjectAnimator.ofFloat(shareWeixinCircle, "TranslationY", -wxFriendView.getHeight() * 2);
        ObjectAnimator qrcodeX = ObjectAnimator.ofFloat(qrcodeView, "TranslationX", -screenWidth / 2);
        ObjectAnimator qrcodeY = ObjectAnimator.ofFloat(qrcodeView, "TranslationY", wxFriendView.getHeight() * 2);
        ObjectAnimator copyLinkX = ObjectAnimator.ofFloat(copyLinkView, "TranslationX", screenWidth / 2);
        ObjectAnimator copyLinkY = ObjectAnimator.ofFloat(copyLinkView, "TranslationY", wxFriendView.getHeight() * 2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION);
        // showQrCode runs first so scanTipView exists before its animators are built.
        if (showQrCode) {
            showQrCode();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(scanTipView, "ScaleX", 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(scanTipView, "ScaleY", 1f);
            // The overshoot makes the prompt scale slightly past 1 before settling.
            scaleX.setInterpolator(overshootInterpolator);
            scaleY.setInterpolator(overshootInterpolator);
            animatorSet.playTogether(wxFriendX, wxFriendY, weChatCircleX, weChatCircleY,
                    qrcodeX, qrcodeY, copyLinkX, copyLinkY,
                    scaleX, scaleY);
        } else {
            animatorSet.playTogether(wxFriendX, wxFriendY, weChatCircleX, weChatCircleY,
                    qrcodeX, qrcodeY, copyLinkX, copyLinkY);
        }

        // With finish true ShareFinishListener is attached to the set; the QR path passes false.
        if (finish) {
            animatorSet.addListener(new ShareFinishListener(this));
        }

        animatorSet.start();
    }

    private void copyLink() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The copied text is this fixed string and does not depend on picPath.
        String text = "http://api.share.example";
        ClipData myClip = ClipData.newPlainText("Copied Text", text);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(context, "分享链接已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private int getScreenWidth(Context context) {
        // The width is read once from the default display, in pixels, and cached; later calls
        // return the stored value.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after super, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
