/*
 * Holds a list of Red values; the getter returns the stored list itself, so changes to it reach
 * this object.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

import java.util.ArrayList;

public class RedList {

    ArrayList<Red> reds;

    public ArrayList<Red> getReds() {
        return reds;
    }

    public void setReds(ArrayList<Red> reds) {
        this.reds = reds;
    }


}
