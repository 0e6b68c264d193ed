/*
 * Holds one student's result for a question as three strings (question id, correct result and
 * show-type id), each null until set. The setters store and the getters return them unchanged. The
 * class is not Serializable, and toString prints all three quoted, showing null for unset ones.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class StudentAnswerInfo {
    private String questionId;
    private String correctResult;
    private String showTypeId;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    @Override
    public String toString() {
        return "StudentAnswerInfo{" +
                "questionId='" + questionId + '\'' +
                ", correctResult='" + correctResult + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                '}';
    }
}
