package com.sylerix.staffy.walkthedog.model.LocalData;

import java.util.List;

/**
 * One date group of the walk history: the date, that day's total mileage as display text, and
 * the walks as ChildEntity rows. The list is null until set.
 */
public class ParentEntity {

    private String groupName;
    /**
     * Spelled total_ileage (sic), as its callers spell the accessors.
     */
    private String total_ileage;
    private List<ChildEntity> childList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTotal_ileage() {
        return total_ileage;
    }

    public void setTotal_ileage(String total_ileage) {
        this.total_ileage = total_ileage;
    }

    public List<ChildEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildEntity> childList) {
        this.childList = childList;
    }
}
