/*
 * Receives the result of the QQ authorization step and, on success, starts the app login with the
 * openid and access token that QQ returned.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.LogUtils;

/**
 * Same flow as WechatAuthListener, but the pair goes to loginWithQqToken. Every outcome clears
 * thirdPartyBusy.
 */
class QqAuthListener implements UMAuthListener {

    /**
     * Activity whose busy flag, loading view and login call this listener drives.
     */
    final LoginActivity activity;

    QqAuthListener(LoginActivity activity){
        this.activity= activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
        // Only the key names are logged, never the token values.
        LogUtils.log("onComplete data is " + data.keySet().toString());
        activity.thirdPartyBusy= false;
        // Loading is shown before loginWithQqToken so that it covers the whole request.
        activity.showLoading();
        // A key absent from the map arrives as null.
        String openId= data.get("openid");
        String accessToken= data.get("access_token");
        activity.loginWithQqToken(openId, accessToken);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
        activity.thirdPartyBusy= false;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {
        activity.thirdPartyBusy= false;
    }
}
