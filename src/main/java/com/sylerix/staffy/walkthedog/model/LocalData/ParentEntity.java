/*
 * Holder for one heading of a two-level list and its rows. The getters return the stored objects
 * themselves, so changes made through the returned childList show in this entity.
 */
package com.sylerix.staffy.walkthedog.model.LocalData;

import java.util.List;

/**
 * One date group of the walk history: the date, that day's total mileage as display text, and
 * the walks as ChildEntity rows. The list is null until set.
 */
public class ParentEntity {

    private String groupName;
    /**
     * Stored as text and never derived from childList, so whoever fills the group sets it
     * alongside the rows.
     */
    private String total_mileage;
    private List<ChildEntity> childList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(String total_mileage) {
        this.total_mileage = total_mileage;
    }

    public List<ChildEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildEntity> childList) {
        this.childList = childList;
    }
}
