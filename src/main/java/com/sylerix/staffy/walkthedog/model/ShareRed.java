/*
 * Wraps one Red value in a single field with a getter and setter.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

public class ShareRed {
    Red red;

    public Red getRed() {
        return red;
    }

    public void setRed(Red red) {
        this.red = red;
    }
}
