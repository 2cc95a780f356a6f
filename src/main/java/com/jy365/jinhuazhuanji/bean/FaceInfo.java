/*
 * Carries a Result string and a photo URL string, each with a plain getter and setter and no
 * checks.
 */
package com.jy365.jinhuazhuanji.bean;

public class FaceInfo {
    private String Result;
    private String photo_url;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
