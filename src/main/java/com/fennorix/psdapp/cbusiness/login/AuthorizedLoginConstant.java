/*
 * Holds one process-wide AuthorizedLoginInfo in a static field, created on first read and replaced
 * by setInfo or reset.
 */
package com.fennorix.psdapp.cbusiness.login;

public class AuthorizedLoginConstant {
	
	private static AuthorizedLoginInfo info;
	
	public static AuthorizedLoginInfo getInfo() {
		// getInfo never returns null, because a null field, including one left by setInfo(null),
		// gets a fresh empty instance.
		if (info==null) {
			info=new AuthorizedLoginInfo();
		}
		return info;
	}

	public static void setInfo(AuthorizedLoginInfo info) {
		AuthorizedLoginConstant.info = info;
	}
	
	public static void reset() {
		info = new AuthorizedLoginInfo();
	}

}
