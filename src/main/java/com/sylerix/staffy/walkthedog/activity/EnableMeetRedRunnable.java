/*
 * Runnable wrapper that lets a MainActivity flag change be scheduled rather than made at once.
 */
package com.sylerix.staffy.walkthedog.activity;

/**
 * Does nothing but set meetRedShown to true when run.
 */
class EnableMeetRedRunnable implements Runnable {
    final MainActivity outerActivity;

    EnableMeetRedRunnable(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void run() {
        // The field is written directly, since both classes share a package.
        outerActivity.meetRedShown = true;
    }
}
