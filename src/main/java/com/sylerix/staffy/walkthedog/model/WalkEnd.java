/*
 * Gathers the results tied to one Walk: the Walk itself, a list of WalkDog values, a Red value and
 * a whetherCanGetShareRed text flag. Each field has a plain getter and setter, and any of them
 * stays null until set. Walk, walkDogs and red are package-private, while the flag is private.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.Red;
import com.sylerix.staffy.walkthedog.model.BaseModel.Walk;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkDog;

import java.util.ArrayList;

public class WalkEnd {
    Walk walk;
    private String whetherCanGetShareRed;
    ArrayList<WalkDog> walkDogs;

    public Walk getWalk() {
        return walk;
    }

    public void setWalk(Walk walk) {
        this.walk = walk;
    }

    public String getWhetherCanGetShareRed() {
        return whetherCanGetShareRed;
    }

    public void setWhetherCanGetShareRed(String whetherCanGetShareRed) {
        this.whetherCanGetShareRed = whetherCanGetShareRed;
    }

    public ArrayList<WalkDog> getWalkDogs() {
        return walkDogs;
    }

    public void setWalkDogs(ArrayList<WalkDog> walkDogs) {
        this.walkDogs = walkDogs;
    }

    Red red;

    public Red getRed() {
        return red;
    }

    public void setRed(Red red) {
        this.red = red;
    }
}
