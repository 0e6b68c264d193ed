/*
 * Bean for one question in a student's answer card: the correction result plus question id and
 * display type, all held as unvalidated strings.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

public class StudentAnswerInfo {

        /**
         * Read by the answer-card adapter as "0", "1", "2" or "3"; it is the only field the rank
         * presenter fills in.
         */
        private String correctResult;
        private String questionId;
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
