/*
 * Holds one notice's id, title, content, creation date, image value and author as six plain
 * strings with getters and setters.
 */
package com.jy365.jinhuazhuanji.bean;

/**
 * No constructor is declared, so the default one leaves every field null until a setter runs.
 */
public class Notice {
    //公告ID
    private String Noticeid;
    //公告标题
    private String Noticetitle;
    //公告内容
    private String NoticeContent;
    //公告发布时间
    private String Noticecreatedate;
    /**
     * Like the fields above, stored as given, null until set and never checked or parsed, the
     * creation date included.
     */
    private String Noticeimg;
    private String NoticeAuthor;

    public String getNoticeid() {
        return Noticeid;
    }

    public void setNoticeid(String Noticeid) {
        this.Noticeid = Noticeid;
    }

    public String getNoticetitle() {
        return Noticetitle;
    }

    public void setNoticetitle(String Noticetitle) {
        this.Noticetitle = Noticetitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String NoticeContent) {
        this.NoticeContent = NoticeContent;
    }

    public String getNoticecreatedate() {
        return Noticecreatedate;
    }

    public void setNoticecreatedate(String Noticecreatedate) {
        this.Noticecreatedate = Noticecreatedate;
    }

    public String getNoticeimg() {
        return Noticeimg;
    }

    public void setNoticeimg(String Noticeimg) {
        this.Noticeimg = Noticeimg;
    }

    public String getNoticeAuthor() {
        return NoticeAuthor;
    }

    public void setNoticeAuthor(String NoticeAuthor) {
        this.NoticeAuthor = NoticeAuthor;
    }
}
