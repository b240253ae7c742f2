/*
 * Plain value holder for a date, a geo string, latitude, longitude and an int place id, with
 * accessors that store and return them unchanged.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * walk的位置明细
 */
public class WalkDataInfo {

    private String date;
    private String geo;
    private double lat;
    /**
     * The key is "long" because that word is a Java keyword and cannot name a field. The
     * primitives lat, lon and placeId read 0 when unset, not null.
     */
    @SerializedName("long")
    private double lon;
    private int placeId;

    public void setDate(String date) {
        this.date = date;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public String getDate() {
        return date;
    }

    public String getGeo() {
        return geo;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getPlaceId() {
        return placeId;
    }
}
