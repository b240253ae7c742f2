/*
 * Observer for the share reward request; after base handling it passes the result to the track
 * detail screen.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.ShareRed;

import app.network.ResultObserver;

/**
 * Share red subscriber: the red earned by a share goes to TrackDetilActivity.showShareRed.
 */
class ShareRedSubscriber extends ResultObserver<ShareRed> {

    final TrackDetilActivity activity;

    ShareRedSubscriber(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(ShareRed shareRed) {
        super.onData(shareRed);
        // Calls the static onShareRedLoaded with this observer's activity.
        TrackDetilActivity.onShareRedLoaded(activity, shareRed);
    }
}
