/*
 * Network result observer that forwards each delivered Walks value to the track screen after the
 * base handling has run.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.Walks;

import app.network.ResultObserver;

/**
 * Walks subscriber: hands the grouped walks to TrackActivity.bindWalks.
 */
class GroupsSubscriber extends ResultObserver<Walks> {

    final TrackActivity activity;

    GroupsSubscriber(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(Walks walks) {
        super.onData(walks);
        activity.bindWalks(walks);
    }
}
