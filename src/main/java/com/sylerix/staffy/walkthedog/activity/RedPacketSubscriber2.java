package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;

import app.network.ResultObserver;

class RedPacketSubscriber2 extends ResultObserver<String> {
    final RedListActivity activity;

    RedPacketSubscriber2(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        super.onError(e);
    }

    /**
     * On data, loading is hidden and runInBackground starts. 650 ms later, the response string is
     * passed on to onRedOpened.
     */
    @Override
    public void onData(String string) {
        super.onData(string);
        activity.hideLoading();
        activity.runInBackground();
        new Handler().postDelayed(new RedPacketDelayRunnable(this, string), 650);
    }

    /**
     * Loading is hidden on every outcome. A server error also toasts the message and leaves via
     * collectLastAndFinish.
     */
    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
        activity.hideLoading();
        ToastUtil.show(activity, msg);
        activity.collectLastAndFinish();
    }
}
