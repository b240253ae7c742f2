/*
 * Toggles the main map between its 2D and 3D camera modes, keeping mapIs2D and the button label in
 * step; the label names the mode just entered.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.TextView;
import com.amap.api.maps.AMap;

class MapModeToggleListener implements View.OnClickListener {
    final MainActivity outerActivity;
    final TextView modeButton;

    MapModeToggleListener(MainActivity outerActivity, TextView modeButton) {
        this.outerActivity = outerActivity;
        this.modeButton = modeButton;
    }

    @Override
    public void onClick(View v) {
        if (outerActivity.mapIs2D) {
            outerActivity.mapIs2D = false;
            modeButton.setText("3D");

            outerActivity.moveCameraToCenter();
            // Only leaving 2D changes the location type; entering 2D just calls moveCameraTo2D and
            // keeps whatever type was set before.
            outerActivity.aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        } else {
            outerActivity.mapIs2D = true;
            modeButton.setText("2D");

            outerActivity.moveCameraTo2D();
        }
    }
}
