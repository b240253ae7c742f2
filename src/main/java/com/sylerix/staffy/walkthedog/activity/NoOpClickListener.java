/*
 * Handles every click by doing nothing, so a view given this listener takes taps without acting on
 * them. The activity is only stored.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {

    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
