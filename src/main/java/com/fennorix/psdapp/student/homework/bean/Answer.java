/*
 * Holds one sub-answer: its position, the chosen option, identifying strings, grading result and
 * display type, plus a selection flag the UI can toggle. It implements Serializable, so an
 * instance can be written with Java serialization, for example as an Intent extra or in a Bundle.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 小题对象
 */
@NotProguard
public class Answer implements Serializable {

    /**
     * A primitive, so it is 0 when never set.
     */
    private int index;

    private String userAnswerOption;
    private String questionId;
    private String aid;
    private String correctResult;
    private String showTypeId;
    /**
     * Starts false on each new instance; read through isSelect() and written through setIsSelect.
     */
    private boolean isSelect = false;



    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public boolean isSelect() {
      return isSelect;
    }

    public void setIsSelect(boolean select) {
      isSelect = select;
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
      // Lists every field, quoting the string values, so a null string prints as 'null' inside its
      // quotes.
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
