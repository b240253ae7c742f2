/*
 * Click handler for the finish button in the walking panel. Unless ClickGuard reports a fast
 * repeat click, it marks a finish as pending on the outer activity and slides the finish buttons
 * back after 100 ms.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.view.View;

import app.utils.ClickGuard;

class FinishButtonClickListener implements View.OnClickListener {
    final WalkToggleClickListener owner;

    FinishButtonClickListener(WalkToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            owner.outerActivity.finishPending = true;
            new Handler().postDelayed(new HideFinishButtonsDelayedRunnable(this), 100);
        }
    }
}
