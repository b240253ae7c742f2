/*
 * Camera animation callback that does nothing on finish. On cancel it jumps the camera to
 * myMarker's position and keeps the current zoom, tilt and bearing, so an interrupted animation
 * still ends centred on the marker.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class ResetCameraCallback implements AMap.CancelableCallback {
    final MainActivity activity;

    ResetCameraCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
        // With no map or no camera position there is no zoom, tilt or bearing to keep, so it
        // returns without moving.
        if (activity.aMap == null || activity.aMap.getCameraPosition() == null) {
            return;
        }
        activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(activity.myMarker.getPosition().latitude, activity.myMarker.getPosition().longitude),
                activity.aMap.getCameraPosition().zoom,
                activity.aMap.getCameraPosition().tilt,
                activity.aMap.getCameraPosition().bearing)));
    }
}
