/*
 * Performs the network side of a practice session through BusinessClient and reports each outcome
 * to the ILoadPracticenView it was built with. loadRandomPractice fetches a practice whose topics
 * are stubs holding only a question id and a type. loadTopic completes one stub in place and
 * toggles its isNeedLoading flag around the request. submitAnswers2 posts the answer JSON. The
 * topic objects passed in are the same ones held by the caller's Practice, so changes made here
 * show up there.
 */
package com.fennorix.psdapp.student.practice;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class IndependentPracticePresenter {

    /**
     * Callback that receives every result; the constructor parameter named presenter is this view.
     */
    ILoadPracticenView view;

    public IndependentPracticePresenter(ILoadPracticenView presenter) {
        this.view = presenter;
    }

    /**
     * 提交答案
     */
    public void submitAnswers2(String practiceId, String answerJson) {
        RequestParams params = new RequestParams();
        // The request carries the main user id, the practice id and the answer JSON built by the
        // caller.
        params.put("userId", Token.getMainUserId());
        params.put("id", practiceId);
        params.put("answerList", answerJson);
        BusinessClient.post(ResBox.getInstance().submitAnswers(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.onSubmitResult(false, "上传答案失败!");
                } else {
                    view.onSubmitResult(true, "上传答案成功!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport failures report the handler's getMessage() text rather than a fixed
                // message.
                view.onSubmitResult(false, getMessage());
            }
        });
    }

    /**
     * 加载题目
     */
    public void loadTopic(final PracticeTopic topic, final int index) {
        RequestParams params = new RequestParams();
        params.put("questionId", topic.getQuestionId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().getQuesFragment(), params, new FastHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Cleared as soon as the request starts, so selecting the same index while it is
                // in flight does not send a second request.
                topic.setIsNeedLoading(false);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showLoadingState("加载题目失败", index);
                    // Restored on failure so the next selection of this topic retries the load.
                    topic.setIsNeedLoading(true);
                } else {
                    // The server response overwrites the stub's fields, questionId and showTypeId
                    // included.
                    topic.setQuestionId(response.getString("questionId"));
                    topic.setShowTypeId(response.getString("showTypeId"));
                    topic.setTqtid(response.getString("tqtid"));
                    topic.setQuestiontypename(response.getString("questiontypename"));
                    topic.setContent(response.getString("content"));
                    List<ExamSelect> examSelects = null;
                    try {
                        examSelects = new Gson().fromJson(
                                Util.formatJson(response.getString("answerOption")),
                                new TypeToken<List<ExamSelect>>() {
                                }.getType());
                        // An empty or null parsed list leaves any existing answerOption untouched;
                        // only malformed JSON clears it below.
                        if (examSelects != null && examSelects.size() > 0) {
                            topic.setAnswerOption(examSelects);
                        }
                    } catch (JsonSyntaxException e) {
                        topic.setAnswerOption(null);
                        e.printStackTrace();
                    }
                    topic.setAnswerContent(response.getString("answerContent"));
                    topic.setAnswerOptCnt(response.getString("answerOptCnt"));
                    topic.setAnswerOptRitCnt(response.getString("answerOptRitCnt"));
                    topic.setAnalytical(response.getString("analytical"));
                    topic.setIsNeedLoading(false);
                    // Passes the same mutated object with its index, so the manager can cache it
                    // and check it against the current selection.
                    view.showTopic(topic, index);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.showLoadingState(getMessage(), index);
                topic.setIsNeedLoading(true);
            }
        });
    }


    /**
     * 加载随机一套作业
     */
    public void loadRandomPractice(final String kid) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("kid", kid);
        params.put("token", Token.getTokenJson());
        BusinessClient.get(ResBox.getInstance().getOneRandom(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // The "100001" result code is checked before isSucceed, so it reports the practice
                // as finished whatever the success flag says.
                if ("100001".equals(response.getResCode())) {
                    view.showPracticeFinished();
                } else if (!response.isSucceed()) {
                    view.showAnswerType("题目加载失败");
                } else {
                    Practice practice = new Practice();
                    practice.setKid(kid);
                    practice.setId(response.getString("id"));
                    practice.setName(response.getString("name"));
                    practice.setDifficulty(response.getString("difficulty"));
                    List<Map<String, String>> topics = response.getListData("list");
                    List<PracticeTopic> practiceTopics = new ArrayList<>();
                    // Each list entry becomes a stub with only questionId and showTypeId;
                    // loadTopic fills in the rest later.
                    for (Map<String, String> map : topics) {
                        PracticeTopic practiceTopic = new PracticeTopic();
                        practiceTopic.setQuestionId(map.get("questionId"));
                        practiceTopic.setShowTypeId(map.get("showTypeId"));
                        practiceTopics.add(practiceTopic);
                    }
                    practice.setPracticeTopics(practiceTopics);
                    // An empty list is reported as a message instead, so showPractice never
                    // receives a practice without topics.
                    if (practiceTopics.size() > 0) {
                        view.showPractice(practice);
                    } else {
                        view.showAnswerType("此知识点无练习题");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network failure shows the handler's message through showAnswerType, which the
                // manager turns into a toast.
                view.showAnswerType(getMessage());
            }
        });
    }
}
