/*
 * Sends the two requests behind the all-subject screen and reports back through the view
 * interface. searchStudentScore loads the exam total and the per-subject scores, then hands the
 * screen a list of beans and a subject-to-score map for the pie. updateData posts one corrected
 * subject score for one student. On success it calls submit, which leads the screen to call
 * searchStudentScore again.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherAllSubjectPresenter extends BasePresenter {
    private TeacherAllSubjectView<TeacherAllSubjectBean> view = null;

    public TeacherAllSubjectPresenter(Context context, TeacherAllSubjectView<TeacherAllSubjectBean> view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Posts examID, studentID and the token. On success it parses totalScore as a float and turns
     * each map in examScoresList into a bean and a pie entry. It then calls fillData before
     * fillpie.
     */
    public void searchStudentScore(String examid,String studentId) {
        RequestParams params = new RequestParams();
        params.put("examID", examid);
        params.put("studentID",studentId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.searchStudentScore() + "?examID="+examid+"&studentID="+studentId);
        BusinessClient.post(ResBox.searchStudentScore(), params, new FastHttpResponseHandler() {
            // These buffers belong to the handler created for this one call, so repeated reloads
            // start empty instead of adding to earlier results.
            private List<TeacherAllSubjectBean> subjects = new ArrayList<TeacherAllSubjectBean>();
            private List<Map<String,String>> mlist = new ArrayList<Map<String, String>>();
            private HashMap<String,String> pieData =new HashMap<String,String>();

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("没有返回数据");
                } else {
                    String examTotalScore = response.getString("totalScore");
                    Float total = Float.parseFloat(examTotalScore);
                    mlist = response.getListData("examScoresList");
                    for (Map<String, String> map : mlist) {
                        TeacherAllSubjectBean subject = new TeacherAllSubjectBean();
                        subject.setExamSubID(map.get("examSubID"));
                        subject.setStuSubScore(map.get("stuSubScore"));
                        subject.setSubjectID(map.get("subjectID"));
                        subject.setSubjectName(map.get("subjectName"));
                        subject.setTestAnswerID(map.get("testAnswerID"));
                        subject.setSubRankChange(map.get("subRankChange"));
                        // The pie map is keyed by subject name, so two subjects with the same name
                        // leave only the later score.
                        pieData.put(map.get("subjectName"),map.get("stuSubScore"));
                        subjects.add(subject);
                    }
                    view.fillData(subjects);
                    view.fillpie(pieData, total);
                }
            }
        });
    }

    /**
     * The score goes in scoreList as JSON: an object whose "data" list holds a single map with
     * stuSubScore and studentID. The exam subject id, user id and token are sent as separate
     * parameters.
     */
    public void updateData(String examSubID,String score,String studentid) {
        RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        params.put("userID", Token.getUserId());
        params.put("examSubID", examSubID);
        Map<String,Object> baseMap = new HashMap<String,Object>();
        List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
        Map<String,Object> endMap = new HashMap<String,Object>();
        endMap.put("stuSubScore", score);
        endMap.put("studentID", studentid);
        data.add(endMap);
        baseMap.put("data",data);
        Gson gson = new Gson();
        params.put("scoreList", gson.toJson(baseMap));
        Log.d("aaaa",ResBox.replaceScore() + "?userID="+Token.getUserId()+"&examSubID="+examSubID+"&scoreList="+gson.toJson(baseMap));
        BusinessClient.post(ResBox.replaceScore(), params, new FastHttpResponseHandler() {
            private List<ExamDetailOfStudent> exams = null;
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败"+response.getResCode());
                } else {
                    // A successful update reaches the screen only through submit, which shows a
                    // toast and reloads the scores.
                    view.submit();
                }
            }
        });
    }
}
