/*
 * Carries the data for one marker: a place id and name, start and end time and week strings,
 * details of one dog, a start and an end LatLng from the AMap library, and two boolean flags. It
 * is a plain holder of getters and setters with no logic. Nothing is validated or parsed, and each
 * setter stores the reference it is given. String and LatLng fields read null until set, and the
 * booleans read false.
 */
package com.sylerix.staffy.walkthedog.model.LocalData;

import com.amap.api.maps.model.LatLng;

public class MyMarker {
    private String placeId;
    private String time_start;
    private String time_end;
    /**
     * The time and week bounds are plain strings kept in pairs. Nothing here checks that a start
     * comes before its end or that the strings share one format.
     */
    private String week_start;
    private String week_end;
    private String mDogId;
    private String mDogName;
    /**
     * Both points stay null until their setters run, and the getters return whatever reference was
     * stored, so a caller that reads them early gets null.
     */
    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    private boolean mFirst;
    private String mTag;
    private String mDogBreed;
    private String mDogAge;
    private String mNoDog;
    private String name;

    private String mDogAvater;
    private String mDogGender;

    private String surrounding;
    /**
     * Exposed through two getters, isFinish and getIsFinish, that read this one field, and through
     * a single setter named setIsFinish. Code that looks for a setFinish by naming convention will
     * not find it.
     */
    private boolean isFinish;

    public String getmDogAge() {
        return mDogAge;
    }

    public void setmDogAge(String mDogAge) {
        this.mDogAge = mDogAge;
    }

    public String getmDogBreed() {
        return mDogBreed;
    }

    public void setmDogBreed(String mDogBreed) {
        this.mDogBreed = mDogBreed;
    }

    public String getmNoDog() {
        return mNoDog;
    }

    public void setmNoDog(String mNoDog) {
        this.mNoDog = mNoDog;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public String getmDogId() {
        return mDogId;
    }

    public void setmDogId(String mDogId) {
        this.mDogId = mDogId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Same result as isFinish, from the same field.
     */
    public boolean getIsFinish() {
        return isFinish;
    }

    /**
     * Getter for mFirst, named with the is prefix added to the field name. The flag is false on a
     * new instance.
     */
    public boolean ismFirst() {
        return mFirst;
    }

    public void setmFirst(boolean mFirst) {
        this.mFirst = mFirst;
    }

    public String getmDogAvater() {
        return mDogAvater;
    }

    public void setmDogAvater(String mDogAvater) {
        this.mDogAvater = mDogAvater;
    }

    public String getmDogGender() {
        return mDogGender;
    }

    public void setmDogGender(String mDogGender) {
        this.mDogGender = mDogGender;
    }

    public String getmDogName() {

        return mDogName;
    }

    public void setmDogName(String mDogName) {
        this.mDogName = mDogName;
    }

    public LatLng getmEndLatLng() {
        return mEndLatLng;
    }

    public void setmEndLatLng(LatLng mEndLatLng) {
        this.mEndLatLng = mEndLatLng;
    }

    public LatLng getmStartLatLng() {
        return mStartLatLng;
    }

    public void setmStartLatLng(LatLng mStartLatLng) {
        this.mStartLatLng = mStartLatLng;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getWeek_start() {
        return week_start;
    }

    public void setWeek_start(String week_start) {
        this.week_start = week_start;
    }

    public String getWeek_end() {
        return week_end;
    }

    public void setWeek_end(String week_end) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
