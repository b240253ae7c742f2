/*
 * Generic holder for a code, a message and a payload of type T. The type is chosen by whoever
 * reads the response.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * Envelope of every server response. code is text ("100" means success) and is compared as a
 * String; a numeric code in the JSON is read as its digits. data is whatever the endpoint
 * returns and stays null when the key is absent.
 */
public class Result<T> {

    private String code;
    /**
     * Server message text; null when it was not sent.
     */
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
