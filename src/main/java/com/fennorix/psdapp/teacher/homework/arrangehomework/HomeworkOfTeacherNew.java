/*
 * Holds one teacher-side homework entry for a class: ids, type, deadline as a long, class size
 * with submit and check counts, notification flag and several display strings. Each field has a
 * plain getter and setter, and toString lists most of them.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 作业组实体类
 */
@NotProguard
public class HomeworkOfTeacherNew {
	private long          relId;
	private long          homeworkId;
	/**
	 * Defaults to 0 when never set.
	 */
	private int           homeworkType = 0;//作业类型
	/**
	 * Kept as a long here, unlike the string deadlines built in ArrangeFineHomeworkActivity.
	 */
	private long          deadlineTime;
	private int           memberTotal;           //班级人数
	private int           uploadNum;             //提交人数
	private int           checkNum;
	private int           isSendMsgStudent;      //是否短信通知
	private String        className;             //班级名
	/**
	 * These display strings default to "", while className starts null.
	 */
	private String        homeworkName = "";//当前作业
	private String        homeworkStatus = "";//当前作业状态
	private String        homeworkSubmitPeople = "";
	private String        homeworkOperating = "";//当前作业的操作
	/**
	 * Read and written through getGetType and setGetType.
	 */
	private String        getType = "";
	/**
	 * Starts true and is exposed as isExistHomewrok / setExistHomewrok.
	 */
	private boolean       isExistHomewrok = true;

	public int getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(int homeworkType) {
		this.homeworkType = homeworkType;
	}

	public boolean isExistHomewrok() {
		return isExistHomewrok;
	}

	public void setExistHomewrok(boolean existHomewrok) {
		isExistHomewrok = existHomewrok;
	}

	public long getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(long homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public long getRelId() {
		return relId;
	}

	public long getDeadlineTime() {
		return deadlineTime;
	}

	public String getHomeworkStatus() {
		return homeworkStatus;
	}

	public void setHomeworkStatus(String status) {
		this.homeworkStatus = status;
	}

	public String getHomeworkSubmitPeople() {
		return homeworkSubmitPeople;
	}

	public void setHomeworkSubmitPeople(String people) {
		this.homeworkSubmitPeople = people;
	}

	public String getHomeworkOperating() {
		return homeworkOperating;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public void setHomeworkOperating(String operating) {
		this.homeworkOperating = operating;
	}

	public void setRelId(long relId) {
		this.relId = relId;
	}

	public void setDeadlineTime(long deadlineTime) {
		this.deadlineTime = deadlineTime;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getMemberTotal() {
		return memberTotal;
	}

	public void setMemberTotal(int memberTotal) {
		this.memberTotal = memberTotal;
	}

	public int getUploadNum() {
		return uploadNum;
	}

	public void setUploadNum(int uploadNum) {
		this.uploadNum = uploadNum;
	}

	public int getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(int checkNum) {
		this.checkNum = checkNum;
	}

	public int getIsSendMsgStudent() {
		return isSendMsgStudent;
	}

	public void setIsSendMsgStudent(int isSendMsgStudent) {
		this.isSendMsgStudent = isSendMsgStudent;
	}

	/**
	 * Leaves out homeworkId, homeworkType and isExistHomewrok.
	 */
	@Override
	public String toString() {
		return "HomeworkOfTeacherNew{" +
				"relId=" + relId +
				", deadlineTime=" + deadlineTime +
				", className='" + className + '\'' +
				", memberTotal=" + memberTotal +
				", uploadNum=" + uploadNum +
				", checkNum=" + checkNum +
				", isSendMsgStudent=" + isSendMsgStudent +
				", homeworkName='" + homeworkName + '\'' +
				", homeworkStatus='" + homeworkStatus + '\'' +
				", homeworkSubmitPeople='" + homeworkSubmitPeople + '\'' +
				", homeworkOperating='" + homeworkOperating + '\'' +
				", getType='" + getType + '\'' +
				'}';
	}
}
