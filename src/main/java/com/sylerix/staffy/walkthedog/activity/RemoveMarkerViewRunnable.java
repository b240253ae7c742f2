/*
 * When run, removes walkingView from mapviewLayout.
 */
package com.sylerix.staffy.walkthedog.activity;

class RemoveMarkerViewRunnable implements Runnable {
    final MainActivity activity;

    RemoveMarkerViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapviewLayout.removeView(activity.walkingView);
    }
}
