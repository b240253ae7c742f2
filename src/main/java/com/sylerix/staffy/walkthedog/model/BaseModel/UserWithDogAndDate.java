/*
 * Adds one date string to UserWithDog, stored as given without parsing.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

public class UserWithDogAndDate extends UserWithDog {

    String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
