/*
 * When run, calls start() on the activity's startButton, so posting it moves that call to a later
 * message.
 */
package com.sylerix.staffy.walkthedog.activity;

class DeferredCallRunnable implements Runnable {
    final MainActivity activity;

    DeferredCallRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startButton.start();
    }
}
