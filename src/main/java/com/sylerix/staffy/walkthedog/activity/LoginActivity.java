/*
 * Login screen offering three sign-in routes: phone plus SMS code, QQ, and WeChat. The code route
 * starts a 60-second countdown on the get-code button and requests the SMS. The login button sends
 * phone and code to the server. The QQ and WeChat routes run UMShareAPI authorization, and the
 * listeners then call loginWithQqToken or loginWithWechatToken. The subscribers and listeners all
 * receive this activity. saveLoginInfo stores the session in preferences and binds the push alias,
 * and goToMain stops the countdown and moves on to MainActivity.
 */
package com.sylerix.staffy.walkthedog.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.Login;
import com.umeng.socialize.UMShareAPI;

import app.network.ApiServiceHolder;
import push.PushClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

public class LoginActivity extends BaseActivity {
    private LinearLayout inputLayout;
    private FrameLayout passwordLayout;
    private LinearLayout thirdPartyLayout;
    private TextView loginButton;
    private ImageView closeButton;
    private ImageView titleImage;
    private ImageView qqButton;
    private ImageView weixinButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView lineImage;
    TextView getCodeButton;
    /**
     * The running get-code countdown, kept so goToMain can cancel it; null until the first code
     * request.
     */
    ValueAnimator countdown;

    /**
     * Obtained in onCreate, before any click can reach loginQQ or loginWeixin.
     */
    UMShareAPI shareApi;
    /**
     * Set when a QQ or WeChat authorization starts; while it is true, taps on either button are
     * ignored. This class never clears it; the auth listeners receive the activity and can.
     */
    boolean thirdPartyBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initShareApi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        inputLayout = (LinearLayout) findViewById(R.id.login_ll_input);
        passwordLayout = (FrameLayout) findViewById(R.id.login_fm_password);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.login_tencent);
        closeButton = (ImageView) findViewById(R.id.login_close);
        titleImage = (ImageView) findViewById(R.id.login_iv_title);
        lineImage = (ImageView) findViewById(R.id.login_line);
        qqButton = (ImageView) findViewById(R.id.login_qq);
        weixinButton = (ImageView) findViewById(R.id.login_weixin);
        loginButton = (TextView) findViewById(R.id.login_tv_bt);
        getCodeButton = (TextView) findViewById(R.id.login_tv_get_code);
        phoneInput = (EditText) findViewById(R.id.login_ed_name);
        passwordInput = (EditText) findViewById(R.id.login_ed_password);
    }

    @Override
    protected void initData() {
        super.initData();
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        closeButtonParams.gravity = Gravity.RIGHT;
        closeButtonParams.topMargin = dpToPx(56);
        closeButtonParams.rightMargin = dpToPx(27);
        closeButton.setLayoutParams(closeButtonParams);

        FrameLayout.LayoutParams titleImageParams = new FrameLayout.LayoutParams(MATCH_PARENT,dpToPx(374));
        titleImageParams.topMargin = dpToPx(140);
        titleImage.setLayoutParams(titleImageParams);

        FrameLayout.LayoutParams inputLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        inputLayoutParams.topMargin = dpToPx(576);
        inputLayout.setLayoutParams(inputLayoutParams);

        LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        phoneInputParams.gravity = Gravity.CENTER_HORIZONTAL;
        phoneInput.setLayoutParams(phoneInputParams);
        phoneInput.setPadding(dpToPx(45),0,0,0);
        // Both text fields use the phone keypad, so the code field accepts only the characters
        // that keypad offers.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);


        LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        passwordLayoutParams.topMargin = dpToPx(30);
        passwordLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        passwordLayout.setLayoutParams(passwordLayoutParams);
        passwordInput.setPadding(dpToPx(45),0,0,0);
        passwordInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // FrameLayout params, so the button sits at the right edge, vertically centred, 16 dp in
        // from the side.
        FrameLayout.LayoutParams getCodeButtonParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        getCodeButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        getCodeButtonParams.rightMargin = dpToPx(16);

        getCodeButton.setLayoutParams(getCodeButtonParams);


        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        loginButtonParams.topMargin = dpToPx(50);
        loginButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginButton.setLayoutParams(loginButtonParams);

        LinearLayout.LayoutParams lineImageParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lineImageParams.topMargin = dpToPx(100);
        lineImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        lineImage.setLayoutParams(lineImageParams);

        LinearLayout.LayoutParams thirdPartyLayoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        thirdPartyLayoutParams.topMargin = dpToPx(40);
        thirdPartyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        thirdPartyLayout.setLayoutParams(thirdPartyLayoutParams);

        LinearLayout.LayoutParams qqButtonParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        qqButtonParams.rightMargin = dpToPx(25);
        qqButton.setLayoutParams(qqButtonParams);

        LinearLayout.LayoutParams weixinButtonParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        weixinButtonParams.leftMargin = dpToPx(25);
        weixinButton.setLayoutParams(weixinButtonParams);


    }

    @Override
    protected void initListeners() {
        super.initListeners();
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
    }

    private void initShareApi() {
        shareApi = UMShareAPI.get(this);
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Stopping the countdown before leaving ends the animator's update callbacks, which would
        // otherwise keep reaching LoginCountdownListener after the activity finishes.
        getCodeButton.clearAnimation();
        if (countdown != null) {
            countdown.cancel();
        }
        startActivity(intent);
        finish();
    }

    private void loginWeixin() {
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
        // Starts WeChat authorization; the result arrives at WechatAuthListener, which holds this
        // activity.
        shareApi.doOauthVerify(this, shareMedia, new WechatAuthListener(this));
    }

    private void loginQQ() {
        SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ ;
        shareApi.doOauthVerify(this, shareMedia, new QqAuthListener(this));
    }

    final void loginWithWechatToken(final String openId, final String accessToken) {
        addSubscription(ApiServiceHolder.getInstance()
                .loginWechat(openId, accessToken, "A")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WechatLoginSubscriber(this)));
    }

    final void loginWithQqToken(String openId, String accessToken) {
        addSubscription(ApiServiceHolder.getInstance()
                .loginQq(openId, accessToken, "A")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QqLoginSubscriber(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ and WeChat authorization results come back through this callback, so they must be
        // passed to UMShareAPI or the auth listeners are never called.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_close:
                finish();
                break;
            case R.id.login_tv_get_code:
                // A new code is requested only when the button text has no "s" after its first
                // character. indexOf gives -1 when there is none and 0 when it leads, and both
                // pass the test.
                if (getCodeButton.getText().toString().indexOf("s") <= 0){
                    // Counts from 60 down to 0 over 60 000 ms with a linear interpolator, so the
                    // value drops one per second: after 15 s it is 45, and at 60 s it is 0.
                    ValueAnimator animator = ValueAnimator.ofInt(60,0);
                    animator.setDuration(60000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new LoginCountdownListener(this));
                    animator.start();
                    countdown = animator;
                    // The countdown starts and the button background changes before the SMS
                    // request is sent, so the button switches state even if the request fails.
                    getCodeButton.setBackgroundResource(R.mipmap.login_send_msg);
                    addSubscription(ApiServiceHolder.getInstance()
                            .requestLoginSmsCode(phoneInput.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new LoginSmsCallback(this)));
                }
                break;
            case R.id.login_tv_bt:
                // The dialog is handed to LoginProgressSubscriber; nothing in this class dismisses
                // it.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("登录中");
                progressDialog.show();
                addSubscription(ApiServiceHolder.getInstance()
                        .login(phoneInput.getText().toString(), passwordInput.getText().toString(), "A")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new LoginProgressSubscriber(this, progressDialog)));
                break;
            case R.id.login_qq:
                // Authorization starts only if the app is installed and no other third-party login
                // is already running; otherwise a toast asks the user to install it.
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)){
                    if (!thirdPartyBusy){
                        thirdPartyBusy = true;
                        final ProgressDialog qdialog = new ProgressDialog(this);
                        qdialog.setMessage("跳转QQ中");
                        // The dialog is given to the SDK through its static Config.dialog field
                        // before the auth call; this class never calls show on it.
                        com.umeng.socialize.Config.dialog = qdialog;
                        loginQQ();
                    }
                }else {
                    ToastUtil.show(this, "请安装QQ后重试");
                }
                break;
            case R.id.login_weixin:
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)){
                    if (!thirdPartyBusy){
                        thirdPartyBusy = true;
                        final ProgressDialog wxdialog = new ProgressDialog(this);
                        wxdialog.setMessage("跳转微信中");
                        com.umeng.socialize.Config.dialog = wxdialog;
                        loginWeixin();
                    }
                }else {
                    ToastUtil.show(this,"请安装微信后重试");
                }
                break;
        }
    }

    /**
     * Stores the session fields returned by the server in preferences under fixed keys, with
     * "is_login" set to "A". It then registers the user id as the push alias on the application
     * context, and LoginAliasCallback receives the outcome.
     */
    void saveLoginInfo(Login login) {
        PrefsUtil.putString(this, "is_login", "A");
        PrefsUtil.putString(this, "userId", login.getUser().getId());
        PrefsUtil.putString(this, "token", login.getToken());
        PrefsUtil.putString(this, "mobile", login.getUser().getMobile());
        PrefsUtil.putString(this, "user_name", login.getUser().getNick());
        PrefsUtil.putString(this, "gender", login.getUser().getGender());
        PrefsUtil.putString(this, "user_avatar", login.getUser().getAvatar());
        PrefsUtil.putString(this, "updated_at", login.getUser().getUpdated_at());
        LogUtils.log("yunba bind userid is " + login.getUser().getId());
        PushClient.setAlias(getApplicationContext(), login.getUser().getId(), new LoginAliasCallback(this));
    }
}
