/*
 * Observer for opening a red packet from the list screen. Success hands the response to
 * RedPacketDelayRunnable after a delay. Failures close the loading indicator.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;

import app.network.ResultObserver;

class RedListOpenSubscriber extends ResultObserver<String> {
    final RedListActivity activity;

    RedListOpenSubscriber(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden before the base handling here, the reverse of the order used in onData
        // and handleError.
        activity.hideLoading();
        super.onError(e);
    }

    /**
     * On data, loading is hidden and startFlyMoney starts. 650 ms later, the response string is
     * passed on to onRedOpened.
     */
    @Override
    public void onData(String string) {
        super.onData(string);
        activity.hideLoading();
        activity.startFlyMoney();
        // new Handler() binds to the looper of the thread running onData, so that thread must have
        // one, and the delayed runnable runs there.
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
