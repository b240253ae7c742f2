/*
 * On click, ends place establishment in MainActivity and submits the new place. It re-enables the
 * time layouts and shows any hidden markers and surround circles. It moves the camera to the
 * establish marker, or to the user's marker when there is none. It then sends createPlace on an IO
 * thread with the position, week range, times and address, and PlaceCreateSubscriber receives the
 * reply on the main thread.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import app.network.ApiServiceHolder;
import app.utils.LogUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Submits the newly established place.
 */
class SubmitPlaceClickListener implements View.OnClickListener {

    final MainActivity activity;

    SubmitPlaceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.endTimeLayout.setClickable(true);
        activity.startTimeLayout.setClickable(true);
        activity.establishingPlace = false;
        // myMarker may be null, and this code only shows it, never creates it.
        if (activity.myMarker != null && !activity.myMarker.isVisible()) {
            activity.myMarker.setVisible(true);
        }
        // These loops make visible only the place markers and circles that are hidden; visible
        // ones are left alone.
        for (int i = 0; i < activity.placeMarkers.size(); i++) {
            if (!activity.placeMarkers.get(i).isVisible())
                activity.placeMarkers.get(i).setVisible(true);
        }
        for (int i = 0; i < activity.surroundCircles.size(); i++) {
            if (!activity.surroundCircles.get(i).isVisible()) {
                activity.surroundCircles.get(i).setVisible(true);
            }
        }
        activity.locationLayerPaused = false;
        if (activity.placeTopView != null) activity.placeTopView.setVisibility(View.VISIBLE);
        activity.headLayout.setVisibility(View.VISIBLE);

        if (activity.establishMarker != null) {
            // The two branches differ only in the tilt argument of CameraPosition (target, zoom,
            // tilt, bearing): 79.74066 when mapIs2D is set, 0 otherwise. Without establishMarker,
            // myMarker must be non-null.
            if (activity.mapIs2D) {
                activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(activity.establishMarker.getPosition().latitude, activity.establishMarker.getPosition().longitude), 18.751337f, 79.74066f, 0)));
            } else {
                activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(activity.establishMarker.getPosition().latitude, activity.establishMarker.getPosition().longitude), 18.751337f, 0, 0)));
            }
        } else if (activity.mapIs2D)
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(activity.myMarker.getPosition().latitude, activity.myMarker.getPosition().longitude), 18.751337f, 79.74066f, 0)));
        else
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(activity.myMarker.getPosition().latitude, activity.myMarker.getPosition().longitude), 18.751337f, 0, 0)));
        // The submitted point is establishMarker's position, or currentLat and currentLng when
        // there is no marker. myMarker's position is only used for the camera.
        final LatLng latLng;
        if (activity.establishMarker != null) latLng = activity.establishMarker.getPosition();
        else {
            latLng = new LatLng(activity.currentLat, activity.currentLng);
        }
        LogUtils.log("lalalalala is" + latLng.latitude + "mmm" + latLng.latitude);
        // Week indices are sent as decimal strings, so weekStartIndex 0 becomes "0". The times are
        // the text currently shown in startTimeText and endTimeText.
        Subscription subscription = ApiServiceHolder.getInstance().createPlace(
                "25",
                latLng.latitude + "",
                latLng.longitude + "",
                activity.weekStartIndex + "",
                activity.weekEndIndex + "",
                activity.startTimeText.getText().toString(),
                activity.endTimeText.getText().toString(),
                activity.address
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new PlaceCreateSubscriber(this));
        activity.addSubscription(subscription);
    }
}
