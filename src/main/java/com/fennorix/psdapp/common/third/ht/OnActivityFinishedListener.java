package com.fennorix.psdapp.common.third.ht;

/**
 * 播放界面退出时的回调
 */
public interface OnActivityFinishedListener {

    /**
     * @param beginTime 开始播放时间
     * @param endTime   结束播放时间
     * @param duration  播放时长, 秒
     */
    void onPlaybackExit(long beginTime, long endTime, long duration);
}
