/*
 * Defines the callbacks an SDK component reports to: initialization success or failure,
 * screen-size changes, playback and seek requests, and camera, audio and desktop-share stream
 * start and stop. It also covers stream configuration, generic JSON or event messages, errors and
 * loading progress. Every method returns void, so an implementation can only react and cannot hand
 * a result back through the call. MtEventListener implements all of them as empty bodies, so a
 * caller can subclass it and override just the events it handles.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

public interface IMtEventListener {
    /**
     * Receives a JSON payload on successful initialization, while the failure path below carries
     * only a message string.
     */
    void onInit(JSONObject jsonObj);

    void onInitFail(String errorMsg);

    /**
     * 全屏事件
     */
    void onFullScreen();

    /**
     * 恢复正常尺寸事件
     */
    void onRestorScreen();

    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 返回
     */
    void goback();

    /**
     * 显示camera窗口
     */
    void cameraShow();

    /**
     * 隐藏camera窗口
     */
    void cameraHide();

    /**
     * 配置
     *
     * @param bitrate   比特率
     * @param frameRate 帧率
     */
    void config(int type, int width, int height, int bitrate, int frameRate,
                int quality, String token, String accountId, String roomId, String userName, String nickname, int role);


    /**
     * json回调
     */
    void dispatchMessage(JSONObject jsonObject);

    /**
     * json回调
     */
    void dispatchMessage(String event, Object obj);

    /**
     * 媒体停止
     */
    void mediaStop();

    /**
     * camera推流开始
     */
    void cameraStart(String accountId, String streamId);

    /**
     * 开启桌面共享
     */
    void startShareDesktop(String streamId);

    /**
     * 关闭桌面共享
     */
    void stopShareDesktop();

    /**
     * cmara流停止
     */
    void cameraStop();

    /**
     * 音频流开始
     */
    void audioStart(String accountId, String streamId);

    /**
     * 音频流停止
     */
    void audioStop();

    /**
     * 错误信息
     */
    void onReceivedError(int errorCode, String errorMsg, String errorDescription);

    /**
     * 调用call方法回调
     */
    void call(String method, JSONObject params);

    /**
     * 进度条
     */
    void onLoadingProgress(int progress);

    /**
     * 调用seek
     */
    void seekTo(int value);
}
