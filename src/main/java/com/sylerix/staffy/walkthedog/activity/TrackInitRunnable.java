/*
 * When run, draws the walk's track line on TrackDetilActivity through its drawTrackLine.
 */
package com.sylerix.staffy.walkthedog.activity;

class TrackInitRunnable implements Runnable {
    final TrackDetilActivity activity;

    TrackInitRunnable(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawTrackLine();
    }
}
