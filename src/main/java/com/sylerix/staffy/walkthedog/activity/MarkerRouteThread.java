/*
 * Moves the user's own marker from start to end on its own thread, sleeping 50 ms per step. While
 * activity.walking is set, it draws the walked track one segment at a time through
 * drawTrackSegment with this index. It also records currentDistance and initialDistance and raises
 * dogMoving on each drawn step. After the walk it removes all routeLines; if walking is still set,
 * it then draws the back track and clears dogMoving.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.model.LatLng;

import app.utils.LogUtils;
import app.utils.LatLngUtils;

/**
 * Moves the own marker toward the next point and draws the walked track.
 */
class MarkerRouteThread extends Thread {

    final MainActivity activity;
    final LatLng start;
    final LatLng end;
    final int index;

    MarkerRouteThread(MainActivity activity, LatLng start, LatLng end, int index) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.index = index;
    }

    @Override
    public void run() {
        LatLng last = start;
        activity.myMarker.setPosition(start);
        activity.currentDistance = (float) LatLngUtils.distance(start, end);
        if (activity.initialDistance == 0) {
            activity.initialDistance = (float) LatLngUtils.distance(start, end);
        } else {
            activity.initialDistance = activity.currentDistance;
        }
        double k = LatLngUtils.slope(start, end);
        int direction = (start.latitude > end.latitude) ? 1 : 0;
        double intercept = LatLngUtils.intercept(k, start);
        // distance is the latitude gap divided by 29, and it only feeds the log line after the
        // loop.
        double distance = direction == 1 ? (start.latitude - end.latitude) / 29 : (end.latitude - start.latitude) / 29;
        double distance2 = Math.sqrt((start.latitude - end.latitude) * (start.latitude - end.latitude) + (start.longitude - end.longitude) * (start.longitude - end.longitude));
        double move;
        // The step comes from stepDelta given one eighteenth of the straight-line gap in degrees.
        // It is negated for direction 0, which covers a start at or south of end.
        if (direction == 1)
            move = LatLngUtils.stepDelta(k, distance2 / 18);
        else {
            move = LatLngUtils.stepDelta(k, distance2 / 18) * -1;
        }
        double i = start.latitude;
        int mCnt = 0;
        // This uses the same bound as MarkerMoveThread: with direction 1 the loop runs while i >
        // end latitude, otherwise while i <= end latitude. mCnt counts the steps.
        while (!((i > end.latitude) ^ (direction == 1))) {

            LatLng latLng;
            if (k != Double.MAX_VALUE) {
                latLng = new LatLng(i, (i - intercept) / k);
                if (activity.walking) {
                    activity.dogMoving = true;
                    activity.myMarker.setPosition(latLng);
                    activity.drawTrackSegment(last, latLng, this.index);
                }
                // last advances even when walking is off. A segment drawn after walking turns back
                // on therefore starts at the latest point, not at start.
                last = latLng;
            } else {
                latLng = new LatLng(i, start.longitude);
                if (activity.walking) {
                    activity.dogMoving = true;
                    // When start and end share a latitude, each pass redraws the whole
                    // start-to-end segment instead of a partial one.
                    if (start.latitude == end.latitude) {
                        activity.myMarker.setPosition(latLng);
                        activity.drawTrackSegment(start, end, this.index);
                    } else {
                        activity.myMarker.setPosition(latLng);
                        activity.drawTrackSegment(last, latLng, this.index);
                    }
                }
                last = latLng;
            }
            if (activity.searchLatLng != null) {
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mCnt++;
            i -= move;
        }
        LogUtils.log("mMove mCnt is" + mCnt + " length is " + distance + "start is " + start.latitude + "end is" + end.latitude + "Xmove is " + (distance / 15));
        // Every polyline in routeLines is removed once the loop ends, whether or not walking is
        // on.
        for (int j = 0; j < activity.routeLines.size(); j++)
            activity.routeLines.get(j).remove();
        // The back track is drawn and dogMoving is cleared only if walking is still set; otherwise
        // dogMoving keeps its last value.
        if (activity.walking) {
            activity.drawBackTrackSegment(start, end, this.index);
            activity.dogMoving = false;
        }
    }
}
