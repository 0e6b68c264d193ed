/*
 * Associates each homework kind with an int session code that callers read through getSessionCode
 * and can overwrite at runtime through setSessionCode.
 */
package com.fennorix.psdapp.common.enums;

/**
 * 作业类型枚举
 */
public enum HomeworkType {
	
	//作业卷基础模式
	ELECTRON_FINE_SYO_BASIS(2241110),
	//作业卷提升模式
	ELECTRON_FINE_SYO_ELEVATE(2241111),
	ELECTRON_FINE_UNIT(2241100),
	//家庭自测
	ELECTRON_SELF(2241000),
	//听音辨音
	ELECTRON_FINE_VOICE_HEARING(2241120),
	//口算
	RAPID_CALCULATION(2241151),
	//课文朗读
	ELECTRON_FINE_READ(2241130),
	TEXTREAD_STORY(2241141),
	TEXTREAD_LITERATURE(2241142),
	TEXTREAD_SCIENCE(2241143),
	ELECTRON_FINE_VOICE_SPOKEN(2241121),
	//口语测评
	SPOKEN_WORD(2241122),
	//家庭作业
	FAMILY_SUBMIT(2240100),
	VIDEO_ZZT(2242100),
	FAMILY_NO_SUBMIT(2240000),
	//电子作业
	ELECTRON_HOMEWORK(1),
	//纸质作业
	PAPERY_HOMEWORK(0);
	
	private int sessionCode;
	private HomeworkType(int sessionCode) {
		this.sessionCode = sessionCode;
	}
	
	public int getSessionCode() {
		return sessionCode;
	}
	
	/**
	 * An enum constant exists once per JVM, so this assignment changes the code that every later
	 * getSessionCode call on this constant returns, across the whole app.
	 */
	public void setSessionCode(int sessionCode){
		this.sessionCode = sessionCode;
	}
	
}
