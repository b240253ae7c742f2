/*
 * Makes four MainActivity views visible again, reaching the activity through the
 * RestoreMapClickListener it holds. Unlike ResetLayoutRunnable, it leaves establish mode and the
 * layouts untouched.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

/**
 * Shows the head, walking and mode views again.
 */
class ShowPanelsRunnable implements Runnable {

    final RestoreMapClickListener outer;

    ShowPanelsRunnable(RestoreMapClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.headLayout.setVisibility(View.VISIBLE);
        // walkingView must be non-null when this runs.
        outer.activity.walkingView.setVisibility(View.VISIBLE);
        outer.activity.notStartLocationLayout.setVisibility(View.VISIBLE);
        outer.activity.changeModeText.setVisibility(View.VISIBLE);
    }
}
