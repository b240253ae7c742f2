package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's WalkStep: one leg of a walk path, its points and length (m). */
public class WalkStep {
    private final List<LatLonPoint> polyline;
    private final float distance;

    public WalkStep(List<LatLonPoint> polyline, float distance) {
        this.polyline = new ArrayList<>(polyline);
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }
}
