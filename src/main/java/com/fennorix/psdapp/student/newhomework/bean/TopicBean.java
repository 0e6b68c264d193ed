/*
 * Holds one question's data for building topic models, either copied from a HomeWrokCardQuestion
 * or filled in through the setters.
 */
package com.fennorix.psdapp.student.newhomework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.student.homework.bean.HomeWrokCardQuestion;
import com.fennorix.psdapp.student.homework.bean.HomeWrokCardQuestionAnswer;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目对象
 */
@NotProguard
public class TopicBean {
    private String questionId;//题目Id
    private String showTypeId;//显示方式ID
    private String content;//题目内容json字符串
    private String analytical;//解析
    private String jsonAnswer;//题目答案
    private String answer;//答案
    private String mainQusId;
    private String subjectId;//科目ID
    private String mediaId;// 上传题目的mediaId
    private String mediaType;// 上传的题目作答类型media
    private String correctResult;
    /**
     * Stays null, not an empty list, when the source question has no answers. Otherwise each
     * element is a UserAnswer built from one HomeWrokCardQuestionAnswer, in the same order.
     */
    private List<UserAnswer> userAnswers;

    /**
     * Copies only the question id, correction result, answers, main question id, show type and
     * media id. content, analytical, jsonAnswer, answer, subjectId and mediaType stay null until
     * their setters are called.
     */
    public TopicBean(HomeWrokCardQuestion question){
        this.questionId=question.getQuestionId();
        this.correctResult=question.getCorrectResult();
        List<HomeWrokCardQuestionAnswer> answers=question.getUserAnswer();
        if(answers!=null&&!answers.isEmpty()){
            userAnswers=new ArrayList<>();
            for(HomeWrokCardQuestionAnswer homeWrokCardQuestionAnswer:answers){
                UserAnswer answer=new UserAnswer(homeWrokCardQuestionAnswer);
                userAnswers.add(answer);
            }
        }
        this.mainQusId=question.getMainQusId();
        this.showTypeId=question.getShowTypeId();
        this.mediaId=question.getMediaId();
    }

    /**
     * Leaves every field null so that callers can fill it through the setters.
     */
    public TopicBean(){
    }
    public String getMainQusId() {
        return mainQusId;
    }

    public void setMainQusId(String mainQusId) {
        this.mainQusId = mainQusId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Read by TopicFactory, which parses this string as an integer to choose the model class.
     */
    public String getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getMediaType() {
        return mediaType;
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
     * May return null, because the copying constructor skips a null or empty answer list.
     */
    public List<UserAnswer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<UserAnswer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Holds the value copied from the source question; nothing in this class reads or interprets
     * it.
     */
    public String getCorrectResult() {
        return correctResult;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }
}
