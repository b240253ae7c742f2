/*
 * Receives a DogInfo result and hands successful data to MainActivity.showDogInfo. The error
 * callbacks only defer to ResultObserver and change nothing on screen.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.DogInfo;

import app.network.ResultObserver;

/**
 * DogInfo subscriber
 */
class DogInfoSubscriber extends ResultObserver<DogInfo> {

    final MainActivity activity;

    DogInfoSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes successful data to showDogInfo; errors stay in ResultObserver.
     */
    @Override
    public void onData(DogInfo dogInfo) {
        // The superclass handles the data first, before the activity displays it.
        super.onData(dogInfo);
        activity.showDogInfo(dogInfo);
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
