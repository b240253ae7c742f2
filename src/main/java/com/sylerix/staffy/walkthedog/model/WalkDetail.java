/*
 * Holds one walk's figures: preformatted mileage and duration strings next to raw integer counts,
 * text timestamps, a text flag, a WalkData object and a list of WalkDog values. Every field has a
 * plain getter and setter with no checks or conversion. As a result, this class does not keep the
 * formatted strings in step with the integer values.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.WalkData;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkDog;

import java.util.ArrayList;

public class WalkDetail {

    /**
     * Display text for mileage, set separately from the integer mileage field; nothing here
     * derives one from the other.
     */
    private String format_mileage;

    private String format_duration;

    private String id;

    private String sign;

    /**
     * user_id is an int while id is a String, so compare each only with values of the same type.
     */
    private int user_id;

    /**
     * Int fields default to 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int duration;

    private int play_duration;

    private int mileage;

    private int red_num;

    /**
     * Money total kept as text, unlike the int red_num count beside it; parse it before doing
     * arithmetic.
     */
    private String red_money_sum;

    /**
     * Timestamps are plain strings, with no parsing and no check that start_at comes before
     * end_at.
     */
    private String start_at;

    private String end_at;

    private String created_at;

    private String updated_at;

    /**
     * Text flag that also exists on WalkDetailInfo and WalkEnd; each copy is set on its own.
     */
    private String whetherCanGetShareRed;

    public String getWhetherCanGetShareRed() {
        return whetherCanGetShareRed;
    }

    public void setWhetherCanGetShareRed(String whetherCanGetShareRed) {
        this.whetherCanGetShareRed = whetherCanGetShareRed;
    }

    public String getFormat_mileage() {
        return format_mileage;
    }

    public void setFormat_mileage(String format_mileage) {
        this.format_mileage = format_mileage;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRed_num(int red_num) {
        this.red_num = red_num;
    }

    public void setRed_money_sum(String red_money_sum) {
        this.red_money_sum = red_money_sum;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public int getMileage() {
        return mileage;
    }

    public int getRed_num() {
        return red_num;
    }

    public String getRed_money_sum() {
        return red_money_sum;
    }

    public String getStart_at() {
        return start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Package-private, unlike the private fields above, so classes in this package can read them
     * directly as well as through the accessors.
     */
    WalkData walk_data;
    ArrayList<WalkDog> walk_dogs;

    public WalkData getWalk_data() {
        return walk_data;
    }

    public void setWalk_data(WalkData walk_data) {
        this.walk_data = walk_data;
    }

    public ArrayList<WalkDog> getWalk_dogs() {
        return walk_dogs;
    }

    public void setWalk_dogs(ArrayList<WalkDog> walk_dogs) {
        this.walk_dogs = walk_dogs;
    }
}
