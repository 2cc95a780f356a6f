/*
 * Holds a begin time, end time, sign flag and SignTyp value as unparsed strings, each null until
 * set; comparing times requires parsing them first.
 */
package com.jy365.jinhuazhuanji.bean;

public class SignInfo {
    private String BeginTime;
    private String EndTime;

    /**
     * A string rather than a boolean, so checks on it are text comparisons.
     */
    private String SignFlag;
    private String SignTyp;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getSignFlag() {
        return SignFlag;
    }

    public void setSignFlag(String signFlag) {
        SignFlag = signFlag;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getSignTyp() {
        return SignTyp;
    }

    public void setSignTyp(String signTyp) {
        SignTyp = signTyp;
    }
}
