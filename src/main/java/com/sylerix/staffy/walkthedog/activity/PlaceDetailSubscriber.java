/*
 * Hands a successful PlaceDetail result to MainActivity.showPlaceDetail. handleError and onError
 * only forward to ResultObserver, so a failure shows nothing extra here.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.PlaceDetail;

import app.network.ResultObserver;

/**
 * PlaceDetail subscriber
 */
class PlaceDetailSubscriber extends ResultObserver<PlaceDetail> {

    final MainActivity activity;

    PlaceDetailSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(PlaceDetail placeDetail) {
        super.onData(placeDetail);
        // This runs after super.onData, so ResultObserver's handling comes first.
        activity.showPlaceDetail(placeDetail);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
