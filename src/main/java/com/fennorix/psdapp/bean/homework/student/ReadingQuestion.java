/*
 * Plain model of a reading question whose seventeen fields are all strings, each with a getter and
 * setter and each starting as an empty string rather than null. Getters therefore return "" for
 * any field never set, and only an explicit null passed to a setter makes one return null. No
 * setter validates or converts its value, and toString prints all fields.
 */
package com.fennorix.psdapp.bean.homework.student;

/**
 * <p/>Description: 阅读题目<br/>
 */
public class ReadingQuestion {

    private String jsonAnswer = "";
    private String questionId = "";
    private String analytical = "";
    /**
     * Kept beside mediaType and mediaId; unlike ReadAloud, nothing here derives a URL from
     * mediaId, so this value is returned only as set.
     */
    private String mediaUrl = "";
    private String questiontypename = "";
    private String tqtid = "";
    private String mediaType = "";
    private String content = "";
    private String subjectId = "";
    private String answerOptRitCnt = "";
    private String answer = "";
    private String answerContent = "";
    /**
     * Defaults to an empty string, whereas Question's field of the same name defaults to "0".
     */
    private String mainQusId = "";
    private String showTypeId = "";
    private String answerOptCnt = "";
    /**
     * Held as raw String text and never parsed here, while QuestionData and PracticeTopic keep
     * their option data as a List of ExamSelect.
     */
    private String answerOption = "";
    private String mediaId = "";

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnalytical() {
        return analytical;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public String getTqtid() {
        return tqtid;
    }

    public void setTqtid(String tqtid) {
        this.tqtid = tqtid;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getAnswerOptRitCnt() {
        return answerOptRitCnt;
    }

    public void setAnswerOptRitCnt(String answerOptRitCnt) {
        this.answerOptRitCnt = answerOptRitCnt;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    /**
     * answerContent and answer are separate fields; nothing in this class compares them or grades
     * a response, unlike PracticeTopic.setMyAnswer.
     */
    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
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

    public String getAnswerOptCnt() {
        return answerOptCnt;
    }

    public void setAnswerOptCnt(String answerOptCnt) {
        this.answerOptCnt = answerOptCnt;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Prints all seventeen fields in declaration order, each quoted, so an unset field appears as
     * ''.
     */
    @Override
    public String toString() {
        return "ReadingQuestion{" +
                "jsonAnswer='" + jsonAnswer + '\'' +
                ", questionId='" + questionId + '\'' +
                ", analytical='" + analytical + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", questiontypename='" + questiontypename + '\'' +
                ", tqtid='" + tqtid + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", content='" + content + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", answerOptRitCnt='" + answerOptRitCnt + '\'' +
                ", answer='" + answer + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", mainQusId='" + mainQusId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", answerOptCnt='" + answerOptCnt + '\'' +
                ", answerOption='" + answerOption + '\'' +
                ", mediaId='" + mediaId + '\'' +
                '}';
    }
}
