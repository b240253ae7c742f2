/*
 * Only the message is sent from this thread, and the views are changed by the layout's handler.
 * Calling run directly on the main thread would block it for two seconds.
 */
package com.sylerix.staffy.walkthedog.customview;

/**
 * Runs on its own thread: waits 2000 ms, then asks the layout's handler for the reveal (what 1) on
 * the main thread. An interrupt only shortens the wait.
 */
class BagWorker implements Runnable {
    final MeetRedFrameLayout layout;

    BagWorker(MeetRedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        layout.handler.sendEmptyMessage(1);
    }
}
