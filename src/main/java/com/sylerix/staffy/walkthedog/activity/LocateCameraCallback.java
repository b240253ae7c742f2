/*
 * Completion callback for the locate button's one-second camera animation. When that animation is
 * cancelled, the camera jumps straight to the user's marker, or to centerLat/centerLng when there
 * is no marker.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class LocateCameraCallback implements AMap.CancelableCallback {
    final LocateClickListener outerListener;

    LocateCameraCallback(LocateClickListener outerListener) {
        this.outerListener = outerListener;
    }

    /**
     * A finished animation has already reached its target, so nothing is needed here.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {
        // The map and its camera position are both read again below, so either being null skips
        // the move.
        if (outerListener.outerActivity.aMap != null) {
            if (outerListener.outerActivity.aMap.getCameraPosition() != null) {
                // 没有自身标记时退回到中心点坐标
                LatLng target = outerListener.outerActivity.myMarker != null
                        ? outerListener.outerActivity.myMarker.getPosition()
                        : new LatLng(outerListener.outerActivity.centerLat, outerListener.outerActivity.centerLng);
                // moveCamera jumps without animation; zoom, tilt and bearing are kept and only the
                // target changes.
                outerListener.outerActivity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(target.latitude,
                        target.longitude), outerListener.outerActivity.aMap.getCameraPosition().zoom, outerListener.outerActivity.aMap.getCameraPosition().tilt, outerListener.outerActivity.aMap.getCameraPosition().bearing)));
            }
        }
    }
}
