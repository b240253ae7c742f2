/*
 * Receives the server's walking-data reply and passes it to MainActivity.showWalkingData. A server
 * error is only logged; nothing is shown to the user and the activity is not touched.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import app.utils.LogUtils;
import com.sylerix.staffy.walkthedog.model.WalkingDataInfo;

class WalkDataSubscriber extends ResultObserver<WalkingDataInfo> {
    final MainActivity activity;

    WalkDataSubscriber(MainActivity activity) {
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
    public void onData(WalkingDataInfo data) {
        super.onData(data);
        LogUtils.log("test!!!123");
        activity.showWalkingData(data);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        LogUtils.log("dealWalk onFail ");
    }
}
