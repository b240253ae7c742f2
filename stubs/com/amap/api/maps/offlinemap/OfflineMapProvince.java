package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/** Stand-in for the AMap map SDK's OfflineMapProvince: plain name, city list (empty by default), size, progress, state and url. */
public class OfflineMapProvince {
    private String provinceName = "";
    private ArrayList<OfflineMapCity> cityList = new ArrayList<>();
    private long size;
    private int completeCode;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private String url = "";

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
