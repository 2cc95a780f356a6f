/*
 * Holds a photo's name, URL and time as three unparsed strings, with getters, setters and a
 * toString that quotes all three.
 */
package com.jy365.jinhuazhuanji.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so renaming or retyping any of the three
 * fields changes the derived id and breaks reading older stored copies.
 */
public class GetPhotoInfobean implements Serializable {
    private String PhotoName;
    private String PhotoUrl;
    private String PhotoTime;

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String PhotoName) {
        this.PhotoName = PhotoName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getPhotoTime() {
        return PhotoTime;
    }

    public void setPhotoTime(String PhotoTime) {
        this.PhotoTime = PhotoTime;
    }

    @Override
    public String toString() {
        return "GetPhotoInfobean{" +
                "PhotoName='" + PhotoName + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", PhotoTime='" + PhotoTime + '\'' +
                '}';
    }
}
