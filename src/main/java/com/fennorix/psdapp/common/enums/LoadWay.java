/*
 * Names three ways a list load can run, each paired with a fixed integer code returned by
 * getSessionCode.
 */
package com.fennorix.psdapp.common.enums;

public enum LoadWay {
	LOAD_ALL(1), LOAD_MORE(2), REFRESH(3);

	private int sessionCode;
	private LoadWay(int sessionCode) {
		this.sessionCode = sessionCode;
	}
	public int getSessionCode() {
		return sessionCode;
	}
}
