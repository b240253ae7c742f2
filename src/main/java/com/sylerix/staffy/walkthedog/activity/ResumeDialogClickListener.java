/*
 * Dialog handler that resumes an unfinished walk. It removes any current walking panel, marks the
 * walk active and, when init data is loaded, replays its walking data through handleWalkRoute.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.DialogInterface;

class ResumeDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResumeDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.walkingView != null) {
            activity.mapviewLayout.removeView(activity.walkingView);
        }
        activity.walkingActive = true;
        // Without initData the walk is flagged active but no route is handled.
        if (activity.initData != null) {
            activity.handleWalkRoute(activity.initData.getWalkingData());
        }
    }
}
