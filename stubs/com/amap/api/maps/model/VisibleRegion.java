package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK's VisibleRegion: only the box of the visible map (latLngBounds). */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
