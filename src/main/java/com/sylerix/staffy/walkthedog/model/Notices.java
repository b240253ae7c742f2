/*
 * Wraps one page of Notice items in a single list field; it holds no page number or cursor, so the
 * caller tracks which page it asked for.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.Notice;

import java.util.ArrayList;

/**
 * One page of messages. An empty list means there are no more pages; null means never set.
 */
public class Notices {
    private ArrayList<Notice> notices;

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<Notice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<Notice> notices) {
        this.notices = notices;
    }
}
