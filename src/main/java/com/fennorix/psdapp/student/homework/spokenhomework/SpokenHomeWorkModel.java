/*
 * Turns the spoken-homework server response into list items and builds the JSON answer list that
 * is submitted. parseSpokenEntities maps each entry of "questionList" to a SpokenEntity and flags
 * only the first one with audio. buildAnswerJson pairs each uploaded file with a question ID by
 * index and serialises the pairs with Gson. Each pair gets a fixed default user answer.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import com.google.gson.Gson;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.MultiFileInfo;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeWorkModel {

    /**
     * 解析口语作业题目的临时实体
     */
    public List<SpokenEntity> parseSpokenEntities(HttpResponse response) {

        List<SpokenHomeWorkEntity> spokenHomeWorkEntities = response.getAsList("questionList", SpokenHomeWorkEntity.class);
        // A missing or empty "questionList" gives a new empty list, never null, so callers can
        // pass the result straight to the view.
        if (Util.isEmpty(spokenHomeWorkEntities)) {
            return new ArrayList<>();
        }
        List<SpokenEntity> spokenEntities = new ArrayList<>();
        for (int i = 0; i < spokenHomeWorkEntities.size(); i++) {
            SpokenEntity entity = new SpokenEntity();
            entity.setMediaId(spokenHomeWorkEntities.get(i).getMediaId());
            entity.setSpokenName(spokenHomeWorkEntities.get(i).getContent());
            // Only index 0 is flagged, so three questions give the audio flags true, false, false.
            if (i == 0) {
                entity.setAudio(true);
            }
            spokenEntities.add(entity);
        }

        return spokenEntities;
    }

    /**
     * description： 拼成答案需要的Json
     */
    public String buildAnswerJson(List<MultiFileInfo> multiFileInfos, String[] questionIds) {

        // Each guard returns "" rather than null. For example, 3 uploaded files and 2 question IDs
        // fail the size check and give "".
        if (Util.isEmpty(multiFileInfos)) {
            return "";
        }

        if (questionIds == null || questionIds.length == 0) {
            return "";
        }

        if (multiFileInfos.size() != questionIds.length) {
            return "";
        }

        List<SubmitQuestion> submitQuestions = new ArrayList<>();
        // File i is paired with questionIds[i], so the upload order must match the question order.
        for (int i = 0; i < multiFileInfos.size(); i++) {
            SubmitQuestion question = new SubmitQuestion();
            question.setMainId("0");
            question.setqId(questionIds[i]);
            question.setMediaId(multiFileInfos.get(i).getFileUploadSuccessId());
            question.setUserAnswer(defaultUserAnswers());
            submitQuestions.add(question);
        }

        return new Gson().toJson(submitQuestions);
    }

    /**
     * Builds a new single-element list on every call, so no two SubmitQuestion objects share the
     * same answer list.
     */
    private List<UserAnswer> defaultUserAnswers() {
        List<UserAnswer> userAnswers = new ArrayList<>();
        UserAnswer answer = new UserAnswer();
        answer.setId("0");
        answer.setRet("0");
        answer.setCor("0");
        userAnswers.add(answer);
        return userAnswers;
    }
}
