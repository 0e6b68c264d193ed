/*
 * Serializable value holder for one exam subject: a paper id, whether an answer was uploaded,
 * whether it is checked, and a count, each with a plain getter and setter.
 */
package com.fennorix.psdapp.bus.exam;

import java.io.Serializable;

public class ExamSubject implements Serializable {
    private String paperId;
    /**
     * Read through isUploadAnswer() but written through setIsUploadAnswer().
     */
    private boolean isUploadAnswer;
    private boolean isCheck;
    private int countSize;

    public boolean isUploadAnswer() {
        return isUploadAnswer;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setIsUploadAnswer(boolean isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getCountSize() {
        return countSize;
    }

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }
}
