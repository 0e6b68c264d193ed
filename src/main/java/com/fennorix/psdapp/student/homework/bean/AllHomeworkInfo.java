/*
 * Holds one homework assignment's summary: its id, creation and deadline times, recipient count,
 * messaging and signature status flags, requirement text with an optional audio address, and
 * nested objects for the class, the teacher-side content and the creator. It is a plain holder
 * whose getters and setters pass values straight through, with no validation or conversion.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/** 作业的信息 */
@NotProguard
public class AllHomeworkInfo {

	/**
	 * Numeric fields use wrapper types, so a missing value stays null; unboxing one, for example
	 * comparing getMemberTotal() with an int, throws NullPointerException unless it is checked
	 * first.
	 */
	private Long relId;// 作业的id
	/**
	 * Both times are kept as raw strings; any parsing or comparison is left to the caller.
	 */
	private String createTime ;// 创建时间
	private String deadlineTime;// 截止时间
	private Integer memberTotal;// 发送的人数
	private Integer sendMsgStudentStatus;// 是否发送了短信状态
	private Integer sendMsgTeaStatus;
	private Integer signature;// 签名的状态
	/**
	 * Free text, stored as given with no length or null checks.
	 */
	private String requirement;
	private String audioUrl;//声音的地址
	/**
	 * Nested objects are stored and returned by reference, so changes made through a getter's
	 * result are seen by every holder of this object.
	 */
	private HomeworkClass banhaiClass;// 班级的信息
	private HomeworkContentAbout homeworkTeacher;// 老师关于老师的全部信息
	private HomeworkCreatorUser creator;// 老师的信息
	
	
	public Long getRelId() {
		return relId;
	}
	public void setRelId(Long relId) {
		this.relId = relId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDeadlineTime() {
		return deadlineTime;
	}
	public void setDeadlineTime(String deadlineTime) {
		this.deadlineTime = deadlineTime;
	}
	public Integer getMemberTotal() {
		return memberTotal;
	}
	public void setMemberTotal(Integer memberTotal) {
		this.memberTotal = memberTotal;
	}
	public Integer getSendMsgStudentStatus() {
		return sendMsgStudentStatus;
	}
	public void setSendMsgStudentStatus(Integer sendMsgStudentStatus) {
		this.sendMsgStudentStatus = sendMsgStudentStatus;
	}
	public Integer getSendMsgTeaStatus() {
		return sendMsgTeaStatus;
	}
	public void setSendMsgTeaStatus(Integer sendMsgTeaStatus) {
		this.sendMsgTeaStatus = sendMsgTeaStatus;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public Integer getSignature() {
		return signature;
	}
	public void setSignature(Integer signature) {
		this.signature = signature;
	}
	public String getRequirement() {
		return requirement;
	}
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
	public HomeworkClass getBanhaiClass() {
		return banhaiClass;
	}
	public void setBanhaiClass(HomeworkClass banhaiClass) {
		this.banhaiClass = banhaiClass;
	}
	public HomeworkCreatorUser getCreator() {
		return creator;
	}
	public void setCreator(HomeworkCreatorUser creator) {
		this.creator = creator;
	}
	public HomeworkContentAbout getHomeworkTeacher() {
		return homeworkTeacher;
	}
	public void setHomeworkTeacher(HomeworkContentAbout homeworkTeacher) {
		this.homeworkTeacher = homeworkTeacher;
	}
	 
	 
	
}
