package com.sylerix.staffy.walkthedog.activity;

/**
 * Rebuilds the bottom panel, then hides the walk overlays.
 */
class ResetStateRunnable implements Runnable {
    final MainActivity activity;

    ResetStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buildBottomPanel();
        activity.hideWalkOverlays();
    }
}
