/*
 * Bean for one red packet with plain accessors and no checks, so callers must keep the null-id
 * rule and the money format.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * One red packet. A null id means there is no packet. type is an int that defaults to zero.
 */
public class Red {

    private String id;
    /**
     * Amount as "int.dd" text. Callers split it at "." and read both parts, so it must always
     * carry a fraction.
     */
    private String money;
    /**
     * Free text; null unless set.
     */
    private String description;
    /**
     * 0 and any other value pick different animations; nothing here gives the values names.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: "12.50" splits into "12" and "50". A value like "12" yields only one part.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
