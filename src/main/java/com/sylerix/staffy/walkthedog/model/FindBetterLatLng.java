/*
 * Pairs a map coordinate with a long time value in public fields.
 */
package com.sylerix.staffy.walkthedog.model;

import com.amap.api.maps.model.LatLng;

public class FindBetterLatLng {
    public LatLng lastLatLng;
    public long lastTime;
}
