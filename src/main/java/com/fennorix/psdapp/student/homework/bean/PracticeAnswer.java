/*
 * Holds one practice answer as three strings: question id, answer and correct result. The setters
 * and getters store and return them unchanged, and each stays null until set. It is Serializable,
 * and all fields are Strings, so nothing more is needed to serialize it.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class PracticeAnswer implements Serializable {
    private String questionId;
    private String answer;
    private String correctResult;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCorrectResult() {
        return correctResult;
    }
}
