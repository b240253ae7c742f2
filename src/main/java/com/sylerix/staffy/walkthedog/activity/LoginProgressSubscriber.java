/*
 * Handles the login request: a Login result is saved through the activity and the app moves to the
 * main screen, a server error code shows its message as a toast, and the dialog is dismissed when
 * the stream completes or fails.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ProgressDialog;

import app.network.ResultObserver;
import app.utils.LogUtils;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.Login;

/**
 * Like WechatLoginSubscriber, but on completion it closes a caller-supplied ProgressDialog instead of
 * calling hideLoading.
 */
class LoginProgressSubscriber extends ResultObserver<Login> {

    final LoginActivity activity;
    final ProgressDialog progressDialog;

    LoginProgressSubscriber(LoginActivity activity, ProgressDialog progressDialog){
        this.activity= activity;
        this.progressDialog= progressDialog;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // The dialog may be null; both terminal callbacks check before dismissing.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onData(Login login) {
        super.onData(login);
        LogUtils.log("login uid is " + login.getUser().getId());
        // Saved before goToMain, so the login data is stored before the main screen is opened.
        activity.saveLoginInfo(login);
        activity.goToMain();
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
