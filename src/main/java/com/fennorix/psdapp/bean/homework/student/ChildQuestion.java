/*
 * Mutable holder for one child question: the user's typed answer and its JSON form for submission,
 * alongside eleven other strings of question and answer data. Every field starts null and is only
 * stored and returned, with no field derived from another. The class has no toString override, so
 * logging an instance shows only the class name and hash.
 */
package com.fennorix.psdapp.bean.homework.student;

/**
 * 子试题
 */
public class ChildQuestion{

    private String answer;          // 用户输入的答案
    private String jsonAnswer;      // 提交所需的题目答案Json

    /**
     * Kept apart from answer and jsonAnswer, and none of the three is computed from the others
     * here, so a caller that changes one must update the rest itself.
     */
    private String htmlUserAnswer;

    private String answerContent;

    /**
     * Held as a String and never parsed here, so a caller that needs a number must convert it and
     * handle null or non-numeric text.
     */
    private String answerOptCnt;

    private String answerOptRitCnt;

    private String answerOption;

    private String content;

    private String questionId;

    private String showTypeId;

    private String tqtid;

    private String correctResult;

    private String userAnswerOption;

    public String getHtmlUserAnswer() {
        return htmlUserAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Stores whatever is passed, including null or empty text, with no trimming or checks;
     * jsonAnswer is not regenerated from it.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public void setHtmlUserAnswer(String htmlUserAnswer) {
        this.htmlUserAnswer = htmlUserAnswer;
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

    public void setAnswerOption(String answerOption) {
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

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerOptCnt() {
        return answerOptCnt;
    }

    public String getAnswerOptRitCnt() {
        return answerOptRitCnt;
    }

    public String getAnswerOption() {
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
}
