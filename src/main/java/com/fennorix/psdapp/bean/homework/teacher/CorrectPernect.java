/*
 * Holds one question's rate together with its question id, a display-type id and a position index
 * that starts at 0.
 */
package com.fennorix.psdapp.bean.homework.teacher;

public class CorrectPernect {
    /**
     * rate is a double with no range enforced here.
     */
    private double rate;
    private String questionId;
    private String showTypeId;

    private int index=0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public double getRate() {
        return rate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    /**
     * toString quotes rate like a string, so a rate of 0.5 prints as rate='0.5'.
     */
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
