/*
 * Holds one homework question with the user's progress on it. That covers the question data
 * (content, answer, analysis, options, left and right lists, media), the user's answer and its
 * correctness, flags for answered and loaded, and timing. Timing takes two steps: a caller stores
 * a start point with setStartTime, then countAnswerTime adds the time since then to answerTime and
 * resets the start point to 0, so repeated visits add up. cleareCache blanks seven text fields
 * while the ids, answer state and timing stay. getQuestionId and getMediaType return "" for empty
 * values, and the other getters return fields as stored.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 作业对应的题信息
 */
@NotProguard
public class Question implements Serializable {
    private String showTypeId;
    private String content;//题目内容
    private String questionId;//题目ID
    private String jsonAnswer;
    private String analytical;//题目解析
    private String answer;
    /**
     * Serializing a Question also serializes its Options, UserAnswer, QuestionLeft and
     * QuestionRight lists, so every element type must be Serializable for that to succeed.
     */
    private List<Options> optionsList; //题目和解析的选项标题
    private String isAuto;
    private String aid;//作业id
    private String correctResult; //用户回答对错
    /**
     * Begins as the text "[]" instead of null, so readers see that value before any answer is
     * stored. cleareCache does not reset it.
     */
    private String userAnswerOption = "[]"; //前端构造的用户回答答案
    private int index;//题号
    private List<UserAnswer> userAnswerBeans;
    private String bigQuestionContent;
    /**
     * Defaults to "0" rather than null, and nothing in this class interprets the value.
     */
    private String mainQusId = "0";
    private String c;
    private boolean isRespond = false;
    private String subjectId;
    private boolean isLoad = false;
    /**
     * A boxed Long, where 0L means no start point is pending. countAnswerTime relies on that 0 and
     * unboxes the value, so setting null here makes that call throw NullPointerException.
     */
    private Long startTime = 0L;// 开始答题点
    /**
     * Holds the running total. Only countAnswerTime adds to it, and setAnswerTime replaces it
     * outright.
     */
    private Long answerTime = 0L;//答案用时
    private String mediaId;
    private String mediaType;
    private String questiontypename;
    private List<QuestionLeft> left;// 判断题/连线题
    private List<QuestionRight> right;// 判断题/连线题
    private int currFillIndex;//填空题当前填写位

    public int getCurrFillIndex() {
        return currFillIndex;
    }

    public void setCurrFillIndex(int currFillIndex) {
        this.currFillIndex = currFillIndex;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public boolean isRespond() {
        return isRespond;
    }

    public void setIsRespond(boolean isRespond) {
        this.isRespond = isRespond;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBigQuestionContent() {
        return bigQuestionContent;
    }

    public void setBigQuestionContent(String bigQuestionContent) {
        this.bigQuestionContent = bigQuestionContent;
    }

    public List<UserAnswer> getUserAnswerBeans() {
        return userAnswerBeans;
    }

    public void setUserAnswerBeans(List<UserAnswer> userAnswerBeans) {
        this.userAnswerBeans = userAnswerBeans;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public List<Options> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<Options> optionsList) {
        this.optionsList = optionsList;
    }

    public String getQuestionId() {
        // Returns "" whenever StringUtil.isEmpty holds for the id; the stored field itself
        // is left unchanged.
        return StringUtil.isEmpty(questionId) ? "" : questionId;
    }

    /**
     * 开始答题点
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * 答题时间 单位毫秒
     */
    public Long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(Long answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * 计算用时，置空开始点
     */
    public void countAnswerTime() {
        // A start point of 0 means nothing is running, so a second call without a new setStartTime
        // adds nothing.
        if (startTime != 0) {
            // Example: startTime 1000, now 4000 and answerTime 500 give 500 + 3000 = 3500 ms.
            // startTime must come from System.currentTimeMillis for the difference to be a
            // duration.
            answerTime = (System.currentTimeMillis() - startTime) + answerTime;
            // Reset after adding, so the same interval cannot be counted twice.
            startTime = 0l;
        }
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getMainQusId() {
        return mainQusId;
    }

    public void setMainQusId(String mainQusId) {
        this.mainQusId = mainQusId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }


    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public String getAnalytical() {
        return analytical;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public List<QuestionLeft> getLeft() {
        return left;
    }

    public void setLeft(List<QuestionLeft> left) {
        this.left = left;
    }

    public List<QuestionRight> getRight() {
        return right;
    }

    public void setRight(List<QuestionRight> right) {
        this.right = right;
    }

    /**
     * Declared apart from the other fields, and cleareCache leaves it untouched, so it survives a
     * clear.
     */
    private String cacheAnswer;

    public String getCacheAnswer() {
        return cacheAnswer;
    }

    public void setCacheAnswer(String cacheAnswer) {
        this.cacheAnswer = cacheAnswer;
    }

    // 清除题目原数据
    public void cleareCache() {
        // Uses "" rather than null, so these getters keep returning non-null values after a clear.
        // The ids, options, left and right lists, media, user answer, correctness and timing are
        // not touched.
        this.content = "";
        this.jsonAnswer = "";
        this.analytical = "";
        this.answer = "";
        this.isAuto = "";
        this.subjectId = "";
        this.bigQuestionContent = "";
    }

    public String getMediaType() {
        // Uses the same fallback as getQuestionId: "" whenever StringUtil.isEmpty holds.
        return StringUtil.isEmpty(mediaType) ? "" : mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String toString() {
        // Prints only four fields and reads questionId directly, so an unset id shows as null here
        // even though getQuestionId returns "".
        return "Question{" +
                "questionId='" + questionId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", isRespond=" + isRespond +
                ", correctResult=" + correctResult +
                '}';
    }
}
