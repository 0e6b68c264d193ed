/*
 * Loads teacher-side exam data for an ISimpleListView: the teacher's exams by page, the subjects
 * of one exam, every student's result for one exam subject, and per-exam score statistics for a
 * class and subject over a time range. Each method posts form parameters through BusinessClient
 * with a fresh anonymous handler. In onResponse the handler maps the response's "list" rows into
 * entity objects, and in onFinish it passes that list to view.fillData. Each handler holds its own
 * list, so separate requests never write into the same list.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.entity.ExamOfTeacherInfo;
import com.fennorix.psdapp.entity.ExamSubInfo;
import com.fennorix.psdapp.entity.ExamTotalScore;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Package-private, so only classes in this exam package can create it.
 */
class ExamPresenter extends BasePresenter {

    /**
     * A raw ISimpleListView, so fillData accepts any of the four entity list types built below.
     */
    private ISimpleListView view = null;

    public ExamPresenter(Context context, ISimpleListView simpleListView) {
        super(context, simpleListView);
        this.view = simpleListView;
    }

    /**
     * Sends the page number as text along with the user id, and turns the returned rows into
     * ExamOfTeacherInfo objects.
     */
    public void loadAllExamInfo(final int currPage) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("page", String.valueOf(currPage));
        BusinessClient.post(ResBox.examListByTeacher(), params, new FastHttpResponseHandler() {
            // Stays null unless a successful response carries a non-empty list, so after an error
            // or an empty page fillData receives null rather than an empty list.
            private List<ExamOfTeacherInfo> exams = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败" + response.getResCode());
                } else {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data != null && !data.isEmpty()) {
                        exams = new ArrayList<>(data.size());
                        for (Map<String, String> map : data) {
                            ExamOfTeacherInfo exam = new ExamOfTeacherInfo();
                            exam.setExamID(map.get("examID"));
                            exam.setIsChecked(map.get("isChecked"));
                            exam.setClassScore(map.get("classScore"));
                            exam.setExamName(map.get("examName"));
                            exam.setExamTiem(map.get("examTime"));
                            exam.setClassID(map.get("classID"));
                            exams.add(exam);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The view is filled here rather than in onResponse, so it gets the list on the
                // failure path too: first a toast, then null.
                view.fillData(exams);
            }
        });
    }
    /**
     * Requests the subjects of one exam for the current user and maps each row to an ExamSubInfo,
     * including the class and subject ids the rows carry.
     */
    public void LoadAllSubject(String Examid){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("examId", Examid);
        BusinessClient.post(ResBox.examSubjectByTeacher(),params,new FastHttpResponseHandler(){
            private List<ExamSubInfo> examSubInfos = null;
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败" + response.getResCode());
                }else{
                    List<Map<String, String>> data = response.getListData("list");
                    if(data != null && !data.isEmpty()){
                        examSubInfos = new ArrayList<ExamSubInfo>(data.size());
                        for(Map<String, String> map : data){
                            ExamSubInfo examSubInfo = new ExamSubInfo();
                            examSubInfo.setExamSubID(map.get("examSubID"));
                            examSubInfo.setSubjectName(map.get("subjectName"));
                            examSubInfo.setExamID(map.get("examID"));
                            examSubInfo.setIsChecked(map.get("isChecked"));
                            examSubInfo.setSubScore(map.get("subScore"));
                            examSubInfo.setClassid(map.get("classID"));
                            examSubInfo.setSubjectID(map.get("subjectID"));
                            examSubInfos.add(examSubInfo);
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // The same delivery rule as the exam list applies: the view gets null when the
                // request failed or no subjects came back.
                view.fillData(examSubInfos);
            }
        });
    }
    /*
    *获取某考试某科目下所有学生详情
     */
    public void GetExamSubjectAllStudentDetail(String ExamSubId){
        // Fetches every student's result for one exam subject, identified by examSubID together
        // with the current user id.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("examSubID", ExamSubId);
        BusinessClient.post(ResBox.getExamSubjectAllStudentDetail(), params, new FastHttpResponseHandler() {
            private List<ExamDetailOfTeacher> exams = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败" + response.getResCode());
                } else {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data != null && !data.isEmpty()) {
                        exams = new ArrayList<>(data.size());
                        for (Map<String, String> map : data) {
                            ExamDetailOfTeacher exam = new ExamDetailOfTeacher();
                            exam.setStudentID(map.get("studentID"));
                            // The row's testScore is stored as the entity's total score and
                            // subRank as its total rank, so these total fields hold this one
                            // subject's values.
                            exam.setTotalScore(map.get("testScore"));
                            exam.setTotalRank(map.get("subRank"));
                            exam.setIsCheck(map.get("isCheck"));
                            exam.setSummary(map.get("summary"));
                            exam.setExamSubID(map.get("examSubID"));
                            exam.setTrueName(map.get("trueName"));
                            exams.add(exam);
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                view.fillData(exams);
            }
        });
    }
    /**
     * Requests the maximum, minimum and average score per exam for a class and subject; type,
     * timeFrom and timeTo go to the server as given, with no check or formatting here.
     */
    public void everyExamTotalScoreCha(String classId,String subjectID,String type,String timeFrom,String timeTo){
        RequestParams params = new RequestParams();
        params.put("classID",classId);
        params.put("subjectID",subjectID);
        params.put("type",type);
        params.put("timeFrom",timeFrom);
        params.put("timeTo",timeTo);
        BusinessClient.post(ResBox.everyExamTotalScoreCha(),params,new FastHttpResponseHandler(){
            private List<ExamTotalScore> examTotalScores= null;
            @Override
            public void onResponse(Response response) {
                // Unlike the other three methods, a failed response shows no toast, and the view
                // just receives null from onFinish.
                if (response.isSucceed()) {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data != null && !data.isEmpty()) {
                        examTotalScores = new ArrayList<>(data.size());
                        for (Map<String, String> map : data) {
                            ExamTotalScore examTotalScore = new ExamTotalScore();
                            examTotalScore.setExamid(map.get("examID"));
                            examTotalScore.setExamName(map.get("examName"));
                            // The three score values pass through Util.toString before being
                            // stored, while the exam id and name are stored as read.
                            examTotalScore.setMaxScore(Util.toString(map.get("maxScore")));
                            examTotalScore.setMinScore(Util.toString(map.get("minScore")));
                            examTotalScore.setAvgScore(Util.toString(map.get("avgScore")));
                            examTotalScores.add(examTotalScore);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.fillData(examTotalScores);
            }
        });
    }
}
