/*
 * Server reply to an upload; the activities treat a Result of 1 as success and otherwise show
 * Message.
 */
package com.jy365.jinhuazhuanji.bean;

public class HttpResult {
    private int Result;
    private String Message;
    private String photo_url;

    public int getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
