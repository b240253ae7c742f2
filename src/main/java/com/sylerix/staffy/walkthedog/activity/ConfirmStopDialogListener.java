/*
 * Dialog button handler that stops a walk: it force-ends the walk, brings back the start button,
 * then detaches the walking panel from the map layout.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.DialogInterface;

class ConfirmStopDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmStopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.forceEndWalk();
        activity.showStartButton();
        // walkingView is null when no panel was added, so the removal is skipped.
        if (activity.walkingView != null) {
            activity.mapviewLayout.removeView(activity.walkingView);
        }
    }
}
