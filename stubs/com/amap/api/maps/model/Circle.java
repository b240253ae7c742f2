package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** Stand-in for the AMap map SDK's Circle: keeps centre, radius, style and visibility; remove() drops it from its AMap. */
public final class Circle {
    private final AMap map;
    private final LatLng center;
    private final double radius;
    private final int strokeColor, fillColor;
    private final float strokeWidth;
    private volatile boolean visible = true;

    /** Made by AMap.addCircle. */
    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * This only stores the flag; the SDK's Circle also shows or hides the circle on the map.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
