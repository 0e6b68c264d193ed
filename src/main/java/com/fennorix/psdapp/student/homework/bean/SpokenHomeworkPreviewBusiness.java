/*
 * Holds the data for a read-along or spoken question: its id, content, answer, analysis, type id
 * and subject, plus the name and kind of an attached media item. The getters for content and
 * mediaId return "" whenever StringUtil reports the stored value empty. Callers can therefore
 * concatenate or compare those two values directly.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 跟读、口语的BEAN
 */
@NotProguard
public class SpokenHomeworkPreviewBusiness {

    /**
     * Stored as text but read back as an int through getQuestionId.
     */
    private String questionId;

    /**
     * 解析
     */
    private String analytical;
    /**
     * 答案
     */
    private String answer;
    /**
     * 题型ID
     */
    private String showTypeId;

    /**
     * 内容
     */
    private String content;
    /**
     * 媒体（图片、语音、视频）名称
     */
    private String mediaId;

    /**
     * 媒体（图片、语音）类型
     */
    private String mediaType;


    private String jsonAnswer;

    private String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public SpokenHomeworkPreviewBusiness() {
    }

    /**
     * Converts the stored text with StringUtil.toInt, so the setter and the getter use different
     * types; for example, "1024" comes back as 1024.
     */
    public int getQuestionId() {
        return StringUtil.toInt(questionId);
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaId() {
        return StringUtil.isEmpty(new String[]{mediaId}) ? "" : mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getContent() {
        return StringUtil.isEmpty(new String[]{content}) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
