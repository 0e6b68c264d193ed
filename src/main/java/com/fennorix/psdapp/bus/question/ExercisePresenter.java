/*
 * Sends answer-card requests to the server and reports the outcome to an IAnswerCardView. Each of
 * the three methods builds RequestParams carrying the current user ID and the token JSON from
 * Token, posts them through BusinessClient to a ResBox address, and handles the reply in an
 * anonymous FastHttpResponseHandler. Replies arrive asynchronously, so no method returns data;
 * results and failures reach the screen only through view callbacks such as loadFinish, onLoadSuc,
 * onLoadHomeworkFailed and upLoadingStatus.
 */
package com.fennorix.psdapp.bus.question;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.Daan;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.IAnswerCardView;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercisePresenter extends BasePresenter {
    /**
     * Kept with its concrete IAnswerCardView type so the response handlers can call the
     * answer-card callbacks; the same object is also handed to the BasePresenter constructor.
     */
    IAnswerCardView view;

    public ExercisePresenter(IAnswerCardView view) {
        super(view);
        this.view = view;
    }

    /**
     * 上传作业/学科考点
     * @param notesID
     * @param daanList
     * @param questionTeamID
     */
    public void uploadHomeworkAnswerQuestion(String notesID,List<Daan> daanList,String questionTeamID){
        // Sends the student's answers for one question team; the student ID comes from Token, not
        // from a parameter. An empty daanList still posts, with answerJson holding an empty JSON
        // array.
        RequestParams params = new RequestParams();

        params.put("studentID", Token.getUserId());
        params.put("notesID", notesID);
        params.put("questionTeamID", questionTeamID);
        // Each Daan becomes a map with exactly the keys questionId and answerOption, and Gson
        // turns the list into a JSON array, so two answers give a two-element array with one
        // object per Daan in list order.
        List<Map<String, Object>> list = new ArrayList<>();
        for (Daan daan : daanList) {
            Map<String, Object> map = new HashMap<>();
            map.put("questionId", daan.getQuestionId());
            map.put("answerOption", daan.getAnswerOption());
            list.add(map);
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        params.put("answerJson", json);
        params.put("token", Token.getTokenJson());
        Log.i("QQQ",ResBox.answerQuestionTeamNew()+"?studentID="+Token.getUserId()+"&notesID="+notesID+"&questionTeamID="+questionTeamID+"&answerJson="+gson.toJson(list));
        // Both outcomes show a toast and then call upLoadingStatus, true for success and false
        // when the server reports failure, so the screen is told either way.
        BusinessClient.post(ResBox.answerQuestionTeamNew(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    ExercisePresenter.this.view.showToastMessage("上传作业失败");
                    ExercisePresenter.this.view.upLoadingStatus(false);
                } else {
                    ExercisePresenter.this.view.showToastMessage("成功上传");
                    ExercisePresenter.this.view.upLoadingStatus(true);
                }
            }
        });

    }
    /**
     *加载知识点数据
     */
    public void loadHomeWorkInfoData(String questionId, final int index) {
        // Fetches the detail of one question. The index is not sent to the server; it only travels
        // back through onBeforeLoad, onLoadSuc and onLoadHomeworkFailed so the view can match the
        // reply to the slot that asked for it.
        RequestParams params = new RequestParams();

        params.put("questionId", questionId);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        // This handler is built without the view, unlike the other two requests in this class.
        BusinessClient.post(ResBox.queryQuesInfoDetailNew(), params, new FastHttpResponseHandler() {
            HomeWorkInfo homeWorkInfo = null;

            @Override
            public void onStart() {
                super.onStart();
                // Runs as the request starts, so the view can mark that index as loading before
                // any reply arrives.
                ExercisePresenter.this.view.onBeforeLoad(index);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    ExercisePresenter.this.view.showToastMessage("数据加载失败");
                    ExercisePresenter.this.view.onLoadHomeworkFailed(index);
                } else {
                    Log.i("JSON", response.getJson());
                    homeWorkInfo = new HomeWorkInfo();
                    // answerOption starts at "-1" for every freshly loaded question; it is
                    // separate from hUserAnswerOption, which comes from the reply.
                    homeWorkInfo.setAnswerOption("-1");
                    homeWorkInfo.setCContent(response.getString("cContent"));
                    homeWorkInfo.setCQuestionId(response.getString("cQuestionId"));
                    homeWorkInfo.setHAnalytical(response.getString("hAnalytical"));
                    homeWorkInfo.setHAnswerContent(response.getString("hAnswerContent"));
                    homeWorkInfo.setHAnswerOptCnt(response.getString("hAnswerOptCnt"));
                    homeWorkInfo.setHAnswerOption(response.getString("hAnswerOption"));
                    homeWorkInfo.sethCorrectResult(response.getString("hCorrectResult"));
                    homeWorkInfo.sethTqName(response.getString("hTqName"));
                    homeWorkInfo.sethUserAnswerOption(response.getString("hUserAnswerOption"));
                    homeWorkInfo.setHShowTypeId(response.getString("hShowTypeId"));

                    try {
                        Gson gson = new Gson();
                        // hAnswerOption is stored as a raw string and also parsed here as a JSON
                        // array of ExamSelect after Util.toString. A non-empty array becomes the
                        // selection list, an empty array or null result leaves it unset, and
                        // malformed JSON sets it to null while the rest of the object is still
                        // delivered.
                        List<ExamSelect> list = gson.fromJson(Util.toString(response.getString("hAnswerOption")), new TypeToken<List<ExamSelect>>(){}.getType());
                        if (list != null && list.size()>0){
                            homeWorkInfo.setSeleList(list);
                        }
                    } catch (JsonSyntaxException e) {
                        homeWorkInfo.setSeleList(null);
                        e.printStackTrace();
                    }
                    homeWorkInfo.setHAnswerOptRitCnt(response.getString("hAnswerOptRitCnt"));
                    homeWorkInfo.setHContent(response.getString("hContent"));
                    homeWorkInfo.setHQuestionId(response.getString("hQuestionId"));
                    homeWorkInfo.setHShowTypeId(response.getString("hShowTypeId"));
                    ExercisePresenter.this.view.onLoadSuc(homeWorkInfo, index);

                }
            }
        });
    }
    /**
     * 加载学科考点/作业数据
     */
    public void queryQuesInfoForAnswerBase(String questionTeamID,String notesID) {
        // Loads the questions of one question team for the answer card, keeping only questionId
        // and showTypeId of each entry.
        RequestParams params = new RequestParams();
        params.put("questionTeamID", questionTeamID);
        params.put("notesID", notesID);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryQuesInfoForAnswerBaseNew(), params, new FastHttpResponseHandler(view) {
            List<TopicStatus> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // Only a toast is shown on failure; loadFinish is not called in this case.
                    ExercisePresenter.this.view.showToastMessage("数据加载失败");
                } else {
                    // Entries are added in the order questionList has in the reply, one
                    // TopicStatus per map.
                    datas = new ArrayList<TopicStatus>();
                    List<Map<String, String>> list = response.getListData("questionList");
                    for (Map<String, String> map : list) {
                        TopicStatus status = new TopicStatus();
                        status.setQuestionId(map.get("questionId"));
                        status.setShowTypeId(map.get("showTypeId"));
                        datas.add(status);
                    }
                    ExercisePresenter.this.view.loadFinish(datas);

                }
            }
        });

    }
}
