/*
 * Holds the MainActivity that started the request and calls it once per ShareRed, after
 * ResultObserver.onData. onCompleted and onError are not overridden, so nothing here changes the
 * screen when the request ends or fails.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.ShareRed;

import app.network.ResultObserver;

/**
 * Result of the share callback. Success shows the share red; errors stay in ResultObserver.
 */
class WalkShareRedSubscriber extends ResultObserver<ShareRed> {
    final MainActivity activity;

    WalkShareRedSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(ShareRed shareRed) {
        super.onData(shareRed);
        activity.showShareRed(shareRed);
    }
}
