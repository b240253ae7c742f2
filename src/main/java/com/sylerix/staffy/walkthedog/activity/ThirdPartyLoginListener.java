package com.sylerix.staffy.walkthedog.activity;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import app.utils.LogUtils;

/**
 * Same flow as ShareLoginListener, but the pair goes to loginWithCode. Every outcome clears
 * thirdPartyBusy.
 */
class ThirdPartyLoginListener implements UMAuthListener {

    final LoginActivity activity;

    ThirdPartyLoginListener(LoginActivity activity){
        this.activity= activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
        LogUtils.log("onComplete data is " + data.keySet().toString());
        activity.thirdPartyBusy= false;
        activity.showLoading();
        // openid is passed as code and access_token as state. A key absent from the map arrives as
        // null.
        String code= data.get("openid");
        String state= data.get("access_token");
        activity.loginWithCode(code, state);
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
