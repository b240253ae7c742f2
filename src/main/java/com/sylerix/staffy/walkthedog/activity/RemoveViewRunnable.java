/*
 * Removes MainActivity's startButton from mapviewLayout when run; it changes views, so it must run
 * on the UI thread.
 */
package com.sylerix.staffy.walkthedog.activity;

class RemoveViewRunnable implements Runnable {
    final MainActivity activity;

    RemoveViewRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.mapviewLayout.removeView(activity.startButton);
    }
}
