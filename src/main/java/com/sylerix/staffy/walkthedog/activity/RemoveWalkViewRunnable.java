/*
 * Task that detaches walkingView from the map layout. Unlike RemoveOverlayRunnable, it leaves the
 * field's reference in place.
 */
package com.sylerix.staffy.walkthedog.activity;

class RemoveWalkViewRunnable implements Runnable {
    final MainActivity activity;

    RemoveWalkViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapviewLayout.removeView(activity.walkingView);
    }
}
