/*
 * Deferred task that runs two MainActivity steps in a fixed order, building the form first and
 * hiding the overlays second, as one Runnable.
 */
package com.sylerix.staffy.walkthedog.activity;

/**
 * Builds the establish-place form, then hides the walk overlays.
 */
class BuildEstablishFormRunnable implements Runnable {
    final MainActivity activity;

    BuildEstablishFormRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buildEstablishForm();
        activity.hideWalkOverlays();
    }
}
