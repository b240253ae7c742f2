package com.amap.api.maps.offlinemap;

/** Stand-in for the AMap map SDK's OfflineMapStatus: the status codes passed to OfflineMapDownloadListener.onDownload. */
public class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 0;
    public static final int UNZIP = 1;
    public static final int WAITING = 2;
    public static final int PAUSE = 3;
    public static final int SUCCESS = 4;
    public static final int CHECKUPDATES = 6;
    public static final int EXCEPTION_NETWORK_LOADING = 101;
    public static final int EXCEPTION_AMAP = 102;
    public static final int EXCEPTION_SDCARD = 103;
}
