/*
 * A single-field bean: sign starts null and changes only through its setter.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * An uploaded image, known only by its sign. The sign is what avatar fields store; URLs are built
 * from it elsewhere.
 */
public class Image {

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
