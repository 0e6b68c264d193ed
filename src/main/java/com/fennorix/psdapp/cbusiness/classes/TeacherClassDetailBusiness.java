/*
 * A Serializable bean describing one class from a teacher's class-detail list. Every field has a
 * default: classId is 0L, text fields are empty strings and numeric fields are 0. The only
 * exception is school, which starts as null. Getters and setters pass values straight through with
 * no checks. toString prints every field, with string values wrapped in single quotes.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;

import java.io.Serializable;

/**
 *
 *  @describe 获取教师班级详细信息列表返回数据 Business  
 */
public class TeacherClassDetailBusiness implements Serializable{

	/**
	 * The id is a boxed Long, so setClassId accepts null and getClassId can then return null.
	 * Unboxing that null into a long would throw.
	 */
	private Long classId = 0L;
	
	private String className = "";
	
	private String classNickName = "";
	
	/**
	 * This is the one field with no default. Java serialization of this object succeeds only if
	 * the school object is itself serializable or null.
	 */
	private AppSchoolInfoBusiness school;
	
	private int joinYear = 0;
	
	private int classNumber = 0;
	
	private int gradeId = 0;
	
	private int department = 0;
	
	private String logoUrl = "";
	
	private int status = 0;
	
	private String inviteCode = "";

	public Long getClassId() {
		return classId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public AppSchoolInfoBusiness getSchool() {
		return school;
	}

	public void setSchool(AppSchoolInfoBusiness school) {
		this.school = school;
	}

	public int getJoinYear() {
		return joinYear;
	}

	public void setJoinYear(int joinYear) {
		this.joinYear = joinYear;
	}

	public int getClassNumber() {
		return classNumber;
	}

	public void setClassNumber(int classNumber) {
		this.classNumber = classNumber;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getDepartment() {
		return department;
	}

	public void setDepartment(int department) {
		this.department = department;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}


	public String getClassNickName() {
		return classNickName;
	}

	public void setClassNickName(String classNickName) {
		this.classNickName = classNickName;
	}


	/**
	 * Nested school output depends on AppSchoolInfoBusiness's own toString.
	 */
	@Override
	public String toString() {
		return "TeacherClassDetailBusiness{" +
				"classId=" + classId +
				", className='" + className + '\'' +
				", classNickName='" + classNickName + '\'' +
				", school=" + school +
				", joinYear=" + joinYear +
				", classNumber=" + classNumber +
				", gradeId=" + gradeId +
				", department=" + department +
				", logoUrl='" + logoUrl + '\'' +
				", status=" + status +
				", inviteCode='" + inviteCode + '\'' +
				'}';
	}
}
