/*
 * Describes one downloadable node: its id and name, a status string, a progress label, download
 * date and time, length, local file path and byte counts. Instances are Serializable with a fixed
 * serialVersionUID and can be shallow-copied with clone. Every field is a String or Long, so a
 * clone shares only immutable values, and updating one copy never shows in the other.
 */
package com.jy365.jinhuazhuanji.bean;

import java.io.Serializable;

public class Node implements Serializable, Cloneable {

    /**
     * Starts as the text none, so a fresh Node is non-null here unless a setter or the
     * seven-argument constructor passes null.
     */
    private String Status = "none"; //下载的状态

    private String hasDown = "未下载";//"已下载 1M/30M"
    private static final long serialVersionUID = 1L;  // 实现序列化
    private String NodeID;
    private String Nodename;
    private String Date; // 添加下载日期
    private String Time; // 添加下载时间
    private String Length; // 添加时长
    private String Mp4; // 下载文件所在路径




    /**
     * Boxed Long, so it stays null until set; unboxing it, or CurerentSize, into a long before a
     * setter runs throws NullPointerException.
     */
    private Long TotalSize; // 下载文件所需总空间
    private Long CurerentSize; //下载文件已下载空间

    public Long getTotalSize() {
        return TotalSize;
    }

    public void setTotalSize(Long totalSize) {
        TotalSize = totalSize;
    }

    public Long getCurerentSize() {
        return CurerentSize;
    }

    public void setCurerentSize(Long curerentSize) {
        CurerentSize = curerentSize;
    }


    public String getHasDown() {
        return hasDown;
    }

    public void setHasDown(String hasDown) {
        this.hasDown = hasDown;
    }

    public Node() {

    }

    public String getNodeID() {
        return NodeID;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }

    public String getNodename() {
        return Nodename;
    }

    public void setNodename(String nodename) {
        Nodename = nodename;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getMp4() {
        return Mp4;
    }

    public void setMp4(String mp4) {
        Mp4 = mp4;
    }

    /**
     * Leaves hasDown at its default label and both size fields null, since none of them is a
     * parameter.
     */
    public Node(String nodeID, String nodename, String status, String date, String time, String length, String mp4) {
        NodeID = nodeID;
        Nodename = nodename;
        Status = status;
        Date = date;
        Time = time;
        Length = length;
        Mp4 = mp4;
    }

    /**
     * Node implements Cloneable, so super.clone does not throw here; the catch only satisfies the
     * checked exception, and the null return is not reached.
     */
    @Override
    public Object clone() {
        Node o = null;
        try {
            o = (Node) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Omits Status, hasDown, Date and Time, so two nodes that differ only in download state print
     * the same.
     */
    @Override
    public String toString() {
        return "Node{" +
                "NodeID='" + NodeID + '\'' +
                ", Nodename='" + Nodename + '\'' +
                ", Length='" + Length + '\'' +
                ", Mp4='" + Mp4 + '\'' +
                ", TotalSize=" + TotalSize +
                ", CurerentSize=" + CurerentSize +
                '}';
    }

}
