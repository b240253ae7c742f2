/*
 * Starts a replay on click only while loaded is true; clearing the flag first blocks further taps
 * until MarkerMoveRunnable reaches the last point and sets it again.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class TrackPlayToggleListener implements View.OnClickListener {
    final TrackDetilActivity activity;

    TrackPlayToggleListener(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loaded) {
            activity.avatarMarker.setVisible(true);
            activity.loaded = false;
            new Thread(new MarkerMoveRunnable(this)).start();
        }
    }
}
