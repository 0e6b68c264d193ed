/*
 * Represents one student in an answer list, with avatar URL, user id, name, answer record id, a
 * selection flag, a grade string and a list of Speech items. It can travel as a Parcelable or as a
 * Serializable. The Parcel form carries only four strings, headImgUrl, userID, homeworkAnswerID
 * and userName, written and read in that order. An instance rebuilt from a Parcel therefore has
 * isSelect false, leve null and an empty speeches list.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennorix.psdapp.bean.homework.Speech;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentAnswerList implements Parcelable,Serializable{
    public String headImgUrl;
    public String userID;
    public String userName;
    private boolean isSelect;
    /**
     * Starts as an empty list, in the Parcel constructor too, since field initialisers run before
     * its body, so addSpeech works on a new instance. After setSpeeches(null), both addSpeech and
     * deleteSpeech do nothing.
     */
    private List<Speech> speeches=new ArrayList<>();
    private String leve;
    private String homeworkAnswerID;


    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    private StudentAnswerList(Parcel in) {
        // 读值顺序与writeToParcel()中一致
        headImgUrl = in.readString();
        userID = in.readString();
        homeworkAnswerID = in.readString();
        userName = in.readString();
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

    public StudentAnswerList() {
        super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor, which reads the same
        // four strings back by position; swapping two lines would swap the values on the receiving
        // side.
        dest.writeString(headImgUrl);
        dest.writeString(userID);
        dest.writeString(homeworkAnswerID);
        dest.writeString(userName);


    }

    public static final Creator<StudentAnswerList> CREATOR=new Creator<StudentAnswerList>() {
        @Override
        public StudentAnswerList createFromParcel(Parcel in) {
            return new StudentAnswerList(in);
        }

        @Override
        public StudentAnswerList[] newArray(int size) {
            return new StudentAnswerList[size];
        }
    };


    public List<Speech> getSpeeches() {
        return speeches;
    }

    public void addSpeech(Speech speech) {
        if(this.speeches != null){
            this.speeches.add(speech);
        }
    }

    public void deleteSpeech(int index){
        if(this.speeches!=null){
            // An int argument selects List.remove by position, so an index outside 0..size-1
            // throws IndexOutOfBoundsException.
            this.speeches.remove(index);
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
