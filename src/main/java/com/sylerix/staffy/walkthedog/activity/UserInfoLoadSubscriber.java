/*
 * Observer for the user-info request of PersonalChangeActivity. Each UserInfo that arrives goes to
 * activity.showUserInfo, while the dialog stays up until the stream ends or fails. Every override
 * calls the ResultObserver version first, so its own handling still runs.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ProgressDialog;

import com.sylerix.staffy.walkthedog.model.UserInfo;

import app.network.ResultObserver;

/**
 * Shows the saved user info. The progress dialog passed in is dismissed in onCompleted or
 * onError, not when data arrives.
 */
class UserInfoLoadSubscriber extends ResultObserver<UserInfo> {
    final PersonalChangeActivity activity;
    final ProgressDialog dialog;

    UserInfoLoadSubscriber(PersonalChangeActivity personalChangeActivity, ProgressDialog progressDialog) {
        activity = personalChangeActivity;
        dialog = progressDialog;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dialog.dismiss();
    }

    @Override
    public void onData(UserInfo userInfo) {
        super.onData(userInfo);
        activity.showUserInfo(userInfo);
    }

    /**
     * Only delegates to ResultObserver and adds no handling of its own.
     */
    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
    }
}
