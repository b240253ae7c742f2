/*
 * Groups walks under one date string, together with a mileage total in raw and formatted form.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

public class WalkGroup {

    String date;
    String format_total_mileage;
    /**
     * total_mileage is stored as given and is not computed from the walks list, so the two can
     * disagree if one is changed without the other.
     */
    String total_mileage;
    ArrayList<Walk> walks;

    public String getFormat_total_mileage() {
        return format_total_mileage;
    }

    public void setFormat_total_mileage(String format_total_mileage) {
        this.format_total_mileage = format_total_mileage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(String total_mileage) {
        this.total_mileage = total_mileage;
    }

    public ArrayList<Walk> getWalks() {
        return walks;
    }

    public void setWalks(ArrayList<Walk> walks) {
        this.walks = walks;
    }
}
