package com.amap.api.maps;

/** Stand-in for the AMap map SDK's AMapException: thrown by OfflineMapManager for a city it does not know. */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
