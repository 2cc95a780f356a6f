/*
 * Result of a face search: the probe face's token plus the list of matching users. Each match
 * holds group, user, extra info and a score. The face token, group id and user id can be set but
 * are only read back through toString.
 */
package com.jy365.jinhuazhuanji.model;

import java.util.List;

public class FaceSearchResult {
    private String faceToken;
    /**
     * May be null until setUserLists is called; toString then prints "null".
     */
    private List<FaceUserList> userLists;

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public List<FaceUserList> getUserLists() {
        return userLists;
    }

    public void setUserLists(List<FaceUserList> userLists) {
        this.userLists = userLists;
    }

    @Override
    public String toString() {
        return "FaceSearchResult{faceToken='" + faceToken + "', userLists=" + userLists + '}';
    }

    /**
     * One candidate match; only userInfo and score have getters.
     */
    public static class FaceUserList {
        private String groupId;
        private String userId;
        private String userInfo;
        /**
         * Stored as a long, so a fractional score supplied by the caller is lost before it gets
         * here.
         */
        private long score;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(String userInfo) {
            this.userInfo = userInfo;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        @Override
        public String toString() {
            // The parent's toString includes each entry through this method.
            return "FaceUserList{groupId='" + groupId + "', userId='" + userId + "', userInfo='" + userInfo + "', score=" + score + '}';
        }
    }
}
