/*
 * Carries one spoken question's text, media id and question id. Its getters turn an empty text or
 * media id into "" and convert the stored question-id string to an int through StringUtil.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class SpokenBusiness {
	private String content;
	private String mediaId;
	private String questionId;

	public String getContent() {
		return StringUtil.isEmpty(content) ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMediaId() {
		return StringUtil.isEmpty(mediaId) ? "" : mediaId;
	}

	public int getQuestionId() {
		return StringUtil.toInt(questionId);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
