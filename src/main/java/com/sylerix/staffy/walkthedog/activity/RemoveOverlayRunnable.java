/*
 * Task that detaches placeTopView from the map layout and then clears the field, so later null
 * checks such as RestoreMapClickListener's find no overlay.
 */
package com.sylerix.staffy.walkthedog.activity;

class RemoveOverlayRunnable implements Runnable {
    final MainActivity activity;

    RemoveOverlayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapviewLayout.removeView(activity.placeTopView);
        activity.placeTopView = null;
    }
}
