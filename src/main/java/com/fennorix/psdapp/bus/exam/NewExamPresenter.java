/*
 * Builds and posts the student exam-list request, turns each map in the reply's "examList" into a
 * NewExamBean, and passes the list to the view's fillData. Each loadAllExamInfo call sends one
 * request. A failed result code only shows a toast, so fillData is not called for that reply.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewExamPresenter extends BasePresenter {
    private NewExamView view = null;
    private String className;

    public NewExamPresenter(Context context, NewExamView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 加载所有考试信息
     */
    public void loadAllExamInfo(int currPage, String subjectID) {
        RequestParams params = new RequestParams();
        // Identity 3 sends the main user's id instead of the logged-in user's own id.
        if (Token.getUserIdentity() == 3) {
            params.put("userID", Token.getMainUserId());//用户id
        } else {
            params.put("userID", Token.getUserId());//用户id
        }
        params.put("currPage", String.valueOf(currPage)); //第一页开始
        // pageSize is sent empty, which leaves the page size to the server.
        params.put("pageSize", "");
        params.put("subjectID", subjectID);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getSutdentExamList(), params, new FastHttpResponseHandler(view) {
            // Created anew for each successful reply.
            private List<NewExamBean> exams = null;


            @Override
            public void onResponse(Response response) {
                Log.d("dddd", response.getJson());
                // On failure the result code is added to the toast; the view keeps its current
                // rows and its loading indicators stay open.
                if (!response.isSucceed()) {
                    NewExamPresenter.this.view.showToastMessage("数据加载失败" + response.getResCode());
                } else {
                    List<Map<String, Object>> data = (List<Map<String, Object>>) response.getObject("examList");
                    exams = new ArrayList<>(data.size());
                    for (Map<String, Object> map : data) {
                        NewExamBean exam = new NewExamBean();
                        exam.setExamID((String) map.get("examID"));
                        exam.setExamTime((String) map.get("examTime"));
                        exam.setIsHavePaper((String) map.get("isHaveCEva"));
                        exam.setExamName((String) map.get("examName"));
                        exam.setClassName((String) map.get("className"));
                        exam.setClassId((String) map.get("classID"));
                        // Each "examSubList" entry adds one subject, with its display name looked
                        // up from the subject id through SubjectData; an exam without this list
                        // gets no subjects, and its row hides the tag grid.
                        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) map.get("examSubList");
                        if (list != null && list.size() > 0) {
                            for (Map<String, String> map1 : list) {
                                String s = map1.get("subjectID");
                                exam.addList(s, SubjectData.getSubjectName(s), map1.get("examSubID"));
                            }
                        }
                        exams.add(exam);
                    }
                    // Beans are passed on in the server's order.
                    NewExamPresenter.this.view.fillData(exams);

                }
            }
        });
    }

}
