/*
 * Holds one choice option of an existing answer: its text, its id and a right marker, all strings
 * that stay null until set.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 用于表示已有答案中的选择题的选项
 */
@NotProguard
public class ExamSelect implements Serializable {
	private String content;
	private String id;
	/**
	 * Kept as a string rather than a boolean, so callers compare its text; null means it was never
	 * set.
	 */
	private String right;

	public ExamSelect() {
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getRight() {
		return right;
	}

	@Override
	public String toString() {

		return "ExamSelect{" + "content='" + content + '\'' + ", id='" + id + '\'' + ", right='" + right + '\'' + '}';
	}
}
