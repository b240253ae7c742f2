/*
 * Plain data holder for one walk record: one text field per value, each with a getter and a setter
 * and no logic in between. Each setter stores its argument as given, so nothing here parses
 * numbers, checks formats or keeps the raw mileage and its display form in step.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * One finished walk. All values are text and are null until set. The format_ fields are display
 * forms set on their own and not derived from the raw ones.
 */
public class Walk {

    private String id;
    private String mileage;
    /**
     * Money total as "int.dd" text.
     */
    private String red_money_sum;
    private String format_created_at;
    private String format_duration;
    private String format_mileage;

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

    /**
     * The setter does not enforce the "int.dd" shape, so a reader that parses this text must still
     * handle null or any other string.
     */
    public String getRed_money_sum() {
        return red_money_sum;
    }

    public void setRed_money_sum(String red_money_sum) {
        this.red_money_sum = red_money_sum;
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

    public String getFormat_mileage() {
        return format_mileage;
    }

    public void setFormat_mileage(String format_mileage) {
        this.format_mileage = format_mileage;
    }
}
