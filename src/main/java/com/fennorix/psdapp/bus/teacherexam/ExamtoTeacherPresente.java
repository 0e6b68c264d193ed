/*
 * Sends form-encoded POST requests for a teacher's exam screens, turns the list responses into
 * entity objects and passes them to the SubjectScoreView. Each public method stands alone: it
 * fills RequestParams, posts through BusinessClient, and an anonymous FastHttpResponseHandler
 * parses the rows in onResponse. The list loaders keep the parsed result in a handler field and
 * deliver it in onFinish, so the view hears back once per request whether the call succeeded or
 * not. The score updates call view.submit() only on success, and the class-list load fills the
 * view directly from onResponse.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreView;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.entity.ExamOfTeacherInfo;
import com.fennorix.psdapp.entity.ExamSubInfo;
import com.fennorix.psdapp.entity.ExamTotalScore;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamtoTeacherPresente extends BasePresenter {

    /**
     * Kept as the concrete SubjectScoreView so the callbacks can reach fillData, showToastMessage
     * and submit.
     */
    private SubjectScoreView view = null;


    public ExamtoTeacherPresente(Context context, SubjectScoreView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Loads one page of the teacher's exams for a class and subject. currPage is sent as a decimal
     * string, and the user id comes from Token.getUserId().
     */
    public void loadAllExamInfo(final int currPage, String classId, String subjectId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("page", String.valueOf(currPage));
        params.put("classID", classId);
        params.put("subjectID", subjectId);
        Log.d("aaaa", ResBox.examListByTeacher() + "?userId=" + Token.getUserId() + "&page=" + String.valueOf(currPage) + "&classID=" + classId + "&subjectID=" + subjectId);
        BusinessClient.post(ResBox.examListByTeacher(), params, new FastHttpResponseHandler() {
            // Stays null when the request fails or the list is missing or empty, so onFinish
            // passes null to fillData in those cases.
            private List<ExamOfTeacherInfo> exams = null;

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    List<Map<String, String>> data = response.getListData("list");
                    // Returning here skips only the parsing, because onFinish still runs and
                    // delivers the null list.
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    exams = new ArrayList<>(data.size());
                    for (Map<String, String> map : data) {
                        ExamOfTeacherInfo exam = new ExamOfTeacherInfo();
                        exam.setExamID(map.get("examID"));
                        exam.setIsChecked(map.get("isChecked"));
                        exam.setClassScore(map.get("classScore"));
                        exam.setExamName(map.get("examName"));
                        // The server key creatTime is what fills the exam time field.
                        exam.setExamTiem(map.get("creatTime"));
                        exam.setClassID(map.get("classID"));
                        exam.setSubjectID(map.get("subjectID"));
                        exam.setSubjectName(map.get("subjectName"));
                        exam.setExamsubId(map.get("examSubID"));
                        exam.setSubscore(map.get("subScore"));
                        exams.add(exam);

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so fillData is called exactly once
                // per request with either the parsed list or null.
                ExamtoTeacherPresente.this.view.fillData(exams);
            }
        });
    }

    /**
     * Parses oldtime as a long, formats it with Util.formatDateTime, removes every hyphen and
     * parses what is left as an int. It throws NumberFormatException if oldtime is not numeric, if
     * the formatted text keeps any other non-digit character, or if the digits exceed the int
     * range.
     */
    private int timeConverter(String oldtime) {
        long time = Long.parseLong(oldtime);
        String newtime = Util.formatDateTime(time);
        newtime = newtime.replace("-", "");
        return Integer.valueOf(newtime);

    }

    /**
     * Loads the subjects of one exam for the current user. It follows the same rule as the exam
     * list: null reaches fillData when the call fails or returns no rows.
     */
    public void LoadAllSubject(String Examid) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("examId", Examid);
        BusinessClient.post(ResBox.examSubjectByTeacher(), params, new FastHttpResponseHandler() {
            private List<ExamSubInfo> examSubInfos = null;

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    examSubInfos = new ArrayList<>(data.size());
                    for (Map<String, String> map : data) {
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

            @Override
            public void onFinish() {
                super.onFinish();
                ExamtoTeacherPresente.this.view.fillData(examSubInfos);
            }
        });
    }

    /**
     * Loads every student's result for one exam subject. Note the key mapping: userID becomes the
     * student id, testScore the total score and subRank the total rank.
     */
    public void GetExamSubjectAllStudentDetail(String ExamSubId) {
        RequestParams params = new RequestParams();
        params.put("examSubID", ExamSubId);
        Log.d("aaaa", ResBox.getExamSubjectAllStudentDetail() + "?examSubID=" + ExamSubId);
        BusinessClient.post(ResBox.getExamSubjectAllStudentDetail(), params, new FastHttpResponseHandler() {
            private List<ExamDetailOfTeacher> exams = null;

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    exams = new ArrayList<>(data.size());
                    for (Map<String, String> map : data) {
                        ExamDetailOfTeacher exam = new ExamDetailOfTeacher();
                        exam.setStudentID(map.get("userID"));
                        exam.setTotalScore(map.get("testScore"));
                        exam.setTotalRank(map.get("subRank"));
                        exam.setIsCheck(map.get("isCheck"));
                        exam.setSummary(map.get("summary"));
                        exam.setExamSubID(map.get("examSubID"));
                        exam.setTrueName(map.get("trueName"));
                        // The rank change is the only field converted to a number here, through
                        // Util.toInteger. All other fields stay as raw strings.
                        exam.setSubRankChange(Util.toInteger(map.get("subRankChange")));
                        exams.add(exam);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ExamtoTeacherPresente.this.view.fillData(exams);
            }
        });
    }

    public void everyExamTotalScoreCha(String classId, String subjectID, String type, String timeFrom, String timeTo) {
        RequestParams params = new RequestParams();
        params.put("classID", classId);
        params.put("subjectID", subjectID);
        params.put("type", type);
        params.put("timeFrom", timeFrom);
        params.put("timeTo", timeTo);
        BusinessClient.post(ResBox.everyExamTotalScoreCha(), params, new FastHttpResponseHandler() {
            // Unlike the other loaders, this list starts empty rather than null. On failure or
            // when there are no rows, fillData therefore receives an empty list.
            private List<ExamTotalScore> examTotalScores = new ArrayList<>();

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    List<Map<String, String>> data = response.getListData("list");
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    for (Map<String, String> map : data) {
                        ExamTotalScore examTotalScore = new ExamTotalScore();
                        examTotalScore.setExamid(map.get("examID"));
                        examTotalScore.setExamName(map.get("examName"));
                        // The max, min and average scores are each passed through Util.toString
                        // before they are stored.
                        examTotalScore.setMaxScore(Util.toString(map.get("maxScore")));
                        examTotalScore.setMinScore(Util.toString(map.get("minScore")));
                        examTotalScore.setAvgScore(Util.toString(map.get("avgScore")));
                        examTotalScores.add(examTotalScore);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ExamtoTeacherPresente.this.view.fillData(examTotalScores);
            }
        });
    }

    /**
     * Loads the classes of the main user, using Token.getMainUserId() rather than getUserId(), and
     * also sends the token JSON. There is no onFinish override, so fillData is called only when at
     * least one class comes back. A failed call or an empty list shows a toast instead.
     */
    public void locaUserClassList() {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    ExamtoTeacherPresente.this.view.showToastMessage("加载班级信息失败");
                } else {
                    List<Map<String, String>> list = response.getListData("userClass");
                    if (Util.isEmpty(list)) {
                        ExamtoTeacherPresente.this.view.showToastMessage("您还没有加入到班级");
                    } else {
                        List<FunctionItem> data = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = list.get(i);
                            FunctionItem fItem = new FunctionItem();
                            // className fills both the title and the data name, and classID
                            // becomes the item's data id.
                            fItem.setTitle(map.get("className"));
                            fItem.setDataId(map.get("classID"));
                            fItem.setDataName(map.get("className"));
                            data.add(fItem);
                        }
                        ExamtoTeacherPresente.this.view.fillData(data);
                    }
                }
            }
        });
    }


    /**
     * Submits one student's score for an exam subject. The score is wrapped in the same scoreList
     * JSON shape that updateDatas receives already built. For example, studentid "7" with score
     * "90" serializes to {"data":[{"studentID":"7","stuSubScore":"90"}]}.
     */
    public void updateData(String examSubID, String score, String studentid) {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("examSubID", examSubID);
        Map<String, Object> baseMap = new HashMap<String, Object>();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> endMap = new HashMap<String, Object>();
        endMap.put("studentID", studentid);
        endMap.put("stuSubScore", score);
        data.add(endMap);
        baseMap.put("data", data);
        Gson gson = new Gson();
        // scoreList goes as a single JSON string form field, not as nested form parameters.
        params.put("scoreList", gson.toJson(baseMap));
        Log.i("TAG", gson.toJson(baseMap));
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.replaceScore() + "?userID=" + Token.getUserId() + "&examSubID=" + examSubID + "&scoreList=" + gson.toJson(baseMap));
        BusinessClient.post(ResBox.replaceScore(), params, new FastHttpResponseHandler() {
            private List<ExamDetailOfStudent> exams = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // Result code "100001" gets its own toast saying the score exceeds the upper
                    // limit. Any other failure shows a generic load-failure toast with the code
                    // appended.
                    if ("100001".equals(response.getResCode())) {
                        ExamtoTeacherPresente.this.view.showToastMessage("超过分数上限");
                    } else {
                        ExamtoTeacherPresente.this.view.showToastMessage("数据加载失败" + response.getResCode());
                    }
                } else {
                    // submit() is called only on success, so the view can treat it as confirmation
                    // that the score was saved.
                    ExamtoTeacherPresente.this.view.submit();
                }
            }
        });
    }

    /**
     * Batch version of updateData. The caller passes a ready-made scoreList JSON string, which is
     * posted unchanged to the same endpoint. Failures are silent: nothing reaches the view unless
     * the call succeeds.
     */
    public void updateDatas(String examSubID, String scorelist) {
        RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        params.put("userID", Token.getUserId());
        params.put("examSubID", examSubID);
        params.put("scoreList", scorelist);
        Log.d("aaaa", ResBox.replaceScore() + "?userID=" + Token.getUserId() + "&examSubID=" + examSubID + "&scoreList=" + scorelist);
        BusinessClient.post(ResBox.replaceScore(), params, new FastHttpResponseHandler() {
            private List<ExamDetailOfStudent> exams = null;

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    ExamtoTeacherPresente.this.view.submit();
                }
            }

        });
    }
}
