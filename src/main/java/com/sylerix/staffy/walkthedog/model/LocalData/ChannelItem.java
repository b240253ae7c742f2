/*
 * Mutable value object for one grid item: the constructor sets all four fields at once, and each
 * setter later replaces one of them without any check.
 */
package com.sylerix.staffy.walkthedog.model.LocalData;

/**
 * One tappable item of the place-correction grids. Only name is shown; id, orderId and selected
 * are carried along as given and nothing here reads them.
 */
public class ChannelItem {

    private int id;
    private String name;
    private int orderId;
    /**
     * selected is an int, not a boolean; this class gives its values no meaning and does not
     * restrict them.
     */
    private int selected;

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
