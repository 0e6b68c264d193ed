/*
 * Bean describing a homework's kind for one answer: two int codes, the answer id, and two text
 * flags. The fields are read and written only through the accessors, and no value is checked.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class HomeWorkType {

    private int type;
    /**
     *作业答案的id
     */
    private String homeworkAnswerID;

    /**
     * This String field named getType gets the accessors getGetType and setGetType; the method
     * getType() returns the separate int field type instead.
     */
    private String getType;

    /**
     * isUploadAnswer is a String, not a boolean, so callers compare it as text.
     */
    private String isUploadAnswer;

    private int homeworkType;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setIsUploadAnswer(String isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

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
     * Only getType and isUploadAnswer appear in the text; type, homeworkAnswerID and homeworkType
     * are left out.
     */
    @Override
    public String toString() {
        return "HomeWorkType{" +
                "getType='" + getType + '\'' +
                ", isUploadAnswer='" + isUploadAnswer + '\'' +
                '}';
    }
}
