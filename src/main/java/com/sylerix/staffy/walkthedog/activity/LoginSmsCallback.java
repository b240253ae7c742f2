package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.LoginSmsCode;

import app.network.ResultObserver;

/**
 * Only the error path changes state. handleError restores the button label and shows the server
 * message msg as a toast.
 */
class LoginSmsCallback extends ResultObserver<LoginSmsCode> {
    final LoginActivity outerActivity;

    LoginSmsCallback(LoginActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(LoginSmsCode smsCode) {
        super.onData(smsCode);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // The countdown is stopped first, or its next frame would overwrite the restored label.
        outerActivity.countdown.cancel();
        outerActivity.getCodeButton.setText("获取验证码");
        ToastUtil.show(outerActivity, msg);
    }
}
