/*
 * Task that saves a screenshot of the track detail screen, puts the replay's panels back, and
 * opens ShareActivity with the string that saveScreenShot returned.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TrackOpenShareRunnable implements Runnable {
    final TrackDetilActivity activity;

    TrackOpenShareRunnable(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent shareIntent = new Intent(activity, ShareActivity.class);
        Bundle shareArg = new Bundle();
        // ShareActivity shares the saved image from "pic"; the replay gets its panels back. (0, 0)
        // suppresses the default window animation.
        shareArg.putString("pic", activity.saveScreenShot());
        // Removal follows saveScreenShot, so the capture is taken while screenShotView is still
        // attached.
        activity.changeLayout.removeView(activity.screenShotView);
        activity.restoreFinishPanel();
        activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
        // Extras are attached after the bundle already holds pic, just before the activity starts.
        shareIntent.putExtras(shareArg);
        activity.startActivity(shareIntent);
        activity.overridePendingTransition(0, 0);
    }
}
