/*
 * Holds the class found by an invitation code, for the user to confirm before joining. All fields
 * are strings, including the ids.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 按邀请码查到的班级
 */
@NotProguard
public class JoinClass {

	/**
	 * A String here, while LoginBnahaiClassBusiness holds classId as a Long, so moving between
	 * them needs parsing.
	 */
	private String classId;

	private String className;

	private String gradeName;

	private String schoolName;

	private String masterName;

	private String logoUrl;

	/**
	 * "0": 可以加入, "1": 已经在班级中
	 */
	private String isReadyIn;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Compare with equals("0") or equals("1"); any other value, or null, matches neither case.
	 */
	public String getIsReadyIn() {
		return isReadyIn;
	}

	public void setIsReadyIn(String isReadyIn) {
		this.isReadyIn = isReadyIn;
	}
}
