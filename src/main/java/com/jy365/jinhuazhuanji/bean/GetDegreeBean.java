/*
 * Holds six parallel pairs of a numeric id and its display name: user group, the item itself,
 * degree, grade, nation and party. Int ids default to 0 and names to null, so an id of 0 cannot be
 * told apart from one that was never set. One constructor fills only the user-group pair; the
 * empty one leaves everything at defaults for setter-based filling.
 */
package com.jy365.jinhuazhuanji.bean;

/**
 * No toString or equals is defined, so printing shows the class name and hash, and two beans with
 * equal fields are not equal.
 */
public class GetDegreeBean {

    private int UserGroupId;
    private String UserGroupName;
    private int Id;
    private String Name;
    private int Degree_id;
    private String Degree_Name;
    private int Grade;
    private String Grade_Name;
    private int Nation;
    private String NationName;

    private int Party;
    private String PartyName;

    /**
     * Sets only the user-group pair; for example new GetDegreeBean(3, name) leaves Id, Degree_id,
     * Grade, Nation and Party at 0 and every other name null.
     */
    public GetDegreeBean(int userGroupId, String userGroupName) {
        UserGroupId = userGroupId;
        UserGroupName = userGroupName;
    }

    public GetDegreeBean() {

    }

    public int getUserGroupId() {
        return UserGroupId;
    }

    public void setUserGroupId(int userGroupId) {
        UserGroupId = userGroupId;
    }

    public String getUserGroupName() {
        return UserGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        UserGroupName = userGroupName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getDegree_id() {
        return Degree_id;
    }

    public void setDegree_id(int Degree_id) {
        this.Degree_id = Degree_id;
    }

    public String getDegree_Name() {
        return Degree_Name;
    }

    public void setDegree_Name(String Degree_Name) {
        this.Degree_Name = Degree_Name;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public String getGrade_Name() {
        return Grade_Name;
    }

    public void setGrade_Name(String Grade_Name) {
        this.Grade_Name = Grade_Name;
    }

    public int getNation() {
        return Nation;
    }

    public void setNation(int Nation) {
        this.Nation = Nation;
    }

    public String getNationName() {
        return NationName;
    }

    public void setNationName(String NationName) {
        this.NationName = NationName;
    }

    public int getParty() {
        return Party;
    }

    public void setParty(int Party) {
        this.Party = Party;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String PartyName) {
        this.PartyName = PartyName;
    }
}
