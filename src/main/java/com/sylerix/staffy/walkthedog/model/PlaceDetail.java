/*
 * Wraps one PlaceWithUsers value in a field named place, exposed through a plain getter and
 * setter.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.PlaceWithUsers;

public class PlaceDetail {
    PlaceWithUsers place;

    public PlaceWithUsers getPlace() {
        return place;
    }

    public void setPlace(PlaceWithUsers place) {
        this.place = place;
    }
}
