/*
 * Immutable pair of an int image value and a display name, fixed at construction.
 */
package com.jy365.jinhuazhuanji.bean;

public class HomeFlg {
    private int img;
    private String name;

    public HomeFlg(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
