/*
 * Serializable record of one training class: id, address fields, name, content, course and sign-up
 * date ranges, pass flag and status. Every value is stored as a String, and dates and counts are
 * not parsed here. Only RScount and Ispass have setters, so they are the only fields callers can
 * change after the object is filled.
 */
package com.jy365.jinhuazhuanji.bean;

import java.io.Serializable;

public class PxbInfo implements Serializable {
    private String Id;
    private String IP;
    private String Url;
    private String RScount;
    private String Name;
    private String Coutent;
    /**
     * Dates stay in whatever text format the source supplied; no parsing or validation happens in
     * this class.
     */
    private String StartDate;
    private String EndDate;
    private String SignStartDate;
    private String SignEndDate;
    private String Ispass;
    private String Status;

    public String getId() {
        return Id;
    }

    public String getIP() {
        return IP;
    }

    public String getUrl() {
        return Url;
    }

    public String getRScount() {
        return RScount;
    }

    /**
     * One of two mutable fields, letting callers update the count in place without rebuilding the
     * record.
     */
    public void setRScount(String RScount) {
        this.RScount = RScount;
    }

    public String getName() {
        return Name;
    }

    public String getCoutent() {
        return Coutent;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getSignStartDate() {
        return SignStartDate;
    }

    public String getSignEndDate() {
        return SignEndDate;
    }

    public String getIspass() {
        return Ispass;
    }

    /**
     * The other mutable field; the value is kept as text, not as a boolean.
     */
    public void setIspass(String Ispass) {
        this.Ispass = Ispass;
    }

    public String getStatus() {
        return Status;
    }
}
