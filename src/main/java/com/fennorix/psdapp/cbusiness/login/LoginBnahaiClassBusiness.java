/*
 * Holds the user's current class. It is Serializable so it can be passed between screens.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 用户所在班级
 */
@NotProguard
public class LoginBnahaiClassBusiness implements Serializable {
	/**
	 * The defaults 0L, "" and 0 mean the getters return non-null values unless a setter is given
	 * null.
	 */
	private Long classId = 0L;
	private String className = "";
	private int gradeId = 0;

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

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	@Override
	public String toString() {
		// className is printed without quotes, so an empty name shows as "className=,".
		return "LoginBnahaiClassBusiness{" +
				"classId=" + classId +
				", className=" + className +
				", gradeId=" + gradeId +
				'}';
	}
}
