/*
 * Bean for one row of the class ranking: user id, name, avatar URL, rank as text, and the
 * student's answers in the order the response lists them. IStudentAnalysisPresenter fills it, and
 * the fragment's list adapter reads it.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import java.util.List;

public class StudentLevelInfo {

    private String headImgUrl;
    private String userID;
    /**
     * Kept as text; the list adapter compares it with "1", "2" and "3" to choose medals and shows
     * any other value directly.
     */
    private String rankNum;
    private String userName;
    /**
     * Null when the response had no questionList list, and empty when that list was empty. Callers
     * that read its size rely on it being set.
     */
    private List<StudentAnswerInfo> data;

    public List<StudentAnswerInfo> getData() {
        return data;
    }

    public void setData(List<StudentAnswerInfo> data) {
        this.data = data;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getRankNum() {
        return rankNum;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "StudentLevelInfo{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", userID='" + userID + '\'' +
                ", rankNum='" + rankNum + '\'' +
                ", userName='" + userName + '\'' +
                ", data=" + data +
                '}';
    }
}
