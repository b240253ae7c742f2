package com.sylerix.staffy.walkthedog.activity;

/**
 * Does nothing but set meetRedShown to true when run.
 */
class MapReadyRunnable implements Runnable {
    final MainActivity outerActivity;

    MapReadyRunnable(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void run() {
        outerActivity.meetRedShown = true;
    }
}
