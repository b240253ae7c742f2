/*
 * Wraps the ordered WalkDataInfo track points of one walk in a single list field, stored and
 * returned as given.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

/**
 * The track points of one walk, in order. The list is null until set, not empty.
 */
public class WalkData {

    private ArrayList<WalkDataInfo> data;

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<WalkDataInfo> getData() {
        return data;
    }

    public void setData(ArrayList<WalkDataInfo> data) {
        this.data = data;
    }
}
