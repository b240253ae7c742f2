package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for the AMap map SDK's Projection: the visible region is worked out from the camera and
 * the MapView's size with the Web-Mercator scale (256 px tiles, tilt and bearing ignored).
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double halfLng = width / 2.0 * 360.0 / worldPx;
        double centreY = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2));
        double halfY = height / 2.0 * 2 * Math.PI / worldPx;
        double north = Math.toDegrees(Math.atan(Math.sinh(centreY + halfY)));
        double south = Math.toDegrees(Math.atan(Math.sinh(centreY - halfY)));
        LatLng sw = new LatLng(south, camera.target.longitude - halfLng);
        LatLng ne = new LatLng(north, camera.target.longitude + halfLng);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
