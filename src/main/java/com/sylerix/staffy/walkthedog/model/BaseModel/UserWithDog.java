/*
 * Extends User with balance text and a list of Dog entries. setDogs stores the given list itself,
 * so later changes the caller makes to that list show here.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

import java.util.ArrayList;

/**
 * A User plus balance and dogs. money and format_money are set separately, and the display form
 * is not derived from the raw one.
 */
public class UserWithDog extends User {

    /**
     * Balance as "int.dd" text.
     */
    private String money;
    /**
     * Display form of the balance, set only through its own setter.
     */
    private String format_money;
    /**
     * Null until set, not empty. Only the first entry is read by the user centre.
     */
    private ArrayList<Dog> dogs;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFormat_money() {
        return format_money;
    }

    public void setFormat_money(String format_money) {
        this.format_money = format_money;
    }

    public ArrayList<Dog> getDogs() {
        return dogs;
    }

    public void setDogs(ArrayList<Dog> dogs) {
        this.dogs = dogs;
    }
}
