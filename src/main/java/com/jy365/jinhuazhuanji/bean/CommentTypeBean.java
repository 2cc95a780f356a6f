/*
 * Read-only pair of a class name and a class code; with private fields and no setters, the values
 * can only be filled by reflection.
 */
package com.jy365.jinhuazhuanji.bean;

public class CommentTypeBean {
    private String ClassName;
    private String ClassCode;

    public String getClassName() {
        return ClassName;
    }

    public String getClassCode() {
        return ClassCode;
    }
}
