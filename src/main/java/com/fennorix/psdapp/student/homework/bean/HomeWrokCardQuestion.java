/*
 * Describes one question on an answer card: its id, mainQusId, show type, media id, correct
 * result, and the user's answers as a list of HomeWrokCardQuestionAnswer. Unlike most beans here
 * it does not implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class HomeWrokCardQuestion {
    private String correctResult;
    private String questionId;
    private String mainQusId;
    private String showTypeId;
    private String mediaId;
    /**
     * All fields start null. The list is neither created nor copied, so getUserAnswer can return
     * null and otherwise returns the same list that was set.
     */
    private List<HomeWrokCardQuestionAnswer> userAnswer;

    public String getCorrectResult() {
        return correctResult;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<HomeWrokCardQuestionAnswer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<HomeWrokCardQuestionAnswer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getMainQusId() {
        return mainQusId;
    }

    public void setMainQusId(String mainQusId) {
        this.mainQusId = mainQusId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
