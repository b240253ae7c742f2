/*
 * Handles the locate button on the main map. An accepted tap hides any open marker info window,
 * clears the selection, turns location following back on, stores the user's position in
 * centerLat/centerLng and animates the camera there over one second. The position comes from
 * myMarker when it exists, else from currentLat/currentLng, and LocateCameraCallback completes the
 * move if the animation is cancelled.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.R;

import app.utils.ClickGuard;

class LocateClickListener implements View.OnClickListener {
    final MainActivity outerActivity;

    LocateClickListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            if (outerActivity.selectedMarker != null) {
                // The window is hidden before the selection is cleared, so it does not stay open
                // for a marker that is no longer selected.
                if (outerActivity.selectedMarker.isInfoWindowShown()) {
                    outerActivity.selectedMarker.hideInfoWindow();
                }
                outerActivity.selectedMarker = outerActivity.myMarker;

                outerActivity.selectedMarker = null;
            }
            outerActivity.locationLayerPaused = false;
            outerActivity.followLocation = true;

            //小蓝点
            if (outerActivity.walking) {
                outerActivity.aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
            }

            if (outerActivity.walkLocationIcon != null) {
                outerActivity.aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
                outerActivity.walkLocationIcon.setImageResource(R.mipmap.location_bt_nor);
            }
            // The centerLat/centerLng written here are also LocateCameraCallback's fallback target
            // when myMarker is null.
            if (outerActivity.myMarker != null) {
                outerActivity.centerLat = outerActivity.myMarker.getPosition().latitude;
                outerActivity.centerLng = outerActivity.myMarker.getPosition().longitude;
            } else {
                outerActivity.centerLat = outerActivity.currentLat;
                outerActivity.centerLng = outerActivity.currentLng;
            }
            // 当前屏幕中心点坐标
            LatLng latLngNew = new LatLng(outerActivity.centerLat, outerActivity.centerLng);
            // Zoom, tilt and bearing are copied from the current camera, so only the position
            // moves.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngNew,
                    outerActivity.aMap.getCameraPosition().zoom, outerActivity.aMap.getCameraPosition().tilt, outerActivity.aMap.getCameraPosition().bearing));

            outerActivity.aMap.animateCamera(cameraUpdate, 1000, new LocateCameraCallback(this));

        }
    }
}
