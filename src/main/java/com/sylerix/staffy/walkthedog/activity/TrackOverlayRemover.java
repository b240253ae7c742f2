package com.sylerix.staffy.walkthedog.activity;

class TrackOverlayRemover implements Runnable {
    final TrackDetilActivity activity;

    TrackOverlayRemover(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The capture is taken first, and screenShotView is removed only after that.
        activity.showCapturedImage(activity.captureTrackImage());
        activity.changeLayout.removeView(activity.screenShotView);
    }
}
