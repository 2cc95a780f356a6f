/*
 * Holds a user-info result: an int Result, the username and group, photo references, total credit,
 * an int contrast flag and a face token, with getters, setters and a toString. Nothing in this
 * class converts or copies it into User, even though several field names match User's. The token
 * field is face_Token here but faceToken there, so any mapping between the two must name both.
 */
package com.jy365.jinhuazhuanji.bean;

public class UserInfo {

    /**
     * Primitive, so it reads 0 when never set; the same holds for Is_Contrast.
     */
    private int Result;
    private String Username;
    private String Usergroup;
    private String Card_Photo1;
    private String Url_Photo;
    /**
     * A string, so credit arrives as text and must be parsed, with null handled, before any
     * arithmetic.
     */
    private String TotalCredit;
    private String Card_Photo2;
    private String Contrast_Photo;
    private int Is_Contrast;
    private String face_Token;

    public String getUrl_Photo() {
        return Url_Photo;
    }

    public void setUrl_Photo(String url_Photo) {
        Url_Photo = url_Photo;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getUsergroup() {
        return Usergroup;
    }

    public void setUsergroup(String Usergroup) {
        this.Usergroup = Usergroup;
    }

    public String getCard_Photo1() {
        return Card_Photo1;
    }

    public void setCard_Photo1(String Card_Photo1) {
        this.Card_Photo1 = Card_Photo1;
    }

    public String getCard_Photo2() {
        return Card_Photo2;
    }

    public void setCard_Photo2(String Card_Photo2) {
        this.Card_Photo2 = Card_Photo2;
    }

    public String getContrast_Photo() {
        return Contrast_Photo;
    }

    public void setContrast_Photo(String Contrast_Photo) {
        this.Contrast_Photo = Contrast_Photo;
    }

    public int getIs_Contrast() {
        return Is_Contrast;
    }

    public void setIs_Contrast(int Is_Contrast) {
        this.Is_Contrast = Is_Contrast;
    }

    public String getFace_Token() {
        return face_Token;
    }

    public void setFace_Token(String face_Token) {
        this.face_Token = face_Token;
    }

    /**
     * Prints all ten fields, quoting strings and leaving the two ints unquoted; a null string
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "Result=" + Result +
                ", Username='" + Username + '\'' +
                ", Usergroup='" + Usergroup + '\'' +
                ", Card_Photo1='" + Card_Photo1 + '\'' +
                ", Url_Photo='" + Url_Photo + '\'' +
                ", TotalCredit='" + TotalCredit + '\'' +
                ", Card_Photo2='" + Card_Photo2 + '\'' +
                ", Contrast_Photo='" + Contrast_Photo + '\'' +
                ", Is_Contrast=" + Is_Contrast +
                ", face_Token='" + face_Token + '\'' +
                '}';
    }
}
