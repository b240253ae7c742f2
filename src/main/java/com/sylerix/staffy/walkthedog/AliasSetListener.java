package com.sylerix.staffy.walkthedog;

import pushapi.PushCallback;
import pushapi.PushMessage;
import app.utils.LogUtils;

class AliasSetListener implements PushCallback {
    final App app;

    AliasSetListener(App app){
        this.app=app;
    }

    @Override
    public void onSuccess(PushMessage message) {
        LogUtils.log("yunba setAlias succeed");
    }

    @Override
    public void onFailure(PushMessage message, Throwable error) {
        LogUtils.log("setAlias Subscribe topic failed");
    }
}
