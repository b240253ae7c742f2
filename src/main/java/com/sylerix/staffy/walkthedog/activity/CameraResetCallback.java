/*
 * Map camera callback that does nothing when an animation finishes, and on a cancelled one snaps
 * the camera, without animating, onto myMarker's position while keeping the current zoom, tilt and
 * bearing.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class CameraResetCallback implements AMap.CancelableCallback {
    final MainActivity activity;

    CameraResetCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {
        // Skips the reset when the map or its camera position is not there yet, since zoom, tilt
        // and bearing are read from it.
        if (activity.aMap != null && activity.aMap.getCameraPosition() != null) {
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(
                            activity.myMarker.getPosition().latitude,
                            activity.myMarker.getPosition().longitude),
                            activity.aMap.getCameraPosition().zoom,
                            activity.aMap.getCameraPosition().tilt,
                            activity.aMap.getCameraPosition().bearing
                    )));
        }
    }
}
