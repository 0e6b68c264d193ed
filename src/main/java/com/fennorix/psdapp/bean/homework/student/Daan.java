/*
 * Plain holder tying an answer option to a questionId and a mainQusId. The three strings start
 * null and are only set and read, and toString prints all three for logging.
 */
package com.fennorix.psdapp.bean.homework.student;

public class Daan {

    private String questionId;
    /**
     * Stored beside questionId with no check that the two differ or belong together, so pairing
     * them correctly is up to the caller.
     */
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
