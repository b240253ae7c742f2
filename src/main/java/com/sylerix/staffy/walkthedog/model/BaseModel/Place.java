/*
 * Bean for one place with accessor pairs only. No field is checked or converted, so parsing lat,
 * lon and user_count and checking the weekday range are left to callers.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * A dog park. Position and user count are strings, while the opening weekdays are ints that
 * default to zero.
 */
public class Place {

    /**
     * Id kept as text.
     */
    private String id;
    /**
     * Latitude as text. Double.parseDouble on it throws NumberFormatException if it is empty or
     * not numeric, and the same holds for lon.
     */
    private String lat;
    /**
     * long is a Java keyword, so the field is named lon and SerializedName maps it to the JSON key
     * "long".
     */
    @SerializedName("long")
    private String lon;
    /**
     * A count kept as text; callers parse it, so it must hold an integer.
     */
    private String user_count;
    /**
     * Weekdays 1 to 7. A missing value reads as 0, which matches no day.
     */
    private int week_start;
    /**
     * Last opening weekday, with the same range and zero default as week_start.
     */
    private int week_end;
    /**
     * Opening hours as display text such as "08:00".
     */
    private String time_start;
    /**
     * Closing time in the same text form as time_start. Zero-padded values such as "08:00" and
     * "20:00" sort in time order as strings, but unpadded ones such as "8:00" do not.
     */
    private String time_end;
    /**
     * Address text of the place.
     */
    private String surrounding;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public int getWeek_start() {
        return week_start;
    }

    public void setWeek_start(int week_start) {
        this.week_start = week_start;
    }

    public int getWeek_end() {
        return week_end;
    }

    public void setWeek_end(int week_end) {
        this.week_end = week_end;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }
}
