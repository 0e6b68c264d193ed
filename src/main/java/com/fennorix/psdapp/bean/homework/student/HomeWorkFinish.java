/*
 * Serializable holder for one finished answer, with six string fields read and written through
 * plain accessors and no validation. There is no toString override, so logging an instance shows
 * only the class name and hash.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

public class HomeWorkFinish implements Serializable{

    private String userAnswerOption;
    private String questionId;
    private String aid;
    private String correctResult;
    private String showTypeId;
    /**
     * Unlike the int index in Answer, this is a String, so copying between the two needs
     * conversion. Ordering by it is textual: "10" sorts before "2".
     */
    private String index;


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
