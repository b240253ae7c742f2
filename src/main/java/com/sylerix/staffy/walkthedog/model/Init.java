/*
 * Holds a startup set of flags, counts and settings as String fields, plus a NewestVersion and an
 * InitWalkData object, each with a plain getter and setter. Yes/no-style values such as
 * isMaintenance, isForce, isLogin, isDogExist and isWalking are kept as text, not boolean, so
 * callers must compare the strings themselves. No field is checked or given a default, so any
 * getter returns null until its setter has run.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.InitWalkData;
import com.sylerix.staffy.walkthedog.model.BaseModel.NewestVersion;

public class Init {

    /**
     * Each constant's text equals a field name exactly, imageUrlDefine and imageUploadUrlDefine;
     * renaming a field without its constant breaks that match.
     */
    public static final String IMAGE_URL_DEFINE = "imageUrlDefine";
    public static final String IMAGE_UPLOAD_URL_DEFINE = "imageUploadUrlDefine";

    /**
     * Held as a String, not a number, so callers must parse it before using it as a count.
     */
    String noticeUnReadCount;
    String isMaintenance;
    String isForce;
    NewestVersion newestVersion;
    String imageUrlDefine;
    String imageUploadUrlDefine;
    String isLogin;
    String isDogExist;
    /**
     * Two fields share this line, the isWalking flag and the walkingData object; they are set
     * independently, so nothing here keeps them consistent.
     */
    String isWalking; InitWalkData walkingData;

    public String getNoticeUnReadCount() {
        return noticeUnReadCount;
    }

    public void setNoticeUnReadCount(String noticeUnReadCount) {
        this.noticeUnReadCount = noticeUnReadCount;
    }

    public String getIsMaintenance() {
        return isMaintenance;
    }

    public void setIsMaintenance(String isMaintenance) {
        this.isMaintenance = isMaintenance;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public NewestVersion getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(NewestVersion newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getImageUrlDefine() {
        return imageUrlDefine;
    }

    public void setImageUrlDefine(String imageUrlDefine) {
        this.imageUrlDefine = imageUrlDefine;
    }

    public String getImageUploadUrlDefine() {
        return imageUploadUrlDefine;
    }

    public void setImageUploadUrlDefine(String imageUploadUrlDefine) {
        this.imageUploadUrlDefine = imageUploadUrlDefine;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsDogExist() {
        return isDogExist;
    }

    public void setIsDogExist(String isDogExist) {
        this.isDogExist = isDogExist;
    }

    public String getIsWalking() {
        return isWalking;
    }

    public void setIsWalking(String isWalking) {
        this.isWalking = isWalking;
    }

    public InitWalkData getWalkingData() {
        return walkingData;
    }

    public void setWalkingData(InitWalkData walkingData) {
        this.walkingData = walkingData;
    }
}
