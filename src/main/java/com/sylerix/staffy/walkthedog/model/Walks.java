/*
 * Holds a list of WalkGroup values; the getter returns the stored list itself, not a copy.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.WalkGroup;

import java.util.ArrayList;

public class Walks {
    ArrayList<WalkGroup> groups;

    public ArrayList<WalkGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<WalkGroup> groups) {
        this.groups = groups;
    }
}
