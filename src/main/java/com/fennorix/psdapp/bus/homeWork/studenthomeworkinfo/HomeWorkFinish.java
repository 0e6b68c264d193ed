/*
 * Holds one finished question's record as strings, including a page number set by hand. It is
 * Serializable, so it can travel in an Intent or Bundle extra. It has only getters and setters.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields stops older serialized copies from being read back.
 */
public class HomeWorkFinish implements Serializable{
    private String questionId;   //题目id
    private String aid;      //答案id
    private String correctResult;
    private String userAnswerOption; //学生答案
    private String showTypeId;
    /**
     * The page number is a String here, while Answer keeps its index as an int.
     */
    private String index ; //手动设置的页数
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
