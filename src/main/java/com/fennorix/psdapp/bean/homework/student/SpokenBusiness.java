/*
 * Holds one spoken question's id, text content and media id as strings. The content and media
 * getters return "" whenever ConvertUtil.isEmpty reports the stored value empty, so callers get no
 * null from them. getQuestionId converts the stored text to an int through ConvertUtil.toInt on
 * every read.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.android.util.ConvertUtil;

public class SpokenBusiness {
    private String questionId;
    private String content;
    private String mediaId;

    public String getContent() {
        if (ConvertUtil.isEmpty(new String[]{content})) {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaId() {
        if (ConvertUtil.isEmpty(new String[]{mediaId})) {
            return "";
        }
        return mediaId;
    }

    public int getQuestionId() {
        return ConvertUtil.toInt(questionId);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
