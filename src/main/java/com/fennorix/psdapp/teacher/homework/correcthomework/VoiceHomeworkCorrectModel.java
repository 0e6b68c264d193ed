/*
 * Holds the figures for one voice homework screen: the unfinished and corrected counts, the
 * recording list and the student answer list. Both lists start empty and both setters replace them
 * outright, while appendVoiceList adds to the current recording list in place.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.ArrayList;
import java.util.List;

public class VoiceHomeworkCorrectModel {


    private int unfinishedCount = 0;
    private int alreadyCorrectCount = 0;
    private List<VoiceListInfo> voiceList = new ArrayList<>();
    private List<StudentAnswerList> answerList = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so a caller's changes show up here.
     */
    public List<VoiceListInfo> getVoiceList() {
        return voiceList;
    }

    public List<StudentAnswerList> getAnswerList() {
        return answerList;
    }

    public void setVoiceList(List<VoiceListInfo> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * Does nothing if setVoiceList stored null. Otherwise the rows go after the existing ones in
     * whatever list was last set.
     */
    public void appendVoiceList(List<VoiceListInfo> voiceList) {
        if (this.voiceList != null) {
            this.voiceList.addAll(voiceList);
        }
    }

    public void setAnswerList(List<StudentAnswerList> answerList) {
        this.answerList = answerList;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public int getAlreadyCorrectCount() {
        return alreadyCorrectCount;
    }

    public void setAlreadyCorrectCount(int alreadyCorrectCount) {
        this.alreadyCorrectCount = alreadyCorrectCount;
    }
}
