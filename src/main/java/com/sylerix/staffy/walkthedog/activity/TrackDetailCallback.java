/*
 * Receives the result of the walk detail request and hands the data, together with the activity,
 * to TrackDetilActivity's static onWalkDetailLoaded. Stream errors and errors reported by the
 * server are only logged.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.WalkDetailInfo;

import app.network.ResultObserver;
import app.utils.LogUtils;

class TrackDetailCallback extends ResultObserver<WalkDetailInfo> {
    final TrackDetilActivity activity;

    TrackDetailCallback(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.log("err is throw " + e);
    }

    @Override
    public void onData(WalkDetailInfo t) {
        super.onData(t);
        TrackDetilActivity.onWalkDetailLoaded(activity, t);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        LogUtils.log("error is " + msg);
    }
}
