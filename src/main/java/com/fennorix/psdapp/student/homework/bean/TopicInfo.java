/*
 * Stores one question record in a local database through LitePal's DataSupport base class, which
 * maps each field to a column. The fields fall into two prefix groups, h and c, that hold question
 * IDs, content, type names, answer options, option counts, the chosen option, the correct result
 * and analysis text. Every one of these is kept as a string. Saving and querying use inherited
 * DataSupport methods such as save and find, which this class does not declare.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

@NotProguard
public class TopicInfo extends DataSupport {
	/**
	 * LitePal treats an int field named id as the record's identity and fills it in when the row
	 * is saved.
	 */
	private int id;
	private String hQuestionId;
	private String cQuestionId;
	private String hAnswerContent;
	private String hCorrectResult;
	private String cContent;
	private String hUserAnswerOption;
	private String hAnalytical;
	private String cTqName;
	private String hTqName;
	private String hAnswerOption;
	private String hContent;
	/**
	 * Counts are stored as strings, so callers must parse them before doing arithmetic. For
	 * example, "4" has to become the int 4 first.
	 */
	private String hAnswerOptCnt;
	private String hAnswerOptRitCnt;
	private String hShowTypeId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String gethAnswerOption() {
		return hAnswerOption;
	}
	public void sethAnswerOption(String hAnswerOption) {
		this.hAnswerOption = hAnswerOption;
	}
	public String gethAnswerOptCnt() {
		return hAnswerOptCnt;
	}
	public void sethAnswerOptCnt(String hAnswerOptCnt) {
		this.hAnswerOptCnt = hAnswerOptCnt;
	}
	public String getcContent() {
		return cContent;
	}
	public void setcContent(String cContent) {
		this.cContent = cContent;
	}
	public String gethAnalytical() {
		return hAnalytical;
	}
	public void sethAnalytical(String hAnalytical) {
		this.hAnalytical = hAnalytical;
	}
	public String gethShowTypeId() {
		return hShowTypeId;
	}
	public void sethShowTypeId(String hShowTypeId) {
		this.hShowTypeId = hShowTypeId;
	}
	public String gethAnswerOptRitCnt() {
		return hAnswerOptRitCnt;
	}
	public void sethAnswerOptRitCnt(String hAnswerOptRitCnt) {
		this.hAnswerOptRitCnt = hAnswerOptRitCnt;
	}
	public String gethQuestionId() {
		return hQuestionId;
	}
	public void sethQuestionId(String hQuestionId) {
		this.hQuestionId = hQuestionId;
	}
	public String gethContent() {
		return hContent;
	}
	public void sethContent(String hContent) {
		this.hContent = hContent;
	}
	public String getcQuestionId() {
		return cQuestionId;
	}
	public void setcQuestionId(String cQuestionId) {
		this.cQuestionId = cQuestionId;
	}
	public String gethAnswerContent() {
		return hAnswerContent;
	}
	public void sethAnswerContent(String hAnswerContent) {
		this.hAnswerContent = hAnswerContent;
	}
	public String gethCorrectResult() {
		return hCorrectResult;
	}
	public void sethCorrectResult(String hCorrectResult) {
		this.hCorrectResult = hCorrectResult;
	}
	public String getcTqName() {
		return cTqName;
	}
	public void setcTqName(String cTqName) {
		this.cTqName = cTqName;
	}
	public String gethUserAnswerOption() {
		return hUserAnswerOption;
	}
	public void sethUserAnswerOption(String hUserAnswerOption) {
		this.hUserAnswerOption = hUserAnswerOption;
	}
	public String gethTqName() {
		return hTqName;
	}
	public void sethTqName(String hTqName) {
		this.hTqName = hTqName;
	}
	

}
