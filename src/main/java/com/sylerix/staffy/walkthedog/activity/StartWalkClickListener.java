/*
 * Click handler for the start-walk control. It starts a walk on MainActivity when the tap passes
 * ClickGuard's fast-click check.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import app.utils.ClickGuard;

class StartWalkClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartWalkClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as fast repeats are dropped, so startWalking is not called
        // for them.
        if (! ClickGuard.isFastClick()) {
            activity.startWalking();
        }
    }
}
