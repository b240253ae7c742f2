/*
 * Makes PlaceRedActivity's moneyCountText visible when run; it changes a view, so it must run on
 * the UI thread.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final PlaceRedActivity activity;

    ShowViewRunnable(PlaceRedActivity placeRedActivity) {
        activity = placeRedActivity;
    }

    @Override
    public void run() {
        activity.moneyCountText.setVisibility(View.VISIBLE);
    }
}
