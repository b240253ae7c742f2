package com.sylerix.staffy.walkthedog.activity;

import push.PushCallback;
import push.PushMessage;
import app.utils.LogUtils;

/**
 * Only logs the outcome of setting the alias. A failed alias is not retried or shown to the user.
 */
class LoginAliasCallback implements PushCallback {
    final LoginActivity outerActivity;

    LoginAliasCallback(LoginActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAliasSet(PushMessage pushMessage) {
        LogUtils.log("yunba setAlias succeed");
    }

    @Override
    public void onAliasFailed(PushMessage pushMessage, Throwable throwable) {
        LogUtils.log("setAlias Subscribe topic failed");
    }
}
