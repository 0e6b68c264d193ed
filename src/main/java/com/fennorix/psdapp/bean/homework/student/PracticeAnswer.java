/*
 * Serializable triple of question id, answer text and correct result; all three strings start null
 * and are only stored and returned, and there is no toString override.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

public class PracticeAnswer implements Serializable{

    private String questionId;
    /**
     * Stored as given, with no trimming and no comparison against correctResult; any checking is
     * left to callers.
     */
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
