/*
 * Serializable model of one practice question with its text, answer, analysis, media attachment,
 * left and right lists, option list and the student's answers, plus flags for whether it was
 * answered and loaded. Most members are plain accessors. getQuestionId and getMediaType replace an
 * empty value with an empty string instead of returning it as stored. cleareCache blanks the bulky
 * text fields while keeping ids, lists and flags.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.android.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 练习题目
 */
public class Question implements Serializable {

    private String questionId;      //题目id
    private String showTypeId;

    /**
     * Has no default, unlike PracticeTopic's "1"; nothing in this class computes it, so it stays
     * null until setCorrectResult is called.
     */
    private String correctResult;
    private String jsonAnswer;   //json样本
    private String aid;
    private String analytical;	//试题解答分析
    /**
     * Starts as the text of an empty JSON array rather than null, so an unanswered question still
     * holds a valid JSON value.
     */
    private String userAnswerOption = "[]";  // 选择题学生答案 json
    private List<QuestionRight> right;
    private List<QuestionLeft> left;
    private List<Options> optionsList;
    private String c;

    private String isAuto;										// 是否自动估分
    private String subjectId; 								//科目id
    private String content; 									//题目文字
    private String answer; 									//答案
    private String questiontypename;						//试题类型名称
    /**
     * Defaults to "0" rather than null, so getMainQusId returns "0" until setMainQusId replaces
     * it.
     */
    private String mainQusId = "0"; // 该题主干
    private String mediaType;	//附件类型
    private String mediaId;	//附件ID
    private String cacheAnswer;
    private String bigQuestionContent;//大题的内容
    private boolean isRespond = false;// 题目是否已经做过
    private List<UserAnswer> userAnswerBeans;// 学生答案

    private int index;// 属于大题的第几道题目

    private boolean isLoad = false; // 是否已经加载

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
        // Returns "" in place of any id that ConvertUtil.isEmpty reports as empty, and the stored
        // id unchanged otherwise.
        return ConvertUtil.isEmpty(questionId) ? "" : questionId;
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

    public String getCacheAnswer() {
        return cacheAnswer;
    }

    public void setCacheAnswer(String cacheAnswer) {
        this.cacheAnswer = cacheAnswer;
    }

    /**
     * Resets content, jsonAnswer, analytical, answer, isAuto, subjectId and bigQuestionContent to
     * empty strings, not null, so their getters keep returning non-null text. Ids, media fields,
     * cacheAnswer, userAnswerOption, the lists, index and both flags are left as they are, so a
     * cleared question keeps its identity and answered state; isLoad is not reset here.
     */
    public void cleareCache(){
        content = "";
        jsonAnswer = "";
        analytical = "";
        answer = "";
        isAuto = "";
        subjectId = "";
        bigQuestionContent = "";
    }

    public String getMediaType() {
        // Uses the same empty-to-"" mapping as getQuestionId, while getMediaId returns its field
        // as stored.
        return ConvertUtil.isEmpty(mediaType) ? "" : mediaType;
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

    /**
     * Prints only questionId, showTypeId, isRespond and correctResult, so content and answers
     * never appear in the output.
     */
    @Override
    public String toString() {
        return "Question{" +
                "questionId='" + questionId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", isRespond=" + isRespond +
                ", correctResult=" + correctResult +
                '}';
    }
}
