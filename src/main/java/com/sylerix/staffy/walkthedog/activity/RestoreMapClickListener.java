/*
 * Click handler that leaves place-establish mode and restores the normal map. It resets the
 * establish flags, destroys the establish marker, and re-shows the user marker, place markers,
 * surround circles and top overlay. It then resumes the location layer and resets the camera to
 * the 2D or centred view. Finally it shows the not-established dialog, schedules
 * ShowPanelsRunnable after 500 ms during a walk, and schedules ResetLayoutRunnable after 200 ms.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.sylerix.staffy.walkthedog.R;
import app.dialog.NotEstablishedDialog;

class RestoreMapClickListener implements View.OnClickListener {
    final MainActivity activity;

    RestoreMapClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstEstablishStep = true;
        activity.establishingPlace = false;
        if (activity.establishMarker != null) {
            activity.establishMarker.destroy();
        }
        if (activity.myMarker != null && !activity.myMarker.isVisible()) {
            activity.myMarker.setVisible(true);
        }
        // Only hidden markers and circles are switched on; visible ones are left as they are.
        for (int i = 0; i < activity.placeMarkers.size(); i++) {
            if (!activity.placeMarkers.get(i).isVisible()) {
                activity.placeMarkers.get(i).setVisible(true);
            }
        }
        for (int i = 0; i < activity.surroundCircles.size(); i++) {
            if (!activity.surroundCircles.get(i).isVisible()) {
                activity.surroundCircles.get(i).setVisible(true);
            }
        }
        // This undoes the pause that MapTouchListener sets on touch-down.
        activity.locationLayerPaused = false;
        if (activity.placeTopView != null) {
            activity.placeTopView.setVisibility(View.VISIBLE);
        }
        if (activity.mapIs2D) {
            activity.moveCameraTo2D();
        } else {
            activity.moveCameraToCenter();
        }
        // The marker selection is cleared after the camera reset, so no place stays selected.
        activity.selectedMarker = null;
        if (activity.walking) {
            new Handler().postDelayed(new ShowPanelsRunnable(this), 500);
        }
        NotEstablishedDialog notEstablishedDialog = new NotEstablishedDialog();
        notEstablishedDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
        notEstablishedDialog.show(activity.getSupportFragmentManager(), "notes");
        new Handler().postDelayed(new ResetLayoutRunnable(this), 200);
    }
}
