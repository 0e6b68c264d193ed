/*
 * Carries one student's answer entry (avatar URL, user ID, answer ID, name, a leve string and a
 * selection flag) between Android components, either through Java serialization or through a
 * Parcel. writeToParcel and the private Parcel constructor must handle the same four strings in
 * the same order, and CREATOR is how Android reaches that constructor.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StudentAnswerList implements Serializable,Parcelable{

    private String headImgUrl;
    private String userID;
    private String homeworkAnswerID;
    private String userName;

    /**
     * Neither this field nor isSelect is written to or read from the Parcel, so a copy rebuilt
     * through CREATOR has leve null and isSelect false whatever the sender held.
     */
    private String leve;

    private boolean isSelect;

    public String getLeve() {
        return leve;
    }

    public void setLeve(String leve) {
        this.leve = leve;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public StudentAnswerList(){

    }

    /**
     * Reads must mirror writeToParcel exactly: headImgUrl, userID, homeworkAnswerID, then
     * userName. Parcel strings carry no names, so swapping two reads would put each value into the
     * wrong field.
     */
    private StudentAnswerList(Parcel in) {
        headImgUrl = in.readString();
        userID = in.readString();
        homeworkAnswerID = in.readString();
        userName = in.readString();
    }



    public void setHeadImgUrl(String headImgUrl) {this.headImgUrl = headImgUrl;}

    public void setUserID(String userID) {this.userID = userID;}

    public void setHomeworkAnswerID(String homeworkAnswerID) {this.homeworkAnswerID = homeworkAnswerID;}

    public void setUserName(String userName) {this.userName = userName;}

    public String getHeadImgUrl() {return headImgUrl;}

    public String getUserID() {return userID;}

    public String getHomeworkAnswerID() {return homeworkAnswerID;}

    public String getUserName() {return userName;}

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only plain strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImgUrl);
        dest.writeString(userID);
        dest.writeString(homeworkAnswerID);
        dest.writeString(userName);
    }


    public static final Creator<StudentAnswerList> CREATOR = new Creator<StudentAnswerList>() {
        @Override
        public StudentAnswerList createFromParcel(Parcel in) {
            return new StudentAnswerList(in);
        }

        @Override
        public StudentAnswerList[] newArray(int size) {
            return new StudentAnswerList[size];
        }
    };

    @Override
    public String toString() {
        return "StudentAnswerList{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", userID='" + userID + '\'' +
                ", homeworkAnswerID='" + homeworkAnswerID + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
