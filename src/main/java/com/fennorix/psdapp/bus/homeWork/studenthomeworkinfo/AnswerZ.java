/*
 * Holds the same five string fields as Answer, without the selection flag and index: question id,
 * answer id, result, the student's option and display type. It has only getters and setters, with
 * no checks.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

public class AnswerZ {
    private String questionId;   //题目id
    private String aid;      //答案id
    /**
     * Kept as text; no meaning for its values is fixed here.
     */
    private String correctResult;
    private String userAnswerOption; //学生答案
    private String showTypeId;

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
