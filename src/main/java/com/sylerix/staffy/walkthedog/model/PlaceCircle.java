package com.sylerix.staffy.walkthedog.model;

import com.amap.api.maps.model.Circle;

public class PlaceCircle {
    public Circle circle;
    /**
     * Capitalised field; setCircleId assigns it unqualified, which only works while the parameter
     * name differs.
     */
    public String CircleId;

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }
}
