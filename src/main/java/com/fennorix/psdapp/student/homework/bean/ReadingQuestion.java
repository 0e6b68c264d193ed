/*
 * Holds one reading-question record as seventeen strings: question content and type data, answer,
 * answer content and analysis, option data and counts, media data, subject and ids. Every field
 * starts as "", so a fresh instance never returns null from its getters, and only a setter given
 * null can put null back. The accessors do no conversion or checks, toString prints every field,
 * and unlike Question the class is not Serializable.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ReadingQuestion {
    /**
     * The defaults here are "", whereas Question leaves most of its fields null and sets mainQusId
     * to "0". Code moving values between the two sees different empty values.
     */
    private String jsonAnswer = "";
    private String questionId = "";
    private String analytical = "";//答案解析
    /**
     * mediaUrl, mediaType and mediaId are separate fields, and none is derived from another.
     */
    private String mediaUrl = "";
    private String questiontypename = "";
    /**
     * Kept alongside showTypeId below, and the class sets neither from the other.
     */
    private String tqtid = "";//题型id
    private String mediaType = "";
    private String content = "";
    private String subjectId = "";

    /**
     * The counts are text and nothing here parses them, so "" or non-numeric input reaches
     * whatever code parses them.
     */
    private String answerOptRitCnt = "";//正确答案个数
    private String answer = "";
    private String answerContent = "";
    private String mainQusId = "";
    private String showTypeId = "";

    private String answerOptCnt = "";

    /**
     * answerOption, answerOptCnt and answerOptRitCnt are independent strings, and no check ties
     * the counts to the option text.
     */
    private String answerOption = "";
    private String mediaId = "";

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    /**
     * Like every setter here it accepts null, which undoes the "" default for that field.
     */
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


    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order. Values are quoted, so an untouched
        // field shows as ''.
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
