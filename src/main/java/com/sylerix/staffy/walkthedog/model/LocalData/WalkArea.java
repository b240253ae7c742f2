/*
 * Plain holder of the four extreme LatLng points of a walk, each read and written on its own. The
 * setters store whatever they get without comparing it with the current point, so the code that
 * tracks the walk decides when a new point pushes a side outward.
 */
package com.sylerix.staffy.walkthedog.model.LocalData;

import com.amap.api.maps.model.LatLng;

/**
 * The four extreme points reached during a walk: top (largest latitude), bottom (smallest
 * latitude), left (smallest longitude) and right (largest longitude). Each side is a whole point,
 * not a single coordinate. All four are null until set, and nothing here keeps them consistent.
 */
public class WalkArea {

    private LatLng top;
    private LatLng bottom;
    private LatLng left;
    private LatLng right;

    public LatLng getTop() {
        return top;
    }

    public void setTop(LatLng top) {
        this.top = top;
    }

    public LatLng getBottom() {
        return bottom;
    }

    public void setBottom(LatLng bottom) {
        this.bottom = bottom;
    }

    public LatLng getLeft() {
        return left;
    }

    public void setLeft(LatLng left) {
        this.left = left;
    }

    public LatLng getRight() {
        return right;
    }

    public void setRight(LatLng right) {
        this.right = right;
    }
}
