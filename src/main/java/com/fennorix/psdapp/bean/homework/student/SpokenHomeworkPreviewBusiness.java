/*
 * Carries the preview data of one spoken homework question as strings: id, analysis, answer text
 * and its JSON form, display type, media type and id, content and subject. Only the media id and
 * content getters normalise their value, and the question id is handed out as an int.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.android.util.ConvertUtil;

public class SpokenHomeworkPreviewBusiness{

    private String questionId;
    private String analytical;
    private String answer;
    private String jsonAnswer;
    private String showTypeId;
    private String mediaType;
    private String mediaId;
    private String content;
    private String subjectId;



    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    /**
     * The id is kept as text and converted on each read by ConvertUtil.toInt, so whatever that
     * method yields for null or non-numeric text is what callers receive.
     */
    public int getQuestionId() {
        return ConvertUtil.toInt(questionId);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Unlike getMediaId and getContent, this getter and the other plain ones return the stored
     * value unchanged, including null when nothing was set.
     */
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
        // When ConvertUtil.isEmpty reports the media id empty, "" is returned instead of the
        // stored value; getContent below applies the same rule.
        if (ConvertUtil.isEmpty(new String[]{mediaId})) {
            return "";
        }
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getContent() {
        if (ConvertUtil.isEmpty(new String[]{content})) {
            return "";
        }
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
}
