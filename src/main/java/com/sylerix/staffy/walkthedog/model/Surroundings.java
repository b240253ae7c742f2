/*
 * Holds two independent lists, one of SurroundingUser values and one of Place values, each read
 * and set through its own accessor pair. Either list stays null until set, and the getters hand
 * out the stored lists themselves rather than copies.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.Place;
import com.sylerix.staffy.walkthedog.model.BaseModel.SurroundingUser;

import java.util.ArrayList;

public class Surroundings {
    ArrayList<SurroundingUser> surroundingUsers;
    ArrayList<Place> surroundingPlaces;

    public ArrayList<SurroundingUser> getSurroundingUsers() {
        return surroundingUsers;
    }

    public void setSurroundingUsers(ArrayList<SurroundingUser> surroundingUsers) {
        this.surroundingUsers = surroundingUsers;
    }

    public ArrayList<Place> getSurroundingPlaces() {
        return surroundingPlaces;
    }

    public void setSurroundingPlaces(ArrayList<Place> surroundingPlaces) {
        this.surroundingPlaces = surroundingPlaces;
    }
}
