/*
 * Loads homework answer cards and single-question details over HTTP and reports the results to an
 * IAnswerCardView; it also uploads a student's answers. It covers three kinds of homework: the
 * student's own (keyed by relId and a user ID), teacher homework (keyed by homeworkId) and
 * platform homework (keyed by homeworkPlatformId). Each method fills RequestParams, posts them
 * through BusinessClient to a ResBox URL, and in the callback maps the Response into TopicStatus
 * lists or a HomeWorkInfo before calling the view. The question-detail methods take an index that
 * is echoed back to the view. Apart from the view, the presenter keeps no state between calls.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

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
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerCardPresenter extends BasePresenter {

    /**
     * The same view handed to the superclass, kept typed as IAnswerCardView so the callbacks below
     * can reach its answer-card methods.
     */
    IAnswerCardView view;

    public AnswerCardPresenter(IAnswerCardView view) {
        super(view);
        this.view = view;
    }

    public void toHomeWork(String reid) {
        // Sends relId, the current user ID and the token. The reply body is never read: a failed
        // response only shows a network-error toast, and success makes no view call at all.
        RequestParams params = new RequestParams();
        params.put("relId", reid);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getTypeByHomeworkID(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.showToastMessage("网络错误，请检查网络");
                }
            }
        });
    }

    /**
     * 获取题目详情
     */
    public void loadHomeWorkInfoData(final String relid, String questionId, final int index,String homeworkAnswerID) {
        // Fetches one question of a student homework. index is not sent to the server; the
        // callback captures it so that each asynchronous reply is tied to a position by its index
        // rather than by the order in which replies arrive.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("relId", relid);
        // When getUserIdentity() returns 3, userID is getMainUserId(); any other value uses
        // getUserId(). The answer-card load and the upload make the same switch, so all three
        // requests name the same user.
        if (Token.getUserIdentity()==3){
            params.put("userID",Token.getMainUserId());
        } else {
            params.put("userID", Token.getUserId());
        }
        params.put("token", Token.getTokenJson());
        params.put("homeworkAnswerID", homeworkAnswerID);
        // Debug log of a readable form of the request; the values actually posted come from
        // params, not from this string.
        Log.d("JJJJ",ResBox.queryQuesInfoDetail()+"?questionId="+questionId+"&relId="+relid+"&userID="+Token.getUserId()+"&homeworkAnswerID="+homeworkAnswerID+"&token=1");
        BusinessClient.post(ResBox.queryQuesInfoDetail(), params, new FastHttpResponseHandler() {

            // A new handler is created for each call, so this field belongs to one request only
            // and concurrent detail loads never share it.
            private HomeWorkInfo homeWorkInfo = null;

            @Override
            public void onStart() {
                super.onStart();
                // Runs when the request starts, ahead of the response callback, so the view learns
                // which index is loading before it learns the outcome.
                view.onBeforeLoad(index);
            }

            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败");
                    // A failure gives the same index back, so the view can clear the loading state
                    // it set in onBeforeLoad.
                    view.onLoadHomeworkFailed(index);
                }else{
                    homeWorkInfo = new HomeWorkInfo();
                    // answerOption starts at "-1", the same value TopicStatus starts with. The
                    // lines that follow copy each response value as a string under the key of the
                    // same name.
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
                        // hAnswerOption is also parsed as a JSON array of ExamSelect. For example,
                        // a two-object array gives a list of two and is stored. "[]" gives an
                        // empty list, which is skipped, so seleList is left unset.
                        List<ExamSelect> seleList = gson.fromJson(Util.toString(response.getString("hAnswerOption")),new TypeToken<List<ExamSelect>>(){}.getType());
                        if (seleList != null && seleList.size()>0) {
                            homeWorkInfo.setSeleList(seleList);
                        }
                    }catch (JsonSyntaxException e) {
                        // Malformed option JSON only clears seleList. The load still counts as a
                        // success, and onLoadSuc fires with the other fields filled.
                        homeWorkInfo.setSeleList(null);
                        e.printStackTrace();
                    }
                    homeWorkInfo.setHAnswerOptRitCnt(response.getString("hAnswerOptRitCnt"));
                    homeWorkInfo.setHContent(response.getString("hContent"));
                    homeWorkInfo.setHQuestionId(response.getString("hQuestionId"));
                    homeWorkInfo.setHShowTypeId(response.getString("hShowTypeId"));
                    // Handed over with the captured index, so the view can store it at the
                    // position that onBeforeLoad marked.
                    view.onLoadSuc(homeWorkInfo,index);
                }
            }
        });
    }

    /**
     * 上传作答答案，answerList 为 [{mainQusId:"",questionId:"",answerOption:""}, ...] 形式的 JSON
     */
    public void uploadHomeworkAnswerQuestion(String relId,List<Daan> list,String imageUrls){
        // Submits all answers for relId in one request, along with imageUrls as given, the token
        // and a studentID chosen by the same identity-3 switch as the loaders.
        RequestParams params = new RequestParams();
        if (Token.getUserIdentity() == 3) {
            params.put("studentID", Token.getMainUserId());
        } else {
            params.put("studentID", Token.getUserId());
        }
        params.put("relId", relId);
        params.put("imageUrls", imageUrls);

        // Each Daan becomes a three-key map. For example, mainQusId "m1", questionId "q1" and
        // answerOption "A" serialize to [{"mainQusId":"m1","questionId":"q1","answerOption":"A"}].
        // Because HashMap has no fixed order, the keys inside each object can come out in any
        // order. An empty list sends "[]".
        List<Map<String,Object>> answerJson = new ArrayList<Map<String, Object>>();
        for(Daan daan : list){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("mainQusId", daan.getMainQusId());
            map.put("questionId", daan.getQuestionId());
            map.put("answerOption", daan.getAnswerOption());
            answerJson.add(map);
        }
        params.put("answerList",new Gson().toJson(answerJson));
        params.put("token", Token.getTokenJson());
        // Both outcomes show a toast and then call upLoadingStatus: false on failure, true on
        // success.
        BusinessClient.post(ResBox.uploadHomeworkAnswerQuestionNew(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()){
                    view.showToastMessage("上传作业失败");
                    view.upLoadingStatus(false);
                } else {
                    view.showToastMessage("成功上传");
                    view.upLoadingStatus(true);
                }
            }
        });
    }

    /**
     * 加载答题卡
     */
    public void loadAnswerCardData(String relId,String homeworkAnswerID) {
        // Loads the student's answer card, meaning the ordered list of question IDs and show
        // types, together with the homework name.
        RequestParams params = new RequestParams();
        params.put("relId", relId);
        if (Token.getUserIdentity()==3){
            params.put("userID", Token.getMainUserId());
        } else {
            params.put("userID", Token.getUserId());
        }
        params.put("token", Token.getTokenJson());
        params.put("homeworkAnswerID", homeworkAnswerID);
        BusinessClient.post(ResBox.queryQuesInfoForAnswerBase(), params, new FastHttpResponseHandler(view) {
            // Rebuilt on every successful response, so a repeated load replaces the list rather
            // than adding to it.
            List<TopicStatus> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败");
                } else {
                    // Logs the raw response JSON for debugging.
                    Log.d("DTK",response.getJson());
                    datas = new ArrayList<TopicStatus>();
                    // Each entry of homeworkQuestionList becomes one TopicStatus that carries only
                    // questionId and showTypeId, and server order is kept. For example, three
                    // entries give a card of three items in the same order.
                    List<Map<String, String>> maps = response.getListData("homeworkQuestionList");
                    for (Map<String, String> map : maps) {
                        TopicStatus data = new TopicStatus();
                        data.setQuestionId(map.get("questionId"));
                        data.setShowTypeId(map.get("showTypeId"));
                        datas.add(data);
                    }
                    // The name reaches the view before the list, so loadHomeName has already run
                    // when loadFinish fires.
                    String homeName = response.getString("homeworkName");
                    view.loadHomeName(homeName);
                    view.loadFinish(datas);
                }
            }
        });
    }

    /**
     * 加载老师作业的答题卡
     */
    public void queryQuesInfoHwkTeaBase(String homeworkid) {
        // Teacher-homework card. Only homeworkId and the token are sent, with no user ID, and
        // unlike the student card no name is passed to the view.
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkid);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.queryQuesInfoHwkTeaBase()+"?homeworkId="+homeworkid+"&userID="+Token.getUserId()+"&token=1");
        BusinessClient.post(ResBox.queryQuesInfoHwkTeaBase(), params, new FastHttpResponseHandler(view) {
            List<TopicStatus> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败");
                } else {
                    // Builds the list the same way as loadAnswerCardData, one TopicStatus per
                    // homeworkQuestionList entry in server order.
                    datas = new ArrayList<TopicStatus>();
                    List<Map<String, String>> maps = response.getListData("homeworkQuestionList");
                    for (Map<String, String> map : maps) {
                        TopicStatus data = new TopicStatus();
                        data.setQuestionId(map.get("questionId"));
                        data.setShowTypeId(map.get("showTypeId"));
                        datas.add(data);
                    }
                    view.loadFinish(datas);
                }
            }
        });
    }

    /**
     * 获取老师作业的题目详情
     */
    public void queryQuesInfoHwkTeaDetail(String questionId, final int index) {
        // Teacher-homework question detail. Only questionId and the token are sent, but the reply
        // goes through the same onBeforeLoad, onLoadSuc and onLoadHomeworkFailed sequence by
        // index.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.queryQuesInfoHwkTeaDetail()+"?questionId="+questionId+"&token=1");
        BusinessClient.post(ResBox.queryQuesInfoHwkTeaDetail(), params, new FastHttpResponseHandler() {

            private HomeWorkInfo homeWorkInfo = null;

            @Override
            public void onStart() {
                super.onStart();
                view.onBeforeLoad(index);
            }

            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败");
                    view.onLoadHomeworkFailed(index);
                }else{
                    // Same field mapping and option-list parsing as loadHomeWorkInfoData, so the
                    // view receives an identical HomeWorkInfo shape from either source.
                    homeWorkInfo = new HomeWorkInfo();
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
                        List<ExamSelect> seleList = gson.fromJson(Util.toString(response.getString("hAnswerOption")),new TypeToken<List<ExamSelect>>(){}.getType());
                        if (seleList != null && seleList.size()>0) {
                            homeWorkInfo.setSeleList(seleList);
                        }
                    }catch (JsonSyntaxException e) {
                        homeWorkInfo.setSeleList(null);
                        e.printStackTrace();
                    }
                    homeWorkInfo.setHAnswerOptRitCnt(response.getString("hAnswerOptRitCnt"));
                    homeWorkInfo.setHContent(response.getString("hContent"));
                    homeWorkInfo.setHQuestionId(response.getString("hQuestionId"));
                    homeWorkInfo.setHShowTypeId(response.getString("hShowTypeId"));
                    view.onLoadSuc(homeWorkInfo,index);
                }
            }
        });
    }

    /**
     * 平台作业答题卡详情
     */
    public void loadAnswerCradDeatil(String homeworkPlatformId){
        // Platform-homework card, keyed by homeworkPlatformId alone. It yields a TopicStatus list
        // built exactly as the other card loaders build theirs.
        RequestParams params = new RequestParams();
        params.put("homeworkPlatformId",homeworkPlatformId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.loadAnswerCradDetail()+"?homeworkPlatformId="+homeworkPlatformId+"&token=1");
        BusinessClient.post(ResBox.loadAnswerCradDetail(), params, new FastHttpResponseHandler(view) {
            List<TopicStatus> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败");
                } else {
                    datas = new ArrayList<TopicStatus>();
                    List<Map<String, String>> maps = response.getListData("homeworkQuestionList");
                    for (Map<String, String> map : maps) {
                        TopicStatus data = new TopicStatus();
                        data.setQuestionId(map.get("questionId"));
                        data.setShowTypeId(map.get("showTypeId"));
                        datas.add(data);
                    }
                    view.loadFinish(datas);
                }
            }
        });
    }

    /**
     * 平台作业题目详情
     */
    public void queryQuesInfoHwkPlatformDetail(String questionId, final int index) {
        // Platform-homework question detail. Only the endpoint differs from
        // queryQuesInfoHwkTeaDetail; params, callbacks and the HomeWorkInfo mapping are the same.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa",ResBox.queryQuesInfoHwkPlatformDetail()+"?questionId="+questionId+"&token=1");
        BusinessClient.post(ResBox.queryQuesInfoHwkPlatformDetail(), params, new FastHttpResponseHandler() {

            private HomeWorkInfo homeWorkInfo = null;

            @Override
            public void onStart() {
                super.onStart();
                view.onBeforeLoad(index);
            }

            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败");
                    view.onLoadHomeworkFailed(index);
                }else{
                    homeWorkInfo = new HomeWorkInfo();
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
                        List<ExamSelect> seleList = gson.fromJson(Util.toString(response.getString("hAnswerOption")),new TypeToken<List<ExamSelect>>(){}.getType());
                        if (seleList != null && seleList.size()>0) {
                            homeWorkInfo.setSeleList(seleList);
                        }
                    }catch (JsonSyntaxException e) {
                        homeWorkInfo.setSeleList(null);
                        e.printStackTrace();
                    }
                    homeWorkInfo.setHAnswerOptRitCnt(response.getString("hAnswerOptRitCnt"));
                    homeWorkInfo.setHContent(response.getString("hContent"));
                    homeWorkInfo.setHQuestionId(response.getString("hQuestionId"));
                    homeWorkInfo.setHShowTypeId(response.getString("hShowTypeId"));
                    view.onLoadSuc(homeWorkInfo,index);
                }
            }
        });
    }
}
