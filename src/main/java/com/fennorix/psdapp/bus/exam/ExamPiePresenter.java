/*
 * Fetches one student's scores for one exam and hands them to an ExamPieView. loadExamDetail posts
 * the student id, exam id and token. On success the anonymous handler first reports the exam
 * total, then turns each row of examScoresList into an ExamDetailOfStudent plus a subject-to-score
 * pie entry, and passes the pie map before the list. On failure it only shows a toast with the
 * result code.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPiePresenter extends BasePresenter {
    /**
     * Held with its ExamPieView type so the handler can call fillPie and GetScore.
     */
    private ExamPieView view;
    public ExamPiePresenter(Context context, ExamPieView pieView) {
        super(context, pieView);
        this.view = pieView;
    }
    public void loadExamDetail(String Examid){
        RequestParams params = new RequestParams();
        params.put("studentID", Token.getUserId());
        params.put("examID", Examid);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getStudentScore(),params,new FastHttpResponseHandler(){
            private List<ExamDetailOfStudent> exams = null;
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败" + response.getResCode());
                }else{
                    String examTotalScore = response.getString("totalScore");
                    List<Map<String, String>> data = response.getListData("examScoresList");
                    // Called before the list check, so the total is shown even when examScoresList
                    // is null or empty; in that case fillPie and fillData are never called.
                    view.GetScore(Util.toInteger(examTotalScore));
                    if(data != null && !data.isEmpty()){
                        exams = new ArrayList<>(data.size());
                        HashMap<String,String> pieData = new HashMap<String, String>();
                        for(Map<String, String> map : data){
                            ExamDetailOfStudent exam = new ExamDetailOfStudent();
                            exam.setSubjectName(map.get("subjectName"));
                            exam.setExamSubID(map.get("examSubID"));
                            exam.setStuSubScore(map.get("stuSubScore"));
                            exam.setSubjectID(map.get("subjectID"));
                            // Every row gets the same exam-level totalScore rather than a value
                            // from its own map.
                            exam.setTotalScore(examTotalScore);
                            exam.setTestAnswerID(map.get("testAnswerID"));
                            exam.setSubRankChange(map.get("subRankChange"));
                            exam.setIsEditor(true);
                            // Keyed by subject name, so if two rows share a name the later score
                            // replaces the earlier one in the pie, while both rows still go into
                            // exams.
                            pieData.put(map.get("subjectName"),map.get("stuSubScore"));
                            exams.add(exam);
                        }
                        view.fillPie(pieData, Util.toInteger(examTotalScore));
                        view.fillData(exams);
                    }
                }
            }
        });
    }
}
