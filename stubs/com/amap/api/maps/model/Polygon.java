package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap map SDK's Polygon: keeps the corners and style it was added with; remove() drops it from its AMap. */
public final class Polygon {
    private final AMap map;
    private final List<LatLng> points;
    private final float zIndex, strokeWidth;
    private final int fillColor, strokeColor;

    /** Made by AMap.addPolygon. */
    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.zIndex = options.zIndex;
        this.strokeWidth = options.strokeWidth;
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
