/*
 * Base bean of the user hierarchy. UserWithDog extends it and SurroundingUser extends that, so
 * fields added here appear in both. The accessors only pass values through.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * Plain user record. Every value, ids and dates included, is a String and stays null until its
 * setter runs.
 */
public class User {

    private String id;
    /**
     * Phone number as text.
     */
    private String mobile;
    /**
     * Display name; null until set.
     */
    private String nick;
    /**
     * Gender code ("M", "F" or "N"), not a display name.
     */
    private String gender;
    /**
     * Image sign, not a URL. Callers split it and build URLs from it without a null check, so
     * the server must always send a value.
     */
    private String avatar;
    /**
     * created_at and updated_at keep the text they are given; nothing here parses or compares
     * them.
     */
    private String created_at;
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
