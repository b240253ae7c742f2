package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

//动画被取消时直接移动到狗狗定位点
class ResetCameraCallback2 implements AMap.CancelableCallback {
    /**
     * This field holds the runnable; activity.activity.activity reaches MainActivity.
     */
    final MoveCameraToDogRunnable activity;
    ResetCameraCallback2(MoveCameraToDogRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        //do nothing
    }

    @Override
    public void onCancel() {
        // Same target as MoveCameraToDogRunnable: zoom 17 with tilt and bearing 0.
        activity.activity.activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(activity.activity.activity.currentLat, activity.activity.activity.currentLng), 17, 0, 0)));
    }
}
