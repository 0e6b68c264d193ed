package com.fennorix.psdapp.common.enums;

/**
* @ClassName: PlayerStatus
* @Description: 播放状态的标记
*/
public enum PlayerStatus {
	PLAYER_NO_PLAY(0),
	PLAYER_PAUSE(1),
	PLAYER_PLAY(2);
	
	/**
	 * No code is kept, so only the constant itself identifies a status.
	 */
	private PlayerStatus(int code){}
}
