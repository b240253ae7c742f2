package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AMap map SDK's PolylineOptions: plain builder of a line's points and style. */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    final List<Integer> colorValues = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;
    boolean visible = true;
    float zIndex;
    boolean useGradient;

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        colorValues.clear();
        colorValues.addAll(colors);
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
