/*
 * Reply body of the password check; DebugTypeActivity hides its password layout when resCode is
 * "000".
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class DebugInfo {
	String resCode;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	
}
