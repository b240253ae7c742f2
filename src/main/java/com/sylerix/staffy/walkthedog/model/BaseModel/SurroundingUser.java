/*
 * Adds a string position pair to the user and dog fields inherited from UserWithDog, through plain
 * accessors.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * A nearby user with dogs and a position. Position is kept as strings, whereas WalkDataInfo keeps
 * lat and long as doubles; callers parse these before use.
 */
public class SurroundingUser extends UserWithDog {

    /**
     * Latitude as text. Double.parseDouble throws NumberFormatException on an empty or non-numeric
     * value, so parse it before use.
     */
    private String lat;
    /**
     * long is a Java keyword, so the field is named lon and SerializedName maps it to the JSON key
     * "long".
     */
    @SerializedName("long")
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
