/*
 * Carries one homework answer card as a plain bean: answer and platform ids, answer time, a name,
 * an image URL string, and lists of audio clips and questions. It has no logic. Every accessor
 * reads or writes its field directly, and lists are stored and returned as given, so callers share
 * the same list objects.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/**
 * The annotation comes from the app's common annotation package and is applied to the whole class,
 * so it covers all fields and accessors together.
 */
@NotProguard
public class HomeWrokCardInfo {
    private String homeworkAnswerID;
    private String answerTime;
    private List<HomeWrokCardAudio> audioList;
    /**
     * A single String, not a list, unlike the audio and question fields; any splitting into
     * separate URLs happens outside this bean.
     */
    private String imageUrls;
    private String homeworkPlatformId;
    private String name;

    private List<HomeWrokCardQuestion> homeworkQuestionList;

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public List<HomeWrokCardAudio> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<HomeWrokCardAudio> audioList) {
        this.audioList = audioList;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getHomeworkPlatformId() {
        return homeworkPlatformId;
    }

    public void setHomeworkPlatformId(String homeworkPlatformId) {
        this.homeworkPlatformId = homeworkPlatformId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HomeWrokCardQuestion> getHomeworkQuestionList() {
        return homeworkQuestionList;
    }

    public void setHomeworkQuestionList(List<HomeWrokCardQuestion> homeworkQuestionList) {
        this.homeworkQuestionList = homeworkQuestionList;
    }
}
