/*
 * Loads one page of a student's score history in one subject and hands it to a list view. Both
 * methods post the same fields (student id, subject id, page number, a fixed page size and the
 * token) to the same endpoint and parse the reply the same way. They differ only in where the
 * student id comes from. Each request gets its own handler, which turns the reply rows into
 * TeacherScoreChart objects in onResponse and passes them to the view in onFinish.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherScoreChartPresenter extends BasePresenter {

    private ISimpleListView view = null;
    /**
     * The view is kept here as its list type so the callbacks can call showToastMessage and
     * fillData on it.
     */
    public TeacherScoreChartPresenter(Context context, ISimpleListView view){
        super(context,view);
        this.view=view;
    }



    /**老师首页全记录
     * 获取科目分数变化走势
     * @param subjectid
     * @param currPage
     */
    public void teachersubjectScoreChangeStat(String studentid,String subjectid,int currPage){
        // The student id is sent exactly as the caller gives it, while the student variant below
        // reads it from Token.
        RequestParams params=new RequestParams();
        params.put("studentID",studentid);
        params.put("subjectID",subjectid);
        params.put("currPage",currPage);
        // Page size is fixed at ten and sent as text, while currPage is sent as a number.
        params.put("pageSize","10");
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.subjectScoreChangeStat(), params, new FastHttpResponseHandler() {
            // This list belongs to the handler created by this call, so rows from two requests
            // never share a list.
            private List<TeacherScoreChart> scoreCharts=new ArrayList<TeacherScoreChart>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    // Nothing is added on failure, so after this toast onFinish hands the view an
                    // empty list.
                    view.showToastMessage("加载数据失败");
                }else {
                    // Each row is a map of string fields, and a key the row lacks gives null to
                    // that setter.
                    List<Map<String,String>> mlist=response.getListData("list");
                    for(Map<String,String> map:mlist){
                        TeacherScoreChart scoreChart=new TeacherScoreChart();
                        scoreChart.setSubjectName(map.get("subjectName"));
                        scoreChart.setExamID(map.get("examID"));
                        scoreChart.setExamName(map.get("examName"));
                        scoreChart.setExamSubID(map.get("examSubID "));
                        scoreChart.setPersonalScore(map.get("personalScore"));
                        scoreChart.setRanking(map.get("ranking"));
                        scoreChart.setStartTime(map.get("startTime"));
                        scoreChart.setStudentID(map.get("studentID"));
                        scoreChart.setStudentName(map.get("studentName"));
                        scoreCharts.add(scoreChart);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Filling the view here instead of in onResponse means the view gets the list,
                // empty or not, once the request ends.
                view.fillData(scoreCharts);
            }
        });
    }

    /**学生首页全记录
     * 获取科目分数变化走势
     * @param subjectid
     * @param currPage
     */
    public void studentsubjectScoreChangeStat(String subjectid,int currPage){
        RequestParams params=new RequestParams();
        // Identity 3 sends the main user's id and any other identity sends the logged-in user's
        // own id.
        if (Token.getUserIdentity()==3) {
            params.put("studentID", Token.getMainUserId());
        }else {
            params.put("studentID", Token.getUserId());
        }
        params.put("subjectID",subjectid);
        params.put("currPage",currPage);
        params.put("pageSize","10");
        params.put("token", Token.getTokenJson());
        // Parsing and delivery repeat the teacher variant above, so a change to the field mapping
        // must be made in both places.
        BusinessClient.post(ResBox.subjectScoreChangeStat(), params, new FastHttpResponseHandler() {
            private List<TeacherScoreChart> scoreCharts=new ArrayList<TeacherScoreChart>();
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.showToastMessage("加载数据失败");
                }else {
                    List<Map<String,String>> mlist=response.getListData("list");
                    for(Map<String,String> map:mlist){
                        TeacherScoreChart scoreChart=new TeacherScoreChart();
                        scoreChart.setSubjectName(map.get("subjectName"));
                        scoreChart.setExamID(map.get("examID"));
                        scoreChart.setExamName(map.get("examName"));
                        scoreChart.setExamSubID(map.get("examSubID "));
                        scoreChart.setPersonalScore(map.get("personalScore"));
                        scoreChart.setRanking(map.get("ranking"));
                        scoreChart.setStartTime(map.get("startTime"));
                        scoreChart.setStudentID(map.get("studentID"));
                        scoreChart.setStudentName(map.get("studentName"));
                        scoreCharts.add(scoreChart);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.fillData(scoreCharts);
            }
        });
    }

}
