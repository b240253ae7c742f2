/*
 * Handles the reply to a walk-end request. Success shows the fixed "成功结束遛狗" toast and reloads the
 * red-packet list, and a server error toasts the server's message. The returned string itself is
 * not used.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import app.network.ResultObserver;

class WalkEndResultSubscriber extends ResultObserver<String> {
    final MainActivity activity;

    WalkEndResultSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(String data) {
        super.onData(data);
        ToastUtil.show(activity, "成功结束遛狗");
        activity.loadRedList();
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
