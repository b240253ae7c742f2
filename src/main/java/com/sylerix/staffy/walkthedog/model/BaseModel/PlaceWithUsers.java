/*
 * Extends Place with a list of UserWithDogAndDate entries, stored by reference and null until set.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

public class PlaceWithUsers extends Place {

    ArrayList<UserWithDogAndDate> users;

    public ArrayList<UserWithDogAndDate> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserWithDogAndDate> users) {
        this.users = users;
    }
}
