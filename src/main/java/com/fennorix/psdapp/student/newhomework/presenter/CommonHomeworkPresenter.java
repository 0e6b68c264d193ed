/*
 * Drives a homework-answering screen: it fetches the question list, then lazily fetches each
 * question's content as the student reaches it, saves answers into the model and posts the final
 * submission. Each BaseTopic carries a load status of 0 (not loaded), 1 (request in flight) or 2
 * (loaded). Navigation acts only on 0 or 2, so a topic at 1 is never requested twice. Questions
 * with a parent question take a second request for the parent's text before they reach 2. The
 * model's current index is the shared state: every load callback compares it with the index
 * captured at request time, so a slow response for a topic the student has moved away from is
 * stored but not displayed.
 */
package com.fennorix.psdapp.student.newhomework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkModel;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkLoadCallBack;

import java.util.Date;
import java.util.List;

/**
 * @desc 通用作业presenter
 */
public class CommonHomeworkPresenter extends BasePresenterL<CommonHomeworkLoadCallBack> {

    /**
     * Holds the topic list, cursor, answers, submit tag and total time; every method here reads or
     * moves it.
     */
    private CommoneHomeworkModel model;

    public CommonHomeworkPresenter(Context context, String homeworkId, boolean isExam) {
        this.context = context;
        this.model = new CommoneHomeworkModel(homeworkId, isExam);
    }

    public CommonHomeworkPresenter(Context context, CommoneHomeworkModel homeworkModel) {
        this.context = context;
        this.model = homeworkModel;
    }

    /**
     * @msg 提交作业
     */
    public void submitHomework(String relId, String urls) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        params.put("imageUrls", urls);
        // The total comes from the last setUsedTime call; if it was never called, the model's own
        // default is sent.
        params.put("times", Util.toString(model.getTotalAnswerTime()));  // 答题总时长
        params.put("answerList", model.buildSubmitJson());
        OkHttp3Utils.post(context, ResBox.getInstance().getSubmitHomeWork(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The answer id and upload count go to the view together; this callback does not
                // check them for null.
                Long homeNo = response.getLong("homeworkAnswerID");
                Integer uploadTimes = response.getInt("uploadTimes");  // 上传次数
                if (getView() != null)
                    getView().onIdsLoaded(homeNo, uploadTimes);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null)
                    getView().onSubmitResult(response.getResMsg());
            }
        });
    }

    /**
     * @msg 获取题目列表信息
     */
    public void loadQuestions(String homeworkId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", homeworkId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkQuesListV3(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<TopicBean> topics = response.getAsList("homeworkQuestionList", TopicBean.class);
                // Nothing is stored or shown when the view is gone or the list is empty, so the
                // model keeps any earlier topics in that case.
                if (getView() != null && !Util.isEmpty(topics)) {
                    model.setTopics(topics);
                    // The view receives the total topic count through this callback.
                    getView().onLoadFailed(topics.size());  // 设置题目总数
                    String homeworkName = response.getString("name");
                    String submitTag = response.getString("homeworkPlatformId");  //提交标记
                    model.setSubmitTag(submitTag);
                    model.setHomeworkName(homeworkName);
                    getView().onMessageShown(homeworkName);
                    // Indexes shown to the view are one-based; the model's cursor is zero-based.
                    getView().onIndexSelected(getCurrentIndex() + 1);
                    getView().onTopicsLoaded(model.getTopicList());
                    // 加载当前题目
                    BaseTopic topic = model.getCurrentTopic();
                    // A topic at status 1 matches neither branch, so nothing is shown until its
                    // pending request finishes.
                    if (topic.getLoadStatus() == 0) {  // 未加载
                        loadTopicContent(topic, getCurrentIndex());  // 加载题目内容
                    } else if (topic.getLoadStatus() == 2) { //如果已加载
                        topic.setStartAnswerTime(new Date().getTime());    //记录答题开始时间
                        getView().onTopicLoaded(topic, getCurrentIndex());
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null)
                    getView().onTipShown(response.getResMsg());
            }
        });
    }

    /**
     * @msg 指定某一题
     */
    public void openTopic(int direction) {
        if (model == null)
            return;
        // A null topic from step, or a detached view, ends the call with no change to any load
        // status.
        BaseTopic topic = model.step(direction);
        if (topic == null || getView() == null)
            return;
        // The start time is reset on every revisit, so answer timing counts from the latest time
        // the topic was shown.
        if (topic.getLoadStatus() == 2) {  // 题目已经加载，直接回显
            getView().onIndexSelected(getCurrentIndex() + 1);
            topic.setStartAnswerTime(new Date().getTime());
            getView().onTopicLoaded(topic, getCurrentIndex());
        } else if (topic.getLoadStatus() == 0) {  //如果未加载
            loadTopicContent(topic, getCurrentIndex());  // 加载题目内容
        }
    }

    /**
     * @msg 加载指定位置的topic
     */
    public void openTopicIndexed(int index) {
        if (model == null)
            return;
        // Same flow as openTopic, but the cursor is set to an absolute index instead of moved by a
        // direction.
        BaseTopic topic = model.jumpToIndex(index);
        if (topic == null || getView() == null)
            return;
        if (topic.getLoadStatus() == 2) {
            getView().onIndexSelected(getCurrentIndex() + 1);
            topic.setStartAnswerTime(new Date().getTime());
            getView().onTopicLoaded(topic, getCurrentIndex());
        } else if (topic.getLoadStatus() == 0) {
            loadTopicContent(topic, getCurrentIndex());
        }
    }

    /**
     * @msg 加载题目内容
     */
    public void loadTopicContent(final BaseTopic topic, final int index) {
        // Status is set to 1 before the request so a second navigation to this topic does not send
        // a duplicate request; the call expects a view to be attached, since onLoadStart is called
        // without a check.
        topic.setLoadStatus(1); // 正在加载
        getView().onLoadStart();
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId", topic.getQuestionId());
        OkHttp3Utils.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (getView() == null)
                    return;
                if (topic != null) {
                    topic.setContent(response.getString("content"));
                    topic.setJsonAnswer(response.getString("jsonAnswer"));
                    topic.setAnalytical(response.getString("analytical"));
                    topic.setAnswer(response.getString("answer"));
                    topic.setSubjectId(response.getString("subjectId"));
                    topic.setMediaType(response.getString("mediaType"));
                    topic.setMediaId(response.getString("mediaId"));
                    // 加载小题
                    if (topic.getMainQusId() != null && !"0".equals(topic.getMainQusId())) {
                        loadBigQuestion(topic, index);
                    } else {
                        topic.setLoadStatus(2);  // 已经加载
                        topic.setStartAnswerTime(new Date().getTime());  //记录答题开始时间
                        // 加载完成之后，判断索引值是否有变化，防止在等待加载的过程中滑动的情况
                        getView().onLoadFinished();
                        // For example, if the student moved from index 2 to 3 while index 2 was
                        // loading, topic 2 is marked loaded but not shown; the next visit takes
                        // the status-2 path.
                        if (getCurrentIndex() == index) {
                            getView().onIndexSelected(getCurrentIndex() + 1);
                            getView().onTopicLoaded(topic, getCurrentIndex());
                        }
                    }
                } else {
                    getView().onSaveResult(response.getResMsg());
                    model.moveBack();
                    topic.setLoadStatus(0);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null)
                    getView().onSaveResult(response.getResMsg());
                // Moves the cursor back if it is still on this topic and not the first, and resets
                // the topic to 0, so the next visit retries the load.
                if (getCurrentIndex() == index && index > 0)
                    model.moveBack();
                topic.setLoadStatus(0);  // 回滚
            }
        });
    }

    /**
     * @msg 加载大题内容
     */
    private void loadBigQuestion(final BaseTopic topic, final int index) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId", topic.getMainQusId());
        OkHttp3Utils.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (topic != null) {
                    // The parent's analysis replaces the analysis set by loadTopicContent for this
                    // sub-question.
                    topic.setBigQuestionContent(response.getString("content"));
                    topic.setAnalytical(response.getString("analytical"));

                    // The status moves to 2 only while a view is attached; otherwise the topic
                    // stays at 1.
                    if (getView() != null) {
                        topic.setLoadStatus(2); // 已经加载
                        getView().onLoadFinished();
                        if (getCurrentIndex() == index) {
                            getView().onIndexSelected(getCurrentIndex() + 1);
                            topic.setStartAnswerTime(new Date().getTime());  //记录答题开始时间
                            getView().onTopicLoaded(topic, getCurrentIndex());
                        }
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null) {
                    getView().onSaveResult(response.getResMsg());
                    // The rollback here runs only when a view is attached, and, as in
                    // loadTopicContent, only while the cursor is still on this topic and not the
                    // first.
                    if (getCurrentIndex() == index && index > 0)
                        model.moveBack();
                    // Receives the cursor value after any rollback above, so the view can
                    // reposition to it.
                    getView().onStatusChanged(response.getResMsg(), getCurrentIndex());
                    topic.setLoadStatus(0);  // 回滚
                }
            }
        });
    }

    /**
     * @msg 保存答案
     */
    public void saveAnswer(String methodName, String answer) {
        if (model == null)
            return;
        // The model stores the answer under methodName; the view is then notified through onEmpty.
        model.saveAnswer(methodName, answer);
        if (getView() != null)
            getView().onEmpty();
    }

    public String getAnswerJson() {
        // Returns the submit tag set from "homeworkPlatformId" in loadQuestions, or the model's
        // prior value before that.
        return model.getSubmitTag();
    }

    public boolean isCompleted() {
        return model.isAllAnswered();
    }

    public boolean canSubmit() {
        // Delegates to the model's hasOtherTypeTopic check.
        return model.hasOtherTypeTopic();
    }

    public BaseTopic getCurrentTopic() {
        return model.getCurrentTopic();
    }

    private int getCurrentIndex() {
        // -1 without a model, so no index captured by a load callback can equal it.
        return model != null ? model.getCurrentIndex() : -1;
    }

    public void setUsedTime(long usedTime) {
        // Ignored without a model; otherwise it sets the "times" value that submitHomework sends.
        if (model != null)
            model.setTotalAnswerTime(usedTime);
    }

}
