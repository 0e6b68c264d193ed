/*
 * Bean holding a homework's getType and isUploadAnswer strings, its answer id and an int
 * homeworkType, each reachable only through its getter and setter. The fields are declared between
 * the accessors rather than at the top.
 */
package com.fennorix.psdapp.bean.homework;

public class HomeWorkType {
    private String getType;

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setIsUploadAnswer(String isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

    private String isUploadAnswer;

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    private String homeworkAnswerID;

    public String getGetType() {
        return getType;
    }

    public String getIsUploadAnswer() {
        return isUploadAnswer;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * Primitive int, so getHomeworkType returns 0 until a value is set.
     */
    private int homeworkType;

    /**
     * Prints only getType and isUploadAnswer; homeworkAnswerID and homeworkType do not appear in
     * the output.
     */
    @Override
    public String toString() {
        return "HomeWorkType{" +
                "getType='" + getType + '\'' +
                ", isUploadAnswer='" + isUploadAnswer + '\'' +
                '}';
    }
}
