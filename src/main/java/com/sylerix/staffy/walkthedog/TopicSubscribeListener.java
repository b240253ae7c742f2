package com.sylerix.staffy.walkthedog;

import android.util.Log;

import pushapi.PushCallback;
import pushapi.PushMessage;

class TopicSubscribeListener implements PushCallback {

    final App app;

    TopicSubscribeListener(App app){
        this.app=app;
    }

    @Override
    public void onSuccess(PushMessage message) {
        Log.d("", "initYunBa Subscribe topic succeed");
    }

    @Override
    public void onFailure(PushMessage message, Throwable error) {
        Log.d("", "initYunBa Subscribe topic failed");
    }
}
