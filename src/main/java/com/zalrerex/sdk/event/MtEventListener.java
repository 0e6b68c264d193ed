/*
 * Supplies a no-op body for every IMtEventListener method, so a host can subclass it and override
 * only the callbacks it cares about; any event not overridden is silently ignored.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

/**
 * The class is not abstract, so a plain instance can be passed wherever a listener is required,
 * and every notification sent to it does nothing.
 */
public class MtEventListener implements IMtEventListener {

    @Override
    public void call(String method, JSONObject params) {
    }

    @Override
    public void onInit(JSONObject jsonObj) {
    }

    @Override
    public void onInitFail(String errorMsg) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void goback() {
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    public void onRestorScreen() {
    }

    @Override
    public void cameraShow() {
    }

    @Override
    public void cameraHide() {
    }

    /**
     * Configuration values delivered here are discarded unless a subclass overrides this method
     * and stores them.
     */
    @Override
    public void config(int type, int width, int height, int bitrate, int frameRate, int quality, String token, String accountId, String roomId, String userName, String nickname, int role) {
    }

    @Override
    public void onLoadingProgress(int progress) {
    }

    @Override
    public void mediaStop() {
    }

    @Override
    public void cameraStart(String accountId, String streamId) {
    }

    @Override
    public void startShareDesktop(String streamId) {
    }

    @Override
    public void stopShareDesktop() {
    }

    @Override
    public void cameraStop() {
    }

    @Override
    public void audioStart(String accountId, String streamId) {
    }

    @Override
    public void audioStop() {
    }

    @Override
    public void onReceivedError(int errorCode, String errorMsg, String errorDescription) {
    }

    @Override
    public void seekTo(int value) {
    }

    /**
     * The two dispatchMessage overloads are separate empty bodies; overriding one does not route
     * calls made on the other.
     */
    @Override
    public void dispatchMessage(JSONObject jsonObject) {

    }

    @Override
    public void dispatchMessage(String event, Object obj) {

    }
}
