package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's WalkRouteOverlay: addToMap() adds one polyline through the start, the
 * path's points and the end; removeFromMap() removes it; zoomToSpan() centres the camera on them.
 */
public class WalkRouteOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        points.add(toLatLng(start));
        for (WalkStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) points.add(toLatLng(p));
        }
        points.add(toLatLng(end));
    }

    /**
     * Draws a single line with no start, end or step markers, so setNodeIconVisibility changes
     * nothing; the SDK's overlay also adds those markers.
     */
    public void addToMap() {
        removeFromMap();
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(18f).color(0xFF6DB74D));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) builder.include(p);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
