/*
 * Carries one student's entry in a result list: head image URL, user id, rank, name, correct rate,
 * answer id and a list of StudentAnswerInfo items. It can pass between Android components as a
 * Parcelable or be written as Serializable. The Parcel path writes and reads only the six string
 * fields, in one fixed order, so the question list is lost when the object is sent through a
 * Parcel and rebuilt. The getters return fields as stored, null included.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class StudentLevelInfo implements Parcelable,Serializable {

    private String headImgUrl;
    private String userID;
    private String rankNum;
    private String userName;
    private String correctRate;
    private String homeworkAnswerID;
    /**
     * Reached through getData and setData, not through accessors named after the field.
     * writeToParcel leaves it out, so a copy rebuilt from a Parcel has it null.
     */
    private List<StudentAnswerInfo> questionList;

    public StudentLevelInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods together, or values end up in the wrong fields.
     */
    protected StudentLevelInfo(Parcel in) {
        headImgUrl = in.readString();
        userID = in.readString();
        rankNum = in.readString();
        userName = in.readString();
        correctRate = in.readString();
        homeworkAnswerID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImgUrl);
        dest.writeString(userID);
        dest.writeString(rankNum);
        dest.writeString(userName);
        dest.writeString(correctRate);
        dest.writeString(homeworkAnswerID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when reading a
     * Parcel. newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<StudentLevelInfo> CREATOR = new Parcelable.Creator<StudentLevelInfo>() {
        @Override
        public StudentLevelInfo createFromParcel(Parcel in) {
            return new StudentLevelInfo(in);
        }

        @Override
        public StudentLevelInfo[] newArray(int size) {
            return new StudentLevelInfo[size];
        }
    };

    public List<StudentAnswerInfo> getData() {
        return questionList;
    }

    public void setData(List<StudentAnswerInfo> data) {
        this.questionList = data;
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

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    @Override
    public String toString() {
        return "StudentLevelInfo{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", userID='" + userID + '\'' +
                ", rankNum='" + rankNum + '\'' +
                ", userName='" + userName + '\'' +
                ", correctRate='" + correctRate + '\'' +
                ", homeworkAnswerID='" + homeworkAnswerID + '\'' +
                ", data=" + questionList +
                '}';
    }
}
