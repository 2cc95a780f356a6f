/*
 * Result of adding a face: a face token plus its position, size and rotation. The face token is
 * the only value with a getter; the other values are written through setters and read back only
 * through toString.
 */
package com.jy365.jinhuazhuanji.model;

public class FaceAddResult {
    private String faceToken;
    private long left;
    private long top;
    private long width;
    private long height;
    private int rotation;

    /**
     * The only getter, so callers can read just the token back.
     */
    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    /**
     * The position and size values are long, and nothing here checks their range.
     */
    public void setLeft(long left) {
        this.left = left;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        // Used for logging; it shows all six values, including those without getters.
        return "FaceAddResult{faceToken='" + faceToken + "', left=" + left + ", top=" + top + ", width=" + width
                + ", height=" + height + ", rotation=" + rotation + '}';
    }
}
