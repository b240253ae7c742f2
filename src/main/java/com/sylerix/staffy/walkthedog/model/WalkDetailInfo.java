/*
 * Holds a WalkDetail next to its own whetherCanGetShareRed string; this copy and the one inside
 * WalkDetail are separate fields and can differ.
 */
package com.sylerix.staffy.walkthedog.model;

public class WalkDetailInfo {
    private String whetherCanGetShareRed;

    public String getWhetherCanGetShareRed() {
        return whetherCanGetShareRed;
    }

    public void setWhetherCanGetShareRed(String whetherCanGetShareRed) {
        this.whetherCanGetShareRed = whetherCanGetShareRed;
    }

    WalkDetail walkDetail;

    public WalkDetail getWalkDetail() {
        return walkDetail;
    }

    public void setWalkDetail(WalkDetail walkDetail) {
        this.walkDetail = walkDetail;
    }
}
