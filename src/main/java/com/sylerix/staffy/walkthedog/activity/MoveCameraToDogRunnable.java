/*
 * Runs 2000 ms after the entry animation ends. If the animated placeholder frame is still held, it
 * removes it and builds the bottom panel. It then animates the camera onto currentLat/currentLng
 * and reveals the dog marker.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

//移动地图中心到狗狗定位点
//定位点入场动画完毕后进行回调
class MoveCameraToDogRunnable implements Runnable {
    final ShowViewsAnimatorListener listener;
    MoveCameraToDogRunnable(ShowViewsAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The bottom panel is built only when animLayout is set, so a null field skips both the
        // removal and the panel.
        if (listener.activity.animLayout != null) {
            listener.activity.mapviewLayout.removeView(listener.activity.animLayout);
            listener.activity.buildBottomPanel();
        }
        //地图相关
        CameraUpdate update1 = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(listener.activity.currentLat, listener.activity.currentLng), 17, 0, 0));
        // Zoom 17 with no tilt or bearing, over 1000 ms. On cancel, MoveCameraToDogCallback jumps to
        // the same spot.
        listener.activity.aMap.animateCamera(update1, 1000, new MoveCameraToDogCallback(this));
        // Shown as the camera starts moving, not when it finishes. myMarker must already exist or
        // this throws.
        listener.activity.myMarker.setVisible(true);
    }

}
