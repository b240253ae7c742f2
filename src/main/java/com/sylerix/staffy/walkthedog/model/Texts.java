/*
 * Holds a list of strings in one field, stored and returned as given with no copying or checks.
 */
package com.sylerix.staffy.walkthedog.model;

import java.util.ArrayList;

/**
 * A plain list of display strings; null until set.
 */
public class Texts {
    private ArrayList<String> texts;

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }
}
