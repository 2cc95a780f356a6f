/*
 * Read-only holder for an icon, a URL and a type string, filled only by reflection because it has
 * no setters.
 */
package com.jy365.jinhuazhuanji.bean;

public class link {
    private String Icon;
    private String Url;
    private String Type;

    public String getIcon() {
        return Icon;
    }

    public String getUrl() {
        return Url;
    }

    public String getType() {
        return Type;
    }
}
