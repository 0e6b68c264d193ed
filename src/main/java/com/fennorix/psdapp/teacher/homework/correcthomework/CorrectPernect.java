/*
 * Holds the score one question received during correction, together with its question id,
 * show-type id and the position of the question it is displayed on.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/*  每道题目的批改得分*/
@NotProguard
public class CorrectPernect {
    private double rate;//得分
    private String questionId;//试题Id
    private String showTypeId;
    //附加一个序号
    private int index = 0;//显示在当前的哪一道题上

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
