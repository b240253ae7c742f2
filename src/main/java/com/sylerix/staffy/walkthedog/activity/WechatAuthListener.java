/*
 * Callback for a third-party authorization step started from LoginActivity. It writes the
 * activity's field and calls its methods directly, so it must be built with the activity that
 * started the request. On success loading is shown before the token login begins, and the platform
 * and int arguments are ignored on every path.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.LogUtils;

/**
 * Clears thirdPartyBusy on success, error and cancel. On success it logs in with the returned
 * openid and access_token.
 */
class WechatAuthListener implements UMAuthListener {

    final LoginActivity activity;

    WechatAuthListener(LoginActivity activity){
        this.activity= activity;
    }

    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
        LogUtils.log("onComplete data is " + data.keySet().toString());
        activity.thirdPartyBusy= false;
        activity.showLoading();
        // A missing key passes null to loginWithWechatToken. The log line above prints only key
        // names, not values.
        activity.loginWithWechatToken(data.get("openid"), data.get("access_token"));
    }

    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
        activity.thirdPartyBusy= false;
    }

    public void onCancel(SHARE_MEDIA platform, int i) {
        activity.thirdPartyBusy= false;
    }
}
