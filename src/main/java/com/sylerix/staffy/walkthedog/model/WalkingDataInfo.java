/*
 * Wraps one WalkingData value in a single field with a getter and setter.
 */
package com.sylerix.staffy.walkthedog.model;

public class WalkingDataInfo {
    WalkingData walkingData;

    public WalkingData getWalkingData() {
        return walkingData;
    }

    public void setWalkingData(WalkingData walkingData) {
        this.walkingData = walkingData;
    }
}
