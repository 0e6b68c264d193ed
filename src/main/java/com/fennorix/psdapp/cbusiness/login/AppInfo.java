/*
 * Holds the app that asks for authorization: its id, display name and head image. Plain getters
 * and setters let parsing or the login screen fill it.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 请求授权的应用信息
 */
@NotProguard
public class AppInfo {

	private String appId;

	private String appName;

	private String appHeadImg;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppHeadImg() {
		return appHeadImg;
	}

	public void setAppHeadImg(String appHeadImg) {
		this.appHeadImg = appHeadImg;
	}
}
