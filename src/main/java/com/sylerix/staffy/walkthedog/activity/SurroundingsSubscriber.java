/*
 * Receives the surroundings result and passes its data to MainActivity.showSurroundings. The error
 * callbacks only call ResultObserver's versions.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.Surroundings;

import app.network.ResultObserver;

/**
 * Surroundings subscriber
 */
class SurroundingsSubscriber extends ResultObserver<Surroundings> {
    final MainActivity activity;

    SurroundingsSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(Surroundings surroundings) {
        // super.onData is called before the result reaches the activity.
        super.onData(surroundings);
        activity.showSurroundings(surroundings);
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
