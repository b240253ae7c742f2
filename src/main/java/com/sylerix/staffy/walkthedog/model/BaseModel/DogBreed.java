/*
 * Holds one breed's descriptive fields as plain strings, each read and written through its own
 * getter and setter with no checks or conversion. Any field not supplied stays null.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

public class DogBreed {
    /**
     * Dog also stores fci on its own, as dog_breed_fci, so the same value can reach a Dog both
     * directly and through its nested breed.
     */
    private String fci;
    private String avatar;
    private String name; //中文名
    private String first_letter;  // 输入法首字母
    private String en_name;
    private String other_name;  //其他叫法
    private String shape;

    public void setFci(String fci) {
        this.fci = fci;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getFci() {
        return fci;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getOther_name() {
        return other_name;
    }

    public String getShape() {
        return shape;
    }
}
