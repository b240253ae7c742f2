/*
 * Bean for the latest release: an int version code, the download URL and the description text.
 * Each field has a getter and a setter, and the strings stay null until set.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * Latest release. version_code is an int compared with the installed version code, so a missing
 * value reads as 0.
 */
public class NewestVersion {

    private int version_code;
    /**
     * APK URL. The downloaded file must be signed with the app's own key.
     */
    private String download;
    /**
     * Release description text; null if it was not sent.
     */
    private String description;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
