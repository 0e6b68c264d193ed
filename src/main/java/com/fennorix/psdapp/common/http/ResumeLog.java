/*
 * Plain holder for a single integer type value, read and written through one getter and one
 * setter.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ResumeLog {

	private int Type;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

}
