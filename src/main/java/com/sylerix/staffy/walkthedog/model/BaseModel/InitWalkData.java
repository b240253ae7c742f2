/*
 * Extends WalkData with the fields of one walk session, each a package-private field behind a
 * getter and a setter with no logic. The models beside it use snake_case, but these names are
 * camelCase, so any name-based mapping must use these exact spellings. Raw values such as mileage
 * and their format counterparts are stored separately and never derived from each other.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

public class InitWalkData extends WalkData {

    String userId;
    /**
     * Holds a list of dog id strings, so one session can refer to several dogs. The list is stored
     * and returned by reference and is null until set.
     */
    ArrayList<String> dogId;
    String sign;
    String startAt;
    String endAt;
    /**
     * Counts, sums, coordinates and durations are all Strings, so any numeric comparison or
     * arithmetic needs parsing by the caller, which must also handle null or non-numeric text.
     */
    String redNum;
    String redMoneySum;
    String lastestGeo;
    String lastestLat;
    String lastestLong;
    String duration;
    String playDuration;
    String mileage;
    /**
     * The format fields are not computed from redMoneySum, duration or mileage, so setting a raw
     * value leaves its formatted partner unchanged.
     */
    String formatRedMoneySum;
    String formatDuration;
    String formatMileage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<String> getDogId() {
        return dogId;
    }

    public void setDogId(ArrayList<String> dogId) {
        this.dogId = dogId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getRedNum() {
        return redNum;
    }

    public void setRedNum(String redNum) {
        this.redNum = redNum;
    }

    public String getRedMoneySum() {
        return redMoneySum;
    }

    public void setRedMoneySum(String redMoneySum) {
        this.redMoneySum = redMoneySum;
    }

    public String getLastestGeo() {
        return lastestGeo;
    }

    public void setLastestGeo(String lastestGeo) {
        this.lastestGeo = lastestGeo;
    }

    public String getLastestLat() {
        return lastestLat;
    }

    public void setLastestLat(String lastestLat) {
        this.lastestLat = lastestLat;
    }

    public String getLastestLong() {
        return lastestLong;
    }

    public void setLastestLong(String lastestLong) {
        this.lastestLong = lastestLong;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getFormatRedMoneySum() {
        return formatRedMoneySum;
    }

    public void setFormatRedMoneySum(String formatRedMoneySum) {
        this.formatRedMoneySum = formatRedMoneySum;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public String getFormatMileage() {
        return formatMileage;
    }

    public void setFormatMileage(String formatMileage) {
        this.formatMileage = formatMileage;
    }
}
