/*
 * Holds one answered question as six plain strings (index, question id, aid, the user's answer
 * option, correct result and show-type id), with a getter and setter for each and no checks or
 * conversion. It is Serializable, and every field is a String, so nothing else has to be
 * serializable for an instance to be written whole.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class HomeWorkFinish implements Serializable {
    /**
     * The index is kept as a String here, unlike Question's int index, so callers must convert
     * between the two.
     */
    private String index;
    private String userAnswerOption;
    private String questionId;
    private String aid;
    private String correctResult;
    private String showTypeId;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAid() {
        return aid;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public String getShowTypeId() {
        return showTypeId;
    }
}
