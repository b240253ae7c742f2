/*
 * Bean for one notice whose getters and setters only pass values through, with no checks or
 * defaults. The read_at rule therefore depends entirely on what gets set.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

/**
 * One message. All values are text and are null until set.
 */
public class Notice {

    private String id;
    private String content;
    /**
     * Creation time already formatted as display text; nothing here parses it.
     */
    private String format_created_at;
    /**
     * Read time as text. A value starting with '0' (such as "0000-00-00 00:00:00") means unread.
     * Callers test it without a null check, so the server must always send a value.
     */
    private String read_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormat_created_at() {
        return format_created_at;
    }

    public void setFormat_created_at(String format_created_at) {
        this.format_created_at = format_created_at;
    }

    public String getRead_at() {
        return read_at;
    }

    public void setRead_at(String read_at) {
        this.read_at = read_at;
    }
}
