/*
 * Holds one question's answering state: its question and show-type ids, the chosen option, a
 * selected flag and a position index. Fields are only set and read, with no checks.
 */
package com.fennorix.psdapp.bean.homework.student;

public class TopicStatus   {


    private String questionId;

    private String showTypeId;

    /**
     * Starts as "-1" rather than null, so a status that was never answered still has a non-null
     * option string to compare.
     */
    private String answerOption = "-1";

    private boolean isSelect = false;

    /**
     * An int starting at 0, so an entry whose index was never set reads as position 0.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * This setter is named setIsSelect while the getter is isSelect, which matters to any tool
     * that pairs them by name.
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    @Override
    public String toString() {
        return "TopicStatus{" +
                "questionId='" + questionId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", answerOption='" + answerOption + '\'' +
                ", isSelect=" + isSelect +
                ", index=" + index +
                '}';
    }
}
