/*
 * Mutable pair of app id and app name, both starting as empty strings rather than null.
 */
package com.fennorix.psdapp.cbusiness.login;

public class AuthorizedLoginInfo {

	private String appId;
	private String appName;
	
	public AuthorizedLoginInfo() {
		this.appId="";
		this.appName="";
	}
	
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
	
}
