/*
 * Posts two kinds of exam requests and maps each answer row by row into entities for one
 * ISimpleListView: ExamInfo rows for the exam list and Score rows for one exam subject's student
 * scores. Both calls are asynchronous and carry the token JSON from Token. On a failed result the
 * view gets a toast with the result code and fillData is not called, while a success with no rows
 * still fills an empty list.
 */
package com.fennorix.psdapp.presenter;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.entity.ExamInfo;
import com.fennorix.psdapp.entity.Score;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 考试成绩：用户的考试列表（全部或按科目，分页）和一个考试科目全部学生的成绩。
 */
public class ExamScoreInfoPresenter extends BasePresenter {
    /**
     * The same view is passed to BasePresenter and kept here so the anonymous response handlers
     * can reach fillData and showToastMessage.
     */
    private ISimpleListView view = null;

    public ExamScoreInfoPresenter(ISimpleListView view) {
        super(view);
        this.view = view;
    }

    /** 用户全部科目的考试列表。 */
    public void loadUserExamList(int currPage) {
        // Passes an empty subject id, which goes out as subjectID "".
        loadExamListBySubject("", currPage);
    }

    /** 用户某一科目的考试列表，subjectId 为空时为全部科目。 */
    public void loadExamListBySubject(String subjectId, int currPage) {
        RequestParams params = new RequestParams();
        // Identity 3 sends the main user's id instead of the user's own; any other identity sends
        // Token.getUserId().
        if (Token.getUserIdentity() == 3) {
            params.put("userID", Token.getMainUserId());
        } else {
            params.put("userID", Token.getUserId());
        }
        // currPage is sent as given; this presenter keeps no page counter, so callers track which
        // page comes next.
        params.put("currPage", String.valueOf(currPage));
        params.put("subjectID", subjectId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getSutdentExamList(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败" + response.getResCode());
                    return;
                }
                // If getListData returns null, the loop below is skipped and the view receives an
                // empty list.
                List<Map<String, String>> data = response.getListData("examList");
                List<ExamInfo> exams = new ArrayList<ExamInfo>();
                if (data != null) {
                    for (Map<String, String> map : data) {
                        ExamInfo exam = new ExamInfo();
                        exam.setExamID(map.get("examID"));
                        exam.setExamSubID(map.get("examSubID"));
                        exam.setExamName(map.get("examName"));
                        exam.setSubjectID(map.get("subjectID"));
                        exam.setSubjectName(map.get("subjectName"));
                        // creatTime goes through Util.toString, while the other keys are copied
                        // from the map unchanged.
                        exam.setCreatTime(Util.toString(map.get("creatTime")));
                        exam.setIsChecked(map.get("isChecked"));
                        exam.setPersonalScore(map.get("personalScore"));
                        exam.setSubjectScore(map.get("subjectScore"));
                        exams.add(exam);
                    }
                }
                view.fillData(exams);
            }
        });
    }

    /** 一个考试科目全部学生的成绩。 */
    public void loadExamAllStuScore(String examSubID) {
        RequestParams params = new RequestParams();
        params.put("examSubID", examSubID);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getExamSubjectAllStudentDetail(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败" + response.getResCode());
                    return;
                }
                // Rows come from the "list" key; studentID, trueName and testScore map onto
                // Score's user id, user name and score.
                List<Map<String, String>> data = response.getListData("list");
                List<Score> scores = new ArrayList<Score>();
                if (data != null) {
                    for (Map<String, String> map : data) {
                        Score score = new Score();
                        score.setUserId(map.get("studentID"));
                        score.setUserName(map.get("trueName"));
                        score.setScore(map.get("testScore"));
                        scores.add(score);
                    }
                }
                view.fillData(scores);
            }
        });
    }
}
