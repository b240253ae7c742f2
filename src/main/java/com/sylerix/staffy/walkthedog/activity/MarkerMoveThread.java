/*
 * Runs on its own thread and walks one marker in dogMarkers, picked by index, along a straight
 * line from start to end. It first resets the marker to start. It then steps the latitude and
 * derives each longitude from the line's slope and intercept, pausing 40 ms per step. When the
 * walk ends it sets the marker's MyMarker isFinish flag.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.model.LatLng;
import com.sylerix.staffy.walkthedog.model.LocalData.MyMarker;

import app.utils.LatLngUtils;

/**
 * Moves a dog marker step by step along the straight line from start to end.
 */
class MarkerMoveThread extends Thread {

    final MainActivity activity;
    final int index;
    final LatLng start;
    final LatLng end;

    MarkerMoveThread(MainActivity activity, int index, LatLng start, LatLng end) {
        this.activity = activity;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        MyMarker myMarker = (MyMarker) activity.dogMarkers.get(index).getObject();
        activity.dogMarkers.get(index).setPosition(start);
        double k = LatLngUtils.slope(start, end);
        // The direction is 1 when heading south.
        int direction = start.latitude > end.latitude ? 1 : 0;
        double intercept = LatLngUtils.intercept(k, start);
        double distance = Math.abs(start.latitude - end.latitude);
        // distance2 is the straight-line gap in degrees. Dividing it by 40 means stepDelta
        // receives one fortieth of the gap.
        double distance2 = Math.sqrt((start.latitude - end.latitude) * (start.latitude - end.latitude) + (start.longitude - end.longitude) * (start.longitude - end.longitude));
        double move;

        if (direction == 1)
            move = LatLngUtils.stepDelta(k, distance2 / 40);
        else {
            move = LatLngUtils.stepDelta(k, distance2 / 40) * -1;
        }
        // Equal latitudes leave no latitude to step through, so the marker jumps straight to end.
        if (distance == 0) {
            activity.dogMarkers.get(this.index).setPosition(end);
            myMarker.setIsFinish(true);
        } else {
            double i = start.latitude;
            // With direction 1 the loop runs while i is above end's latitude; with direction 0 it
            // runs while i is at or below it. For example, start 30.000 and end 29.990 give
            // direction 1, so the loop runs while i > 29.990.
            while (!((i > end.latitude) ^ (direction == 1))) {

                LatLng latLng;
                // A slope equal to Double.MAX_VALUE is treated as a vertical line, so the
                // longitude stays at start's.
                if (k != Double.MAX_VALUE)
                    latLng = new LatLng(i, (i - intercept) / k);
                else
                    latLng = new LatLng(i, start.longitude);
                activity.dogMarkers.get(this.index).setPosition(latLng);

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i -= move;
            }
            myMarker.setIsFinish(true);
        }
    }
}
