/*
 * Holder for one question's data: text, expected answer, options, analysis, the student's option
 * answer and an answer picture, plus a list of child questions and an index. Unlike PracticeTopic
 * and Question it does not implement Serializable. Every field starts null except index, which
 * starts at 0, and clearAll empties most of them in one call.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.util.List;

public class QuestionData {
    private int index;
    private String answer;
    private String jsonAnswer;
    private List<ChildQuestion> childQuestions; //子题目目录

    private String analytical;
    private String answerContent;
    private String answerOptCnt;
    private String answerOptRitCnt;
    /**
     * Holds a List of ExamSelect, while ReadingQuestion keeps a field of this name as a plain
     * String.
     */
    private List<ExamSelect> answerOption;
    private String content;
    private String questionId;
    private String showTypeId;//显示类型
    private String tqtid;//资源类型id
    private String correctResult;
    private String userAnswerOption;  // 选择题学生答案json

    /**
     * Read and written only through getHml5 and setHml5, and kept by clearAll, unlike most other
     * text fields.
     */
    private String hml5;

    private String answerPic;

    /**
     * Sets thirteen fields to null, childQuestions included, so their getters return null
     * afterwards rather than empty values. index, answer, jsonAnswer and hml5 survive, so an index
     * of 3 set before the call still reads back as 3.
     */
    public void clearAll() {
        this.analytical = null;
        this.answerContent = null;
        this.answerOptCnt = null;
        this.answerOptRitCnt = null;
        this.answerOption = null;
        this.content = null;
        this.questionId = null;
        this.showTypeId = null;
        this.tqtid = null;
        this.correctResult = null;
        this.userAnswerOption = null;
        this.answerPic = null;
        this.childQuestions = null;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    /**
     * Returns the held list reference itself, so changes a caller makes to it are seen by this
     * object.
     */
    public List<ChildQuestion> getChildQuestions() {
        return childQuestions;
    }

    public void setChildQuestions(List<ChildQuestion> childQuestions) {
        this.childQuestions = childQuestions;
    }

    public String getHml5() {
        return hml5;
    }

    public void setHml5(String hml5) {
        this.hml5 = hml5;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerOptCnt(String answerOptCnt) {
        this.answerOptCnt = answerOptCnt;
    }

    public void setAnswerOptRitCnt(String answerOptRitCnt) {
        this.answerOptRitCnt = answerOptRitCnt;
    }

    public void setAnswerOption(List<ExamSelect> answerOption) {
        this.answerOption = answerOption;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public void setTqtid(String tqtid) {
        this.tqtid = tqtid;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public void setAnswerPic(String answerPic) {
        this.answerPic = answerPic;
    }

    public String getAnalytical() {
        return analytical;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerOptCnt() {
        return answerOptCnt;
    }

    public String getAnswerOptRitCnt() {
        return answerOptRitCnt;
    }

    public List<ExamSelect> getAnswerOption() {
        return answerOption;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public String getTqtid() {
        return tqtid;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public String getAnswerPic() {
        return answerPic;
    }
}
