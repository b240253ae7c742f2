/*
 * Camera callback that does nothing on finish. If the camera animation is cancelled, it jumps
 * straight to the selected marker instead.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

//地图相关功能
class RecenterCameraCallback implements AMap.CancelableCallback {

    final MainActivity activity;

    RecenterCameraCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        //do nothing
    }

    @Override
    public void onCancel() {
        // Every object used below is null-checked first, so a cancel with no selected marker or no
        // camera state leaves the camera alone.
        if (activity.aMap != null && activity.aMap.getCameraPosition() != null
                && activity.selectedMarker != null && activity.selectedMarker.getPosition() != null) {
            // Keeps the current zoom, tilt and bearing and only recentres. moveCamera is
            // immediate, so there is no second animation to cancel.
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(activity.selectedMarker.getPosition().latitude,
                            activity.selectedMarker.getPosition().longitude), activity.aMap.getCameraPosition().zoom,
                            activity.aMap.getCameraPosition().tilt,
                            activity.aMap.getCameraPosition().bearing)));
        }
    }
}
