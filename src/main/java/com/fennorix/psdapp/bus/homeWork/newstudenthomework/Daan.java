/*
 * Holds one submitted answer as three strings: the question, its main question and the chosen
 * option. uploadHomeworkAnswerQuestion reads the three getters into the questionId, mainQusId and
 * answerOption keys of each answerList entry. toString is not part of that JSON.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

public class Daan {

    private String questionId;

    private String mainQusId;

    private String answerOption;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setMainQusId(String mainQusId) {
        this.mainQusId = mainQusId;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getMainQusId() {
        return mainQusId;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    @Override
    public String toString() {
        return "Daan{" +
                "questionId='" + questionId + '\'' +
                ", mainQusId='" + mainQusId + '\'' +
                ", answerOption='" + answerOption + '\'' +
                '}';
    }
}
