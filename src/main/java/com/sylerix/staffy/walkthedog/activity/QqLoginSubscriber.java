/*
 * Ends the QQ login flow that LoginActivity starts, turning the server's Login result into saved
 * login info and a move to the main screen.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import app.utils.LogUtils;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.Login;

/**
 * Handles a login response the same way as WechatLoginSubscriber: loading is hidden on completion, data
 * saves then opens main, and errors toast msg.
 */
class QqLoginSubscriber extends ResultObserver<Login> {
    final LoginActivity activity;

    QqLoginSubscriber(LoginActivity activity){
        this.activity= activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Both onError and onCompleted hide loading, so the indicator closes whichever way the
        // request ends.
        activity.hideLoading();
    }

    @Override
    public void onData(Login login) {
        super.onData(login);
        // A null getUser() throws here, before the login is saved or main is opened.
        LogUtils.log("login uid is " + login.getUser().getId());
        // Saving comes first, so the login info is already stored when main opens.
        activity.saveLoginInfo(login);
        activity.goToMain();
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // The server's msg is shown unchanged as the toast text.
        ToastUtil.show(activity, msg);
    }
}
