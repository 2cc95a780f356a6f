/*
 * Holds one course's data as plain strings, plus two nested lists, a selection flag and a file
 * extension, with a getter and setter for each member and a toString for logging. Nothing is
 * parsed or checked here. Number-like values such as Credit, Duration, BrowseScore, AvgScore and
 * Remainder stay text, so callers must convert them and handle null or malformed input. The class
 * is Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a member therefore makes earlier serialized copies unreadable.
 */
package com.jy365.jinhuazhuanji.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程需要的字段
 */
public class CourseInfo implements Serializable {

    /**
     * The fields from here through AvgScore, plus ActiveDate and EnvironmentUrl, have no access
     * modifier, so any class in this package can read or write them directly without the setters;
     * each starts as null.
     */
    String Index;//序号
    String CourseId;//课程id
    String CourseName;//课程名称
    String CourseType;//课程类型
    /**
     * Kept as text like every credit and score field here, so sorting or summing credits needs a
     * parse step, and a null or non-numeric value must be handled there.
     */
    String Credit;//学分
    String CreateDate;//创建时间
    String EndTime;//结束时间
    String BrowseScore;//浏览积分
    /**
     * Text as received; nothing in this class turns it into a time or offset, so a player that
     * resumes from it has to parse it.
     */
    String LastLocation;//最后观看位置
    String LastNodeId;//最后节点ID
    String TeacherName;//老师名
    String Description;//详情
    String Duration;//时长
    String DownloadUrl;//下载地址url
    String DownloadUrlLow;//下载地址（低清晰度）
    String OnlineUrl;//在线地址。
    String ExamString;//考试信息
    String ChannelId;//频道Id
    String CourseImg;//课程图片
    String JsonDataUrl;//map节点的json
    String RequiredFlag;
    String ExamId;
    String CommentCredit;
    String SelectFlag;
    String UserCount;
    String ChannelName;
    String CourseSize;
    String AvgScore;//平均分

    /**
     * Private, unlike most fields above; stored exactly as passed to the setter, with no dot
     * added, removed or lower-cased.
     */
    private String extensionName;//文件的扩展名

    /**
     * Holds the very list handed to the setter, not a copy, so later changes the caller makes to
     * that list show up here; serializing a CourseInfo also needs every NodeBean in it to be
     * serializable.
     */
    private List<NodeBean> NodeList;

    /**
     * The only primitive field, so it defaults to false and is never null; toString prints it
     * without quotes.
     */
    private boolean choosed;

    private String Remainder;//剩余学分
    String ActiveDate;//激活时长
    /**
     * Like NodeList, kept by reference and null until set; toString does not print it.
     */
    private List<OnlineUrlBean> OnlineUrls;

    String   EnvironmentUrl ;//环境课程url

    public String getEnvironmentUrl() {
        return EnvironmentUrl;
    }

    /**
     * Every setter in this class stores its argument unchanged, including null or empty strings;
     * none trims, validates or copies.
     */
    public void setEnvironmentUrl(String environmentUrl) {
        EnvironmentUrl = environmentUrl;
    }

    public List<OnlineUrlBean> getOnlineUrls() {
        return OnlineUrls;
    }

    public void setOnlineUrls(List<OnlineUrlBean> onlineUrls) {
        OnlineUrls = onlineUrls;
    }

    public String getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(String activeDate) {
        ActiveDate = activeDate;
    }

    public String getRemainder() {
        return Remainder;
    }

    public void setRemainder(String remainder) {
        Remainder = remainder;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }


    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public String getRequiredFlag() {
        return RequiredFlag;
    }

    public void setRequiredFlag(String requiredFlag) {
        RequiredFlag = requiredFlag;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getCommentCredit() {
        return CommentCredit;
    }

    public void setCommentCredit(String commentCredit) {
        CommentCredit = commentCredit;
    }

    public String getSelectFlag() {
        return SelectFlag;
    }

    public void setSelectFlag(String selectFlag) {
        SelectFlag = selectFlag;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getCourseSize() {
        return CourseSize;
    }

    public void setCourseSize(String courseSize) {
        CourseSize = courseSize;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes nodes changes this course's
     * list in place; returns null if the setter was never called.
     */
    public List<NodeBean> getNodeList() {
        return NodeList;
    }

    public void setNodeList(List<NodeBean> nodeList) {
        NodeList = nodeList;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getBrowseScore() {
        return BrowseScore;
    }

    public void setBrowseScore(String browseScore) {
        BrowseScore = browseScore;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getLastNodeId() {
        return LastNodeId;
    }

    public void setLastNodeId(String lastNodeId) {
        LastNodeId = lastNodeId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getDownloadUrlLow() {
        return DownloadUrlLow;
    }

    public void setDownloadUrlLow(String downloadUrlLow) {
        DownloadUrlLow = downloadUrlLow;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        OnlineUrl = onlineUrl;
    }

    public String getExamString() {
        return ExamString;
    }

    public void setExamString(String examString) {
        ExamString = examString;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public String getJsonDataUrl() {
        return JsonDataUrl;
    }

    public void setJsonDataUrl(String jsonDataUrl) {
        JsonDataUrl = jsonDataUrl;
    }

    /**
     * Prints every field except JsonDataUrl, ActiveDate, OnlineUrls and EnvironmentUrl, quoting
     * string values; a null string shows as 'null' in quotes, and NodeList is rendered through
     * List.toString, which calls each element's toString.
     */
    @Override
    public String toString() {
        return "CourseInfo{" +
                "Index='" + Index + '\'' +
                ", CourseId='" + CourseId + '\'' +
                ", CourseName='" + CourseName + '\'' +
                ", CourseType='" + CourseType + '\'' +
                ", Credit='" + Credit + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", BrowseScore='" + BrowseScore + '\'' +
                ", LastLocation='" + LastLocation + '\'' +
                ", LastNodeId='" + LastNodeId + '\'' +
                ", TeacherName='" + TeacherName + '\'' +
                ", Description='" + Description + '\'' +
                ", Duration='" + Duration + '\'' +
                ", DownloadUrl='" + DownloadUrl + '\'' +
                ", DownloadUrlLow='" + DownloadUrlLow + '\'' +
                ", OnlineUrl='" + OnlineUrl + '\'' +
                ", ExamString='" + ExamString + '\'' +
                ", ChannelId='" + ChannelId + '\'' +
                ", CourseImg='" + CourseImg + '\'' +
                ", RequiredFlag='" + RequiredFlag + '\'' +
                ", ExamId='" + ExamId + '\'' +
                ", CommentCredit='" + CommentCredit + '\'' +
                ", SelectFlag='" + SelectFlag + '\'' +
                ", UserCount='" + UserCount + '\'' +
                ", ChannelName='" + ChannelName + '\'' +
                ", CourseSize='" + CourseSize + '\'' +
                ", AvgScore='" + AvgScore + '\'' +
                ", extensionName='" + extensionName + '\'' +
                ", Remainder='" + Remainder + '\'' +
                ", NodeList=" + NodeList +
                ", choosed=" + choosed +
                '}';
    }
}
