package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

/**
 * Stand-in for the AMap map SDK's Marker: keeps position, icon, title, snippet, object, visibility
 * and the options it was added with as plain values; remove()/destroy() drop it from its AMap, and
 * showInfoWindow() asks the map's InfoWindowAdapter for the window view.
 */
public final class Marker {
    private final AMap map;
    private volatile LatLng position;
    private final String title;
    private final String snippet;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private final float anchorU, anchorV, zIndex;
    private final boolean draggable, flat;
    private final int infoWindowOffsetX, infoWindowOffsetY;
    private volatile boolean visible;
    private boolean perspective;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        if (options.icon != null) icons.add(options.icon);
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
        this.visible = options.visible;
        this.draggable = options.draggable;
        this.flat = options.flat;
        this.infoWindowOffsetX = options.infoWindowOffsetX;
        this.infoWindowOffsetY = options.infoWindowOffsetY;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * This only stores the position; the SDK's Marker also moves the marker on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return new ArrayList<>(icons);
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) return;
        icons.clear();
        icons.add(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * This only stores the flag; the SDK's Marker also shows or hides the marker on the map.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void showInfoWindow() {
        if (removed) return;
        map.showInfoWindow(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) return;
        infoWindowShown = false;
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (removed) return;
        hideInfoWindow();
        removed = true;
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
