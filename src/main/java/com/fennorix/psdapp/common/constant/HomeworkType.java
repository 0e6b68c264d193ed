/*
 * Homework kinds with integer codes: seven-digit codes for the electronic and family sub-kinds,
 * and 1 and 0 for electronic versus paper homework.
 */
package com.fennorix.psdapp.common.constant;

public enum  HomeworkType {

	ELECTRON_SELF(2241000),	
	ELECTRON_FINE_UNIT(2241100),
	ELECTRON_FINE_SYO_BASIS(2241110),
	ELECTRON_FINE_SYO_ELEVATE(2241111),
	ELECTRON_FINE_VOICE_HEARING(2241120),
	ELECTRON_FINE_VOICE_SPOKEN(2241121),
	ELECTRON_FINE_READ(2241130),
	FAMILY_NO_SUBMIT(2240000),
	FAMILY_SUBMIT(2240100),
	ELECTRON_HOMEWORK(1),
	PAPERY_HOMEWORK(0),
	;

	HomeworkType(int homeworkCode){
		this.sessionCode =homeworkCode ;
	}
	private int sessionCode;

	public int getSessionCode() {
		return sessionCode;
	}

	/**
	 * Changes the code on the enum constant itself, so every later read of that constant sees the
	 * new value.
	 */
	public void setSessionCode(int sessionCode) {
		this.sessionCode = sessionCode;
	}
}
