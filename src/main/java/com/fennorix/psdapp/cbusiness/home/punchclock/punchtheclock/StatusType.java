/*
 * Five recording and mode states for the punch-clock screen; nothing in this file maps or orders
 * them.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

public enum StatusType {
    /**
     * 普通模式
     */
    COMMON_MODE,
    /**
     * 语音开始状态
     */
    START_VOICE_STATUS,
    /**
     * 重新录音状态
     */
    RESTART_VOICE_STATUS,
    /**
     * 语音结束录音状态
     */
    END_VOICE_STATUS,
    /**
     * 本地模式
     */
    LOCAL_MODE
}
