/*
 * Holds one question's answer, with the right answer, the student's option, a checked flag and an
 * image address, all as strings. Only getters and setters, each storing or returning the value
 * unchanged.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

public class AnswerK {
    private String questionId;   //题目id
    private String answerId;
    private String answerRight;
    private String userAnswerOption; //学生答案
    /**
     * A flag kept as text rather than a boolean, so turning it into true or false is left to
     * whoever reads it.
     */
    private String ischecked;
    /**
     * Kept as a plain string; nothing here checks its form.
     */
    private String imageUrl;
    /**
     * Its accessors are named setTID and getTID.
     */
    private String tID;
    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }
    public void setTID(String tID) {
        this.tID = tID;
    }
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setAnswerRight(String answerRight) {
        this.answerRight = answerRight;
    }
    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }
    public String getUserAnswerOption() {
        return userAnswerOption;
    }
    public String getTID() {
        return tID;
    }
    public String getQuestionId() {
        return questionId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getAnswerRight() {
        return answerRight;
    }
    public String getAnswerId() {
        return answerId;
    }
    public String getIschecked() {
        return ischecked;
    }

}
