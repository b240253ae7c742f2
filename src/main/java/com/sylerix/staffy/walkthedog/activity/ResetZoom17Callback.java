/*
 * Camera animation callback that acts only on cancel. It jumps straight to myMarker at zoom 17,
 * tilt 79.74066 and the activity's cameraBearing, so an interrupted animation still lands on that
 * view.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class ResetZoom17Callback implements AMap.CancelableCallback {
    final MainActivity activity;

    ResetZoom17Callback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
        activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(activity.myMarker.getPosition().latitude, activity.myMarker.getPosition().longitude),
                17f,
                79.74066f,
                activity.cameraBearing)));
    }
}
