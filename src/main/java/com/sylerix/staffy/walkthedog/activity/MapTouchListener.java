/*
 * Map touch handler that reacts only to ACTION_DOWN; moves and ups are ignored. On a touch-down it
 * pauses the location layer and drops out of camera follow mode once. It also turns a locate
 * button into a clickable back-to-location button. Which button it changes depends on whether a
 * walking panel is shown.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.R;

class MapTouchListener implements AMap.OnMapTouchListener {
    final MainActivity activity;

    MapTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // This is set on every touch-down, even when follow mode was already off.
                // RestoreMapClickListener clears it again.
                activity.locationLayerPaused = true;
                // Leaving follow mode switches to LOCATION_TYPE_LOCATE and re-centres once on
                // myMarker, keeping the current zoom, tilt and bearing. Before the first fix there
                // is no marker yet and the camera stays.
                if (activity.followLocation) {
                    activity.followLocation = false;
                    activity.aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                    if (activity.myMarker != null) {
                        activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(activity.myMarker.getPosition().latitude, activity.myMarker.getPosition().longitude),
                                activity.aMap.getCameraPosition().zoom,
                                activity.aMap.getCameraPosition().tilt,
                                activity.aMap.getCameraPosition().bearing)));
                    }
                }
                // When a walk panel is present, the walk locate button gets the back icon.
                // Otherwise the not-started screen's button gets it, and its icon view is looked
                // up by id on each touch.
                if (activity.walkingView != null) {
                    activity.walkLocationLayout.setClickable(true);
                    activity.walkLocationIcon.setImageResource(R.mipmap.location_bt_back);
                } else {
                    activity.notStartLocationLayout.setClickable(true);
                    ((ImageView) activity.findViewById(R.id.iv_notstart_location_bt)).setImageResource(R.mipmap.location_bt_back);
                }
                break;
            }
        }
    }
}
