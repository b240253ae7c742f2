/*
 * Camera animation callback: if the animated move toward the dog's location is cancelled, it sets
 * the camera straight on the target, so the map still ends up at the dog.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

//动画被取消时直接移动到狗狗定位点
class MoveCameraToDogCallback implements AMap.CancelableCallback {
    /**
     * The map and coordinates are reached through runnable.listener.activity.
     */
    final MoveCameraToDogRunnable runnable;
    MoveCameraToDogCallback(MoveCameraToDogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {
        //do nothing
    }

    @Override
    public void onCancel() {
        // Same target as MoveCameraToDogRunnable: zoom 17 with tilt and bearing 0.
        runnable.listener.activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(runnable.listener.activity.currentLat, runnable.listener.activity.currentLng), 17, 0, 0)));
    }
}
