/*
 * Gathers one question's submission: main ID, question ID, media ID, the user's answers and a time
 * value. The strings start empty and the answer list starts as an empty ArrayList. setUserAnswer
 * replaces that list object rather than filling it.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class SubmitQuestion {
	private String mainId = "";

	private String qId = "";
	private String mediaId = "";
	private List<UserAnswer> userAnswer = new ArrayList<>();
	/**
	 * A boxed Long, so it stays null until setTime runs.
	 */
	private Long time;

	public SubmitQuestion() {
	}

	public List<UserAnswer> getUserAnswer() {
		return userAnswer;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setUserAnswer(List<UserAnswer> userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getqId() {
		return qId;
	}

	public void setqId(String qId) {
		this.qId = qId;
	}


	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
