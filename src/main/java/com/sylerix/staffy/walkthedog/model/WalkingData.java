/*
 * Groups the three results a running walk can report, the current Place, a PlaceRed and a MeetRed,
 * as independent fields with plain getters and setters. An empty part is still an object, only
 * with a null id, so a reader checks both the reference and its id before using a part.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.MeetRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.Place;
import com.sylerix.staffy.walkthedog.model.BaseModel.PlaceRed;

/**
 * State of a running walk: the place the user is in and any red packets just found. Each part is
 * set on its own. An absent part is null, and an empty one has a null id.
 */
public class WalkingData {
    private Place place;
    /**
     * Read before it is null-checked, so the server sends an empty object when there is no place
     * red.
     */
    private PlaceRed placeRed;
    private MeetRed meetRed;

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public PlaceRed getPlaceRed() {
        return placeRed;
    }

    public void setPlaceRed(PlaceRed placeRed) {
        this.placeRed = placeRed;
    }

    public MeetRed getMeetRed() {
        return meetRed;
    }

    public void setMeetRed(MeetRed meetRed) {
        this.meetRed = meetRed;
    }
}
