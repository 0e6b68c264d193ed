/*
 * Serializable entry for one of the user's class memberships, holding an identity, a job, a
 * student id and the class itself.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 用户班级信息表
 */
@NotProguard
public class LoginClassInfoBusiness implements Serializable {
	private Long identity = 0L;
	/**
	 * Boxed Integer, while getJob returns int and setJob takes int, so the getter unboxes it and a
	 * null value here would throw.
	 */
	private Integer job = 0;
	private String stuId = "";
	private LoginBnahaiClassBusiness banhaiClass;

	public Long getIdentity() {
		return identity;
	}

	public void setIdentity(Long identity) {
		this.identity = identity;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public LoginBnahaiClassBusiness getBanhaiClass() {
		return banhaiClass;
	}

	public void setBanhaiClass(LoginBnahaiClassBusiness banhaiClass) {
		this.banhaiClass = banhaiClass;
	}

	@Override
	public String toString() {
		// The nested class is printed through its own toString.
		return "LoginClassInfoBusiness{" +
				"identity=" + identity +
				", job=" + job +
				", stuId=" + stuId +
				", banhaiClass=" + banhaiClass +
				'}';
	}
}
