/*
 * Tracks one question's answering state: its ID, display type, chosen option, a selection flag and
 * a position index. A new instance has answerOption set to "-1", isSelect false and index 0 until
 * the setters change them.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class TopicStatus {
	private String questionId;
	private String showTypeId;
	/**
	 * Starts as the string "-1" rather than null, so equals calls on it are null-free until
	 * setAnswerOption is passed null.
	 */
	private String answerOption = "-1";
	private boolean isSelect = false;
	/**
	 * Stays 0 until setIndex is called, so instances that were never indexed all share position 0.
	 */
	private int index;

	public TopicStatus() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean select) {
		isSelect = select;
	}

	public String getAnswerOption() {
		return answerOption;
	}

	public void setAnswerOption(String answerOption) {
		this.answerOption = answerOption;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setShowTypeId(String showTypeId) {
		this.showTypeId = showTypeId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getShowTypeId() {
		return showTypeId;
	}

	@Override
	public String toString() {
		return "TopicStatus{" +
				"questionId='" + questionId + '\'' +
				", showTypeId='" + showTypeId + '\'' +
				", answerOption='" + answerOption + '\'' +
				", isSelect=" + isSelect +
				", index=" + index +
				'}';
	}
}
