/*
 * Serializable holder for one answer entry: a selection flag, an int position and five strings
 * (userAnswerOption, questionId, aid, correctResult, showTypeId). Each field has a plain getter
 * and setter with no validation or cross-field logic.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

public class Answer implements Serializable {

    /**
     * Starts false, so a new instance reports unselected until setIsSelect(true) is called.
     */
    private boolean isSelect=false;//是否选择
    /**
     * As an int it defaults to 0, so an index that was never set cannot be told apart from an
     * explicit 0.
     */
    private int index;//第几个
    private String userAnswerOption;
    private String questionId;
    private String aid;
    private String correctResult;
    private String showTypeId;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setIsSelect while the getter is isSelect(), so code that pairs accessors
     * by the JavaBeans naming pattern sees them as two different properties.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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

    @Override
    public String toString() {
        // Fields are concatenated directly, so any string never set prints as the text null. The
        // string fields come first and isSelect and index come last, which is not the declaration
        // order.
        return "Answer{" +
                "userAnswerOption='" + userAnswerOption + '\'' +
                ", questionId='" + questionId + '\'' +
                ", aid='" + aid + '\'' +
                ", correctResult='" + correctResult + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", isSelect=" + isSelect +
                ", index=" + index +
                '}';
    }
}
