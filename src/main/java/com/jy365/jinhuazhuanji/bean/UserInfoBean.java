/*
 * Holds one user's profile as plain text fields, each read or written directly by its getter and
 * setter with no parsing, validation or null checks, so whatever string or null is set comes back
 * unchanged.
 */
package com.jy365.jinhuazhuanji.bean;

public class UserInfoBean {
    private String Name;//String	姓名
    /**
     * The ID number is held as text, which keeps leading zeros and any trailing letter intact.
     */
    private String Idcard;//String	身份证号
    private String Tel;//String	电话
    private String Birthday;//String	出生日期
    /**
     * Stored as a raw string; nothing here limits it to particular values.
     */
    private String SEX;
    private String Email;
    /**
     * Degree, Grade, Nation and Party each sit beside a matching ...Name field; each field of a
     * pair is set on its own, so nothing keeps the two consistent.
     */
    private String Degree;
    private String Nation;
    private String Party;
    private String Grade;
    private String GroupName;//String	班级
    private String Business;//String	专业
    private String Account;
    private String DegreeName;//String	学历名称
    private String GradeName;//String	年级名称/岗位名称
    private String NationName;//String	民族名称
    private String PartyName;//String	政治面貌
    /**
     * Kept as a String, not a number, so a caller must parse it before doing arithmetic and handle
     * null or non-numeric text itself.
     */
    private String TotalCredit;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdcard() {
        return Idcard;
    }

    public void setIdcard(String idcard) {
        Idcard = idcard;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBusiness() {
        return Business;
    }

    public void setBusiness(String business) {
        Business = business;
    }

    public String getSEX() {
        return SEX;
    }

    /**
     * The parameter has the field's exact name, so this. is required; a bare SEX = SEX would
     * assign the parameter to itself and leave the field null.
     */
    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String degree) {
        Degree = degree;
    }

    public String getDegreeName() {
        return DegreeName;
    }

    public void setDegreeName(String degreeName) {
        DegreeName = degreeName;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public String getNationName() {
        return NationName;
    }

    public void setNationName(String nationName) {
        NationName = nationName;
    }

    public String getParty() {
        return Party;
    }

    public void setParty(String party) {
        Party = party;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
