package com.fennorix.psdapp.common.player;

/**
 * 语音播放控制接口
 */
public interface PlayerAudio {
}
