package com.sylerix.staffy.walkthedog.activity;

/**
 * Builds the establish-place form, then hides the walk overlays.
 */
class ResetStateRunnable implements Runnable {
    final MainActivity activity;

    ResetStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetState();
        activity.hideWalkOverlays();
    }
}
