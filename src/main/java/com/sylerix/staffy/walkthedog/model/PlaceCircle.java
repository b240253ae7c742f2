/*
 * Pairs a map Circle with a String id; both fields are public, so the accessors can be bypassed,
 * and nothing ties the id to the circle.
 */
package com.sylerix.staffy.walkthedog.model;

import com.amap.api.maps.model.Circle;

public class PlaceCircle {
    public Circle circle;
    public String circleId;

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
