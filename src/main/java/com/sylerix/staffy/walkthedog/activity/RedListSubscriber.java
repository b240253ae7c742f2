/*
 * Delivers a loaded RedList to whichever screen created this observer, so one observer type serves
 * both callers.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.RedList;

import app.network.ResultObserver;

/**
 * RedList subscriber, shared by the two screens that list red packets. Each constructor sets
 * one screen, and the list goes to that screen's showRedList.
 */
class RedListSubscriber extends ResultObserver<RedList> {

    final MainActivity mainActivity;
    final RedListActivity redListActivity;

    RedListSubscriber(MainActivity activity) {
        this.mainActivity = activity;
        // Exactly one of the two fields is non-null, and onData relies on that to pick its target.
        this.redListActivity = null;
    }

    RedListSubscriber(RedListActivity activity) {
        this.mainActivity = null;
        this.redListActivity = activity;
    }

    @Override
    public void onData(RedList redList) {
        super.onData(redList);
        // The list screen is checked first; when it is null, the other constructor must have set
        // the main screen.
        if (redListActivity != null) {
            redListActivity.showRedList(redList);
        } else {
            mainActivity.showRedList(redList);
        }
    }
}
