/*
 * Holds one homework set's topics in a map keyed by 0-based position and tracks which topic is
 * current. setTopics and setCardQuestions fill the map through putTopic, which applies report mode
 * and, outside it, restores answers cached in the LitePal database for this user and relId. step
 * and jumpToIndex move the index, first stopping the timer of the topic being left. saveAnswer
 * updates and caches answers, and buildSubmitJson, isAllAnswered and getTotalAnswerTime read them
 * for submission.
 */
package com.fennorix.psdapp.student.newhomework;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.HomeWrokCardQuestion;
import com.fennorix.psdapp.student.homework.bean.QuestionAnswerCache;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.bean.TopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 公共部分
 */
public class CommoneHomeworkModel implements BaseHomeWork {
    /**
     * 0-based key of the current topic in topicMap.
     */
    private int currentIndex;
    //key:0以后题号计算  value:题目信息
    private Map<Integer, BaseTopic> topicMap;
    //提交作业唯一标示
    private String submitTag;
    /**
     * Cached sum of all topic answer times; it is recomputed only while it is zero or below.
     */
    private long totalAnswerTime;
    private String relId;
    /**
     * In report mode every topic is flagged as a report and cached answers are not loaded.
     */
    private boolean isReport;
    private String homeworkName;

    public CommoneHomeworkModel(String relId,boolean isReport) {
        this.relId = relId;
        topicMap = new HashMap<>();
        currentIndex = 0;
        this.isReport  = isReport;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Code 0 moves forward and code 1 moves back; any other code keeps the index and returns the
     * current topic. The timer of the topic being left stops before the move.
     */
    public BaseTopic step(int pageTurning) {
        BaseTopic baseTopic = null;
        finishCurrentTiming();
        switch (pageTurning) {
            // 0：下一题
            case 0:
                currentIndex++;
                break;
            // 1：上一题
            case 1:
                currentIndex--;
                break;
        }
        // Past either end, the index is clamped and null is returned. With 5 topics at index 4,
        // step(0) gives 5, which is reset to 4 and returns null, so the caller can tell it hit the
        // end.
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= topicMap.size()) {
            currentIndex = topicMap.size() - 1;
        } else {
            baseTopic = getCurrentTopic();
        }
        return baseTopic;
    }

    /**
     * Decrements without clamping and without stopping the timer, unlike step.
     */
    public void moveBack() {
        currentIndex--;
    }

    /**
     * Same clamping as step: a position outside 0..size-1 is pulled to the nearest end and null is
     * returned.
     */
    public BaseTopic jumpToIndex(int position) {
        BaseTopic baseTopic = null;
        finishCurrentTiming();
        currentIndex = position;
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= topicMap.size()) {
            currentIndex = topicMap.size() - 1;
        } else {
            baseTopic = getCurrentTopic();
        }
        return baseTopic;
    }

    /**
     * Serialises every topic of the answerable show types into a JSON array of SubmitQuestion
     * objects with Gson; a null map yields an empty string.
     */
    public String buildSubmitJson() {
        String json;
        if (topicMap == null) {
            json = "";
        } else {
            List<SubmitQuestion> questions = new ArrayList<>();
            for (Map.Entry<Integer, BaseTopic> entry : topicMap.entrySet()) {
                String showTypeId = entry.getValue().getShowTypeId();
                // Only these seven show types are submitted; topics of other types are left out.
                if ("1".equals(showTypeId)
                        || "2".equals(showTypeId)
                        || "9".equals(showTypeId)
                        || "10".equals(showTypeId)
                        || "13".equals(showTypeId)
                        || "11".equals(showTypeId)
                        || "12".equals(showTypeId)) {
                    SubmitQuestion question = new SubmitQuestion();
                    question.setqId(entry.getValue().getQuestionId());
                    // An answer time of zero or less is sent as -1, so 0 becomes -1 while 35 stays
                    // 35.
                    if (entry.getValue().getAnswerTime() <= 0) {
                        question.setTime(-1L);
                    } else {
                        question.setTime(entry.getValue().getAnswerTime());
                    }
                    question.setMainId(entry.getValue().getMainQusId());
                    question.setUserAnswer(entry.getValue().getUserAnswers());
                    questions.add(question);
                }

            }
            json = new Gson().toJson(questions);
        }
        return json;
    }

    /**
     * Adds the topic times onto the cached value only while that value is zero or below. With
     * topics of 10 and 20, the first call stores 30, and later calls return 30 even if topic times
     * change.
     */
    public long getTotalAnswerTime() {
        if (totalAnswerTime <= 0) {
            for (Map.Entry<Integer, BaseTopic> map : topicMap.entrySet()) {
                BaseTopic baseTopic = map.getValue();
                totalAnswerTime += baseTopic.getAnswerTime();
            }
        }
        return totalAnswerTime;
    }

    public void setTotalAnswerTime(long totalAnswerTime) {
        this.totalAnswerTime = totalAnswerTime;
    }

    /**
     * 保存答案
     */
    public void saveAnswer(String questionId, String answer) {
        // Returns without changes when there are no topics or no question id.
        if (topicMap == null || topicMap.isEmpty() || Util.isEmpty(questionId)) {
            return;
        }
        // The loop does not stop at the first match, so every topic with this question id is
        // updated.
        for (Map.Entry<Integer, BaseTopic> map : topicMap.entrySet()) {
            BaseTopic baseTopic = map.getValue();
            if (questionId.equals(baseTopic.getQuestionId())) {
                // An empty answer string is ignored and the previous answer is kept. A JSON "[]"
                // parses to an empty list, which marks the topic unanswered but is still cached.
                if (!Util.isEmpty(answer)) {
                    List<UserAnswer> userAnswers = new Gson().fromJson(answer, new TypeToken<List<UserAnswer>>() {
                    }.getType());
                    baseTopic.setUserAnswers(userAnswers);
                    if (Util.isEmpty(userAnswers)) {
                        baseTopic.setAnswer(false);
                    } else {
                        baseTopic.setAnswer(true);
                    }
                    // The raw JSON is cached under this homework's relId.
                    baseTopic.cacheUserAnswerJson(answer, relId);
                }

            }
        }
    }

    /**
     * 判断是否全部答完了
     *
     * @return true代表全部答完，false反之
     */
    public boolean isAllAnswered() {
        // Only the seven answerable show types are checked, so a set with none of them, or an
        // empty map, counts as fully answered.
        for (Map.Entry<Integer, BaseTopic> map : topicMap.entrySet()) {
            BaseTopic baseTopic = map.getValue();
            String showTypeId = baseTopic.getShowTypeId();
            if (("1".equals(showTypeId)
                    || "2".equals(showTypeId)
                    || "9".equals(showTypeId)
                    || "10".equals(showTypeId)
                    || "13".equals(showTypeId)
                    || "11".equals(showTypeId)
                    || "12".equals(showTypeId))
                    && !baseTopic.isAnswer()) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns true as soon as one topic's show type is outside the seven answerable types.
     */
    public boolean hasOtherTypeTopic() {
        for (Map.Entry<Integer, BaseTopic> map : topicMap.entrySet()) {
            String showTypeId = map.getValue().getShowTypeId();
            if ("1".equals(showTypeId)
                    || "2".equals(showTypeId)
                    || "9".equals(showTypeId)
                    || "10".equals(showTypeId)
                    || "13".equals(showTypeId)
                    || "11".equals(showTypeId)
                    || "12".equals(showTypeId)) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 插入数据
     */
    private void putTopic(Integer key, BaseTopic topic) {
        // The map is created lazily if it is null.
        if (topicMap == null) {
            topicMap = new HashMap<>();
        }
        //报告模式下不从数据库加载缓存的答案
        if(!isReport) {
            loadCachedAnswer(topic);
        }
        // The report flag is set on every topic, whether or not cached answers were loaded.
        topic.setReport(isReport);
        topicMap.put(key, topic);
    }

    /**
     * Looks up a cached answer by the main user id, this relId and the topic's question id.
     */
    private void loadCachedAnswer(BaseTopic topic) {
        String userId = Token.getMainUserId();
        //从sqlLite中取出答案
        List<QuestionAnswerCache> questionAnswerCaches = DataSupport.where("userId = ? and relId = ? and questionId = ?",
                userId, relId, topic.getQuestionId()).find(QuestionAnswerCache.class);
        // Only the first matching row is used, and the topic is marked answered even if its cached
        // list is empty.
        if(questionAnswerCaches != null && questionAnswerCaches.size() >= 1 ){
            QuestionAnswerCache cache = questionAnswerCaches.get(0);
            List<UserAnswer> userAnswers = new Gson().fromJson(cache.getAnswer(), new TypeToken<List<UserAnswer>>() {
            }.getType());
            topic.setUserAnswers(userAnswers);
            topic.setAnswer(true);
        }

    }

    /**
     * Keys are list positions and qids are 1-based, so 3 beans give keys 0, 1, 2 with qids 1, 2,
     * 3. The map is not cleared, so entries at matching keys are replaced and any higher keys
     * remain.
     */
    public void setTopics(List<TopicBean> topicBeanList) {
        if (!Util.isEmpty(topicBeanList)) {
            for(int i = 0; i < topicBeanList.size(); i++){
                BaseTopic topic = TopicFactory.createTopic(topicBeanList.get(i));
                topic.setQid(i + 1);
                putTopic(i,topic);
            }
        }
    }
    /**
     * Each card question is wrapped in a TopicBean and then stored exactly as in setTopics.
     */
    public void setCardQuestions(List<HomeWrokCardQuestion> cardQuestionList) {
        if (!Util.isEmpty(cardQuestionList)) {
            List<TopicBean> topicBeanList = new ArrayList<>();
            for(int j = 0; j < cardQuestionList.size(); j++){
                topicBeanList.add(new TopicBean(cardQuestionList.get(j)));
            }
            for(int i = 0; i < topicBeanList.size(); i++){
                BaseTopic topic = TopicFactory.createTopic(topicBeanList.get(i));
                topic.setQid(i + 1);
                putTopic(i,topic);
            }
        }
    }

    /**
     * Returns a new list in the map's iteration order.
     */
    public List<BaseTopic> getTopicList() {
        List<BaseTopic> topicList = new ArrayList<>();
        for (Map.Entry<Integer, BaseTopic> map : topicMap.entrySet()) {
            topicList.add(map.getValue());
        }
        return topicList;
    }

    /**
     * Returns null when the map is empty or has no entry for the current index.
     */
    public BaseTopic getCurrentTopic() {
        BaseTopic baseTopic = null;
        if (topicMap != null && !topicMap.isEmpty()) {
            if (topicMap.containsKey(currentIndex)) {
                Integer key = currentIndex;
                baseTopic = topicMap.get(key);
            }
        }
        return baseTopic;
    }

    /**
     * Stops the current topic's timer, if there is a current topic.
     */
    public void finishCurrentTiming() {
        BaseTopic baseTopic = getCurrentTopic();
        if (baseTopic != null) {
            baseTopic.timingFinish();
        }

    }

    public String getSubmitTag() {
        return submitTag;
    }

    public void setSubmitTag(String submitTag) {
        this.submitTag = submitTag;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    /**
     * Returns the model's own map, so changes made by callers affect this model.
     */
    public Map<Integer, BaseTopic> getTopicMap() {
        return topicMap;
    }

}
