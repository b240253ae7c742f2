/*
 * Settings screen with back, about-us, feedback and an evaluate row that checks for a newer app
 * version. checkForUpdate queries the server through initApp. onInitLoaded then compares the
 * server's newest version code with the installed one and either opens UpdateDialog or shows a
 * toast saying the app is already current. All taps go through a single onClick switch on view id.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.customview.UpdateDialog;
import com.sylerix.staffy.walkthedog.model.BaseModel.NewestVersion;
import com.sylerix.staffy.walkthedog.model.Init;
import com.umeng.fb.FeedbackAgent;

import app.network.ApiServiceHolder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.utils.AppInfoUtils;
import app.utils.ClickGuard;

public class SettingActivity extends BaseSwipeActivity {
    private static final String TAG = "SettingActivity";

    // 设置页面控件
    private LinearLayout backLayout; // 返回键布局
    private RelativeLayout aboutUsLayout; // 关于我们
    private RelativeLayout opinionLayout; // 意见反馈
    private RelativeLayout evaluateLayout; // 给个评价
    private TextView versionText; // 版本信息
    private ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 设置各个项目
        backLayout = (LinearLayout) findViewById(R.id.setting_ll_back);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_rl_aboutus);
        opinionLayout = (RelativeLayout) findViewById(R.id.setting_rl_opinion);
        evaluateLayout = (RelativeLayout) findViewById(R.id.setting_rl_evaluate);
        versionText = (TextView) findViewById(R.id.tv_version);
        // The version label joins the fixed slogan text, " V" and the installed version name.
        versionText.setText("乐享遛狗新模式" + " V" + AppInfoUtils.getVersionName(this));
        logoImage = (ImageView) findViewById(R.id.logo);

    }

    /**
     * Passing this as the click listener compiles only because BaseSwipeActivity is a
     * View.OnClickListener, since this class declares no such interface itself.
     */
    @Override
    protected void initListeners() {
        // 设置各个子项目布局的点击事件
        backLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        opinionLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // The 160 dp logo is centred horizontally in its LinearLayout parent.
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(dpToPx(160), dpToPx(160));
        logoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        logoImage.setLayoutParams(logoLayoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes at once, without the fast-click check that the other rows use.
            case R.id.setting_ll_back:
                finish();
                this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // The evaluate row triggers the version check in checkForUpdate.
            case R.id.setting_rl_evaluate:
                if (!ClickGuard.isFastClick()) {
                    checkForUpdate();
                }
                break;
            case R.id.setting_rl_aboutus:
                if (!ClickGuard.isFastClick()) {
                    startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                    this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.setting_rl_opinion:
                // The feedback agent is given the welcome text from R.string.feedback_welcome
                // before its screen opens. The slide transition is applied right after.
                if (!ClickGuard.isFastClick()) {
                    FeedbackAgent feedback = new FeedbackAgent(this);
                    feedback.setWelcomeInfo(getResources().getString(R.string.feedback_welcome));
                    feedback.startFeedbackActivity();
                    this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The initApp request runs on the io scheduler, and VersionSubscriber gets the result on the
     * main thread.
     */
    private void checkForUpdate() {
        addSubscription(ApiServiceHolder.getInstance()
                .initApp("1", "A")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new VersionSubscriber(this))
        );
    }

    void onInitLoaded(Init init) {
        // getNewestVersion() must be non-null here. An installed code of 5 against a server code
        // of 6 opens the dialog; 6 against 6, or a lower server code, shows the toast.
        int version_code = init.getNewestVersion().getVersion_code();
        if (AppInfoUtils.getVersionCode(this) < version_code) {
            NewestVersion newestVersion = init.getNewestVersion();
            String url = newestVersion.getDownload();
            String message = newestVersion.getDescription();
            showUpdateDialog(version_code, url, message);
        } else {
            ToastUtil.show(this, "当前已经是最新版");
        }

    }

    private void showUpdateDialog(int version_code, String url, String message) {
        // The callback receives the version code and download URL, and the message becomes the
        // dialog body under the update title.
        UpdateDialog updateDialog = new UpdateDialog(this, new SettingUpdateDialogCallback(this, version_code , url), "版本更新", message);
        updateDialog.showConfirm();
    }
}
