/*
 * Once the camera move toward a tapped marker ends, opens that marker's info window and loads its
 * place details.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

//地图标记相关类
//定位点点击后显示定位点相关信息
class ShowInfoWindowCallback implements AMap.CancelableCallback {
    final MainActivity activity;
    final Marker marker;
    ShowInfoWindowCallback(MainActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onFinish() {
        marker.showInfoWindow();
        activity.loadPlaceDetailById();
    }

    /**
     * Cancel does the same as finish, so an interrupted camera move still shows the details.
     */
    @Override
    public void onCancel() {
        marker.showInfoWindow();
        activity.loadPlaceDetailById();
    }
}
