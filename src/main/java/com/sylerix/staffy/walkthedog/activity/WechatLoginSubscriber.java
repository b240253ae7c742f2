/*
 * Observer for the login request that LoginActivity starts after showLoading. hideLoading runs
 * from both onCompleted and onError, so the loading state ends whichever way the stream finishes.
 * Each override calls ResultObserver first.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import app.utils.LogUtils;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.Login;

/**
 * Handles a login response. Completion hides loading, data saves the login and opens main, and an
 * error shows the server message as a toast.
 */
class WechatLoginSubscriber extends ResultObserver<Login> {

    final LoginActivity activity;

    WechatLoginSubscriber(LoginActivity activity){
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
        activity.hideLoading();
    }

    @Override
    public void onData(Login login) {
        super.onData(login);
                // getUser() must be non-null here. Saving comes before goToMain, so main starts
                // only after the login is stored.
                LogUtils.log("login uid is " + login.getUser().getId());
                activity.saveLoginInfo(login);
                activity.goToMain();
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // Shows msg exactly as handleError received it, with the activity as context; the error
        // code is not shown.
        ToastUtil.show(activity, msg);
    }
}
