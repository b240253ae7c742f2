package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap map SDK's Polyline: keeps the points and style it was added with; remove() drops it from its AMap. */
public final class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private final List<Integer> colorValues;
    private final float width, zIndex;
    private final int color;
    private final boolean visible, useGradient;

    /** Made by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.colorValues = new ArrayList<>(options.colorValues);
        this.width = options.width;
        this.zIndex = options.zIndex;
        this.color = options.color;
        this.visible = options.visible;
        this.useGradient = options.useGradient;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
