/*
 * Holds one student's answer entry: identity fields, an answer ID, a selection flag, a list of
 * Speech items and a level string. Only headImgUrl, userID, homeworkAnswerID and userName are
 * parceled. After a round trip through a Parcel, isSelect comes back false, speeches comes back as
 * an empty list and leve comes back null. The write order in writeToParcel and the read order in
 * the private Parcel constructor must stay identical, or values land in the wrong fields.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NotProguard
public class StudentAnswerList implements Parcelable,Serializable {

    /**
     * These are public and also have setters and getters, so code can change them by either route.
     */
    public String headImgUrl, userID, userName;

    private String homeworkAnswerID;

    private boolean isSelect;

    /**
     * Starts as an empty list. addSpeech and deleteSpeech work on whatever list setSpeeches last
     * installed, and getSpeeches hands out that same list object.
     */
    private List<Speech> speeches = new ArrayList<>();

    private String leve;

    public StudentAnswerList() {

    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them. The field initializer
     * has already run, so speeches is an empty list and the other unparceled fields keep their
     * defaults.
     */
    private StudentAnswerList(Parcel source) {
        this.headImgUrl = source.readString();
        this.userID = source.readString();
        this.homeworkAnswerID = source.readString();
        this.userName = source.readString();
    }

    public List<Speech> getSpeeches() {
        return speeches;
    }

    /**
     * Does nothing if setSpeeches has replaced the list with null.
     */
    public void addSpeech(Speech speech) {
        if (speeches != null) {
            speeches.add(speech);
        }
    }

    /**
     * List.remove(int) drops the element at that index, so position must be in 0..size-1. With two
     * speeches, position 2 throws IndexOutOfBoundsException.
     */
    public void deleteSpeech(int position) {
        if (speeches != null) {
            speeches.remove(position);
        }
    }

    public void setSpeeches(List<Speech> speeches) {
        this.speeches = speeches;
    }

    public String getLeve() {
        return leve;
    }

    public void setLeve(String leve) {
        this.leve = leve;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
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

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the private constructor reads back.
        dest.writeString(this.headImgUrl);
        dest.writeString(this.userID);
        dest.writeString(this.homeworkAnswerID);
        dest.writeString(this.userName);
    }

    /**
     * createFromParcel delegates to the private Parcel constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<StudentAnswerList> CREATOR = new Parcelable.Creator<StudentAnswerList>() {
        @Override
        public StudentAnswerList createFromParcel(Parcel source) {
            return new StudentAnswerList(source);
        }

        @Override
        public StudentAnswerList[] newArray(int size) {
            return new StudentAnswerList[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out isSelect, speeches and leve.
        return "StudentAnswerList{" +
                "headImgUrl='" + headImgUrl + '\'' +
                ", userID='" + userID + '\'' +
                ", homeworkAnswerID='" + homeworkAnswerID + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
