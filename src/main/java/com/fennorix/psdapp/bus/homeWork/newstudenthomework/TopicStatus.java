/*
 * One entry of an answer card: the question ID and show type set from the server list, plus
 * client-side state (chosen option, selected flag, position index) that starts at fixed defaults.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

public class TopicStatus {

    private String questionId;

    private String showTypeId;

    /**
     * Starts at "-1", the same value the presenter puts in HomeWorkInfo.answerOption, until an
     * option is set.
     */
    private String answerOption = "-1";

    private boolean isSelect = false;

    /**
     * Defaults to 0 and is not set by the presenter's card loaders, so any real position must be
     * assigned with setIndex.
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

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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
