/*
 * Holds one answered question: its ids, the stored result, the student's chosen option, a display
 * type, the question's position and a selection flag. It has only plain getters and setters, with
 * no checks.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

public class Answer {
    private String questionId;   //题目id
    private String aid;      //答案id
    private String correctResult;
    private String userAnswerOption; //学生答案
    /**
     * Stored as the text received; nothing here parses it.
     */
    private String showTypeId;
    /**
     * Starts false for each new instance; the setter is named setIsSelect and the getter isSelect.
     */
    private boolean isSelect = false;
    /**
     * Stays 0 until setIndex is called.
     */
    private int index;     //当前第几题
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public boolean isSelect() {
        return isSelect;
    }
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
}
