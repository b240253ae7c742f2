/*
 * Task that captures the track detail screen, passes the saved result to the static share helper,
 * then detaches the temporary screenshot view.
 */
package com.sylerix.staffy.walkthedog.activity;

class TrackShareToWeChatRunnable implements Runnable {
    final TrackDetilActivity activity;

    TrackShareToWeChatRunnable(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The capture is taken first, and screenShotView is removed only after that.
        TrackDetilActivity.onShareImageReady(activity, activity.saveScreenShot());
        activity.changeLayout.removeView(activity.screenShotView);
    }
}
