/*
 * Makes RedListActivity's countText visible when run; it changes a view, so it must run on the UI
 * thread.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final RedListActivity activity;

    ShowPanelRunnable(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void run() {
        activity.countText.setVisibility(View.VISIBLE);
    }
}
