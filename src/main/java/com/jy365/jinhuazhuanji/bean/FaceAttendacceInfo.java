/*
 * One roster entry per class member, holding the sign-in time, the result, and a photo reference.
 * FaceAttendanceActivity parses a JSON list of these entries, whose keys must match the field
 * names exactly, including their case.
 */
package com.jy365.jinhuazhuanji.bean;

public class FaceAttendacceInfo {
    private String USER_ID;
    private String USER_NAME;
    private String Time;
    private int Result;
    private String Result_Photo;

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getTime() {
        return Time;
    }

    public int getResult() {
        return Result;
    }

    public String getResult_Photo() {
        return Result_Photo;
    }
}
