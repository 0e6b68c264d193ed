/*
 * Builds the JSON body for submitting spoken answers by pairing each uploaded file with the
 * question id at the same index.
 */
package com.fennorix.psdapp.student.homework;

import com.google.gson.Gson;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.MultiFileInfo;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class SpokenModel {
    /**
     * 自动拼接 提交的JSON数据
     */
    public String buildSubmitJson(List<MultiFileInfo> mFiles, String[] homeworkMainId) {
        // Returns an empty string when there are no files, no ids, or the counts differ. E.g. two
        // files with ids {"a","b"} give a two-element array with qIds a and b, mainId "0", and the
        // files' upload ids as mediaIds.
        String resultJson = "";
        if (Util.isEmpty(mFiles)) {

        } else if (homeworkMainId == null || homeworkMainId.length == 0) {

        } else {
            if (mFiles.size() != homeworkMainId.length) {

            } else {
                List<SubmitQuestion> submitQuestions = new ArrayList<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    SubmitQuestion submitQuestion = new SubmitQuestion();
                    submitQuestion.setMainId("0");
                    submitQuestion.setqId(homeworkMainId[i]);
                    submitQuestion.setMediaId(mFiles.get(i).getFileUploadSuccessId());
                    submitQuestion.setUserAnswer(buildDefaultAnswers());
                    submitQuestions.add(submitQuestion);
                }
                resultJson = new Gson().toJson(submitQuestions);
            }
        }
        return resultJson;
    }

    /**
     * 创建口语默认的提交类
     */

    public List<UserAnswer> buildDefaultAnswers() {

        // Each call builds a new one-element list whose single answer has id, ret and cor all set
        // to "0".
        List<UserAnswer> answerList = new ArrayList<UserAnswer>();

        UserAnswer answer = new UserAnswer();
        answer.setId("0");
        answer.setRet("0");
        answer.setCor("0");
        answerList.add(answer);

        return answerList;

    }
}
