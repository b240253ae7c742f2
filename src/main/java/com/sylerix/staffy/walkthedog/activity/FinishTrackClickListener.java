/*
 * Closes TrackDetilActivity on click, with the next screen sliding in from the left and the detail
 * sliding out to the right.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class FinishTrackClickListener implements View.OnClickListener {
    final TrackDetilActivity activity;

    FinishTrackClickListener(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
