/*
 * Extends Red with who was met: a list of Dog records and one User. Both are stored and returned
 * by reference and are null until set.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

public class MeetRed extends Red {

    //dogs you meet
    ArrayList<Dog> meetDogs;
    //user you meet
    User meetUser;

    public ArrayList<Dog> getMeetDogs() {
        return meetDogs;
    }

    public void setMeetDogs(ArrayList<Dog> meetDogs) {
        this.meetDogs = meetDogs;
    }

    public User getMeetUser() {
        return meetUser;
    }

    public void setMeetUser(User meetUser) {
        this.meetUser = meetUser;
    }
}
