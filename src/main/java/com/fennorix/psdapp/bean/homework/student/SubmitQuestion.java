/*
 * Collects one question's answers for submission. The media, main and question ids start as empty
 * strings, and userAnswer starts as an empty list. getUserAnswer returns the held list itself, so
 * answers added to it go straight into this object. setUserAnswer replaces the list, and it
 * accepts null.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.util.ArrayList;
import java.util.List;

public class SubmitQuestion {

    private String mediaId = "";
    private String mainId = "";
    private String qId = "";


    private List<UserAnswer> userAnswer = new ArrayList<>();


    public List<UserAnswer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<UserAnswer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
