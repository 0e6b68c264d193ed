/*
 * Holds a rate, a questionId and a showTypeId as strings, plus an index, with a toString that
 * lists all four.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

public class CorrectPernect {
    private String rate;
    private String questionId;
    private String showTypeId;
    /**
     * The index stays 0 until setIndex is called.
     */
    private  int index=0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getRate() {
        return rate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    @Override
    public String toString() {
        return "CorrectPernect{" +
                "rate='" + rate + '\'' +
                ", questionId='" + questionId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", index=" + index +
                '}';
    }
}
