/*
 * Wraps one code string in a single field with a getter and setter.
 */
package com.sylerix.staffy.walkthedog.model;

public class LoginSmsCode {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
