/*
 * Describes one download task: its source URL, its local path, and its progress and state, which
 * callers update through setters. The constructor derives the key and paths from a course name, an
 * optional Node and a URL, and DownManager looks up a running transfer by getCourseName to cancel
 * it.
 */
package com.jy365.jinhuazhuanji.downmanager;

import com.jy365.jinhuazhuanji.bean.Node;
import com.jy365.jinhuazhuanji.http.GobalConstants;

import java.io.Serializable;

public class DownFileInfo implements Serializable {
    /**
     * Fixed so that stored instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read from GobalConstants when each instance is created; the constructor builds sdPath from
     * it once, so a later setRootPath does not move sdPath.
     */
    private String rootPath = GobalConstants.URL.downrootPath;// 文件目录
    private String sdPath;
    private String downloadUrl;// 下载链接地址
    private String courseName;// 课程名称，有节点时为节点Id
    private String currentLength;// 当前文件长度
    private String size;
    private Node node;// 节点
    private int Progress;// 当前进度
    /**
     * Holds one of the DownManager STATE_ constants; the constructor starts a task at
     * STATE_WAITING.
     */
    private int state;// 当前状态
    private boolean downStatus = true;
    private String infoName;

    public DownFileInfo() {
        super();
    }

    public DownFileInfo(String course_Name, Node node, String url) {
        super();
        // With a Node, the node ID replaces the course name as the key, e.g. course "Math" with
        // node ID "n1" gives courseName "n1".
        if (node == null) {
            this.courseName = course_Name;
        } else {
            this.courseName = node.getNodeID();
        }
        // Uses the course name argument even when a Node is given, so in that example sdPath is
        // rootPath + "/Math" while the key is "n1".
        this.sdPath = rootPath + "/" + course_Name;
        this.downloadUrl = url;
        this.node = node;
        this.currentLength = "0";
        this.state = DownManager.STATE_WAITING;
        this.Progress = 0;
        // Must run after courseName is chosen above, so infoName takes the same value, "n1" in the
        // example.
        this.infoName = courseName;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(String currentLength) {
        this.currentLength = currentLength;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "DownFileInfo{" +
                "rootPath='" + rootPath + '\'' +
                ", sdPath='" + sdPath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", courseName='" + courseName + '\'' +
                ", currentLength=" + currentLength +
                ", size=" + size +
                ", node=" + node +
                ", Progress=" + Progress +
                ", state=" + state +
                ", downStatus=" + downStatus +
                '}';
    }
}
