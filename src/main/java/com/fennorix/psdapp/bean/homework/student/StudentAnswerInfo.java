/*
 * Carries one student's result for one question: the question id, the answer result and the
 * question type, all kept as strings and passed through unchanged by the setters and getters.
 */
package com.fennorix.psdapp.bean.homework.student;

public class StudentAnswerInfo {

    private String questionId;//题目Id
    private String correctResult;//学生答题情况
    private String showTypeId;//题目类型

    //传参使用
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    //获取时使用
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
        // Prints each field between single quotes, so a field that was never set appears as
        // 'null'.
        return "StudentAnswerInfo{" +
                "questionId='" + questionId + '\'' +
                ", correctResult='" + correctResult + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                '}';
    }
}
