/*
 * Holds one record of seven string fields with a getter and setter for each, and no logic. Every
 * value, including the mileage and the format_ fields, is stored and returned exactly as set, with
 * no parsing, checking or formatting. Fields that were never set read as null.
 */
package com.sylerix.staffy.walkthedog.model.LocalData;

public class ChildEntity {


    private String date;
    private String id;
    private String mileage;//里程
    private String dosomething;
    private String format_created_at;
    private String format_duration;
    private String format_mileage_metric;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDosomething() {
        return dosomething;
    }

    public void setDosomething(String dosomething) {
        this.dosomething = dosomething;
    }

    public String getFormat_created_at() {
        return format_created_at;
    }

    public void setFormat_created_at(String format_created_at) {
        this.format_created_at = format_created_at;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getFormat_mileage_metric() {
        return format_mileage_metric;
    }

    public void setFormat_mileage_metric(String format_mileage_metric) {
        this.format_mileage_metric = format_mileage_metric;
    }

    /**
     * Second accessor pair for the same dosomething field as getDosomething and setDosomething. A
     * value written through either pair is read back through both, because no separate field
     * stands behind it.
     */
    public String getDoingSomThing(){
        return dosomething;
    }

    public void setDoingSomThing(String Doing_SomThing){
        this.dosomething = Doing_SomThing;
    }
}
