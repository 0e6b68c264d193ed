/*
 * Implements the live-watching entry on top of BasicSdk: it fixes playType to 1, forwards
 * LiveSdkApi calls to the web presenter or the data dispatcher, and turns board events into player
 * actions. Audio start switches to voice-only, starts playback and starts quality statistics.
 * Camera start sets isCameraStart from the mode and pause state and reports only the first start
 * to LiveInListener, and callVideoStop reports a stop only after a start. Operator events show a
 * NetworkChoiceFragment held through a weak reference and pass the first returned IP to the
 * player. The lifecycle overrides add pause flagging, desktop-share stop, statistics control and a
 * board reload on resume.
 */
package com.zalrerex.sdk;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.event.dispatchEvent.BasicDispatchListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.frame.NetworkChoiceFragment;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播观看入口
 */
public class LiveInSdk extends BasicSdk implements LiveSdkApi {
    private LiveInListener listener;
    /**
     * Set to false by release.
     */
    private boolean isActive = false;
    /**
     * Pairs listener callbacks: onVideoStart fires only when this is false, and onVideoStop only
     * when it is true.
     */
    private boolean isVideoStarted = false; //视频是否流上传开始

    /**
     * A weak reference, so the dialog can be collected; it is rebuilt when the reference is empty.
     */
    private WeakReference<NetworkChoiceFragment> networkChoiceRef;
    private List<String> ipList = new ArrayList<>();
    /**
     * True after a setOperator reply and cleared on each audio start; while false,
     * resetNetworkSelection resets the dialog's selected item to 0.
     */
    private boolean isOperatorSet = false;

    @Override
    final void onPlaybackState(int status) {
        //此类型下不使用
    }

    /**
     *
     * @param pptContainer ppt展示容器
     * @param videoContainer 用于视频放置直播视频
     * @param liveMode 模式 mt.config中定义
     * @param roomId 房间ID
     */
    public LiveInSdk(ViewGroup pptContainer, ViewGroup videoContainer, int liveMode, String roomId) {
        // Runs init right away, so initPlayType sets playType 1 before the video presenter is
        // chosen.
        init(pptContainer, videoContainer, liveMode, roomId);
    }

    @Override
    protected final void onEventReceived(String subEvt, Object obj) {
        if(subEvt.equals("live:mode:change")){
            JSONObject json = (JSONObject) obj;
            if(json == null){
                return;
            }

            // optInt yields 0 for a missing key, so an absent mode arrives at the presenter as 0.
            int beforeMode = json.optInt("beforeMode");
            int currentMode = json.optInt("currentMode");
            videoPresenter.videoModeChange(beforeMode, currentMode);
        }
    }

    @Override
    protected final void onJsonEvent(String subEvt, JSONObject jsonObject) {
        switch (subEvt) {
            case "getOperators": //获取运营商信息
                if(jsonObject == null) {
                    return;
                }

                JSONArray data = jsonObject.optJSONArray("data");
                if(data == null) {
                    return;
                }
                // Reuses a dialog that is still alive; a new one is built and given the selection
                // listener only when the reference is empty.
                NetworkChoiceFragment networkChoice = networkChoiceRef == null ? null : networkChoiceRef.get();
                if(networkChoice == null) {
                    networkChoice = new NetworkChoiceFragment(context);
                    networkChoiceRef = new WeakReference<>(networkChoice);
                    networkChoice.setOnSelectedListener(new OperatorSelectListener(this));
                }

                networkChoice.setData(data);
                // The cast succeeds only for a FragmentActivity context; the null check covers a
                // null context.
                FragmentActivity activity = ((FragmentActivity) context);
                if(activity != null) {
                    // Shown only when not already visible, so repeated events do not show it
                    // twice.
                    if(!networkChoice.isVisible()){
                        networkChoice.show(activity.getSupportFragmentManager(),"NetworkChoiceFragment");
                    }
                }
                break;
            case "setOperator": //选择运营商反馈快选IP
                handleSetOperator(jsonObject);
                break;
            default:
                break;
        }
    }

    private void handleSetOperator(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("data");
            if(ipList.size() > 0) {
                ipList.clear();
            }
            for (int i = 0, length = array == null ? 0 : array.length(); i < length; i++) {
                String str = array.optString(i);
                if (!TextUtils.isEmpty(str)) {
                    ipList.add(str);
                }
            }

            isOperatorSet = true; //置为设置过Operator

            // An empty list passes null, and the flag above is still set.
            if (ipList.size() > 0) {
                videoPresenter.setNgbIp(ipList.get(0)); //设置IP
            } else {
                videoPresenter.setNgbIp(null); //未获选择到IP
            }
        }
    }

    @Override
    protected final void onAudioStart(String path, String streamId) {
        // Voice-only is set before startVideoPlayback so that its voice branch can apply;
        // statistics are started only if they are not already running.
        hideLoading();
        isOperatorSet = false;
        this.isVoiceOnly = true;
        startVideoPlayback(path, streamId);
        if(mtEventListener != null){
            mtEventListener.audioStart(path, streamId);
        }
        if(!QualityStatistical.getInstance().getIsRunning()) {
            QualityStatistical.getInstance().startSendStatistical();
        }
    }

    @Override
    public void callCameraStart(String path, String streamId) {
        // In mode 2 the result is false only when paused with video disabled; for example isPaused
        // true and isVideoEnabled false gives false. Mode 1 always gives true, and other modes
        // keep the previous value.
        if (MtConfig.getInstance().mode == 2) {
            isCameraStart = !isPaused || isVideoEnabled; //视频开启，但处于暂停状态，且被隐藏时，则不onPlay
        } else if(MtConfig.getInstance().mode == 1) {
            isCameraStart = true;
        }
        startVideoPlayback(path, streamId);

        if(!isVideoStarted && listener != null) {
            listener.onVideoStart();
        }

        if(mtEventListener != null){
            mtEventListener.cameraStart(path, streamId);
        }
        isVideoStarted = true;
    }

    @Override
    public void callVideoStop() {
        if(isVideoStarted) {
            if(listener != null) {
                listener.onVideoStop();
            }
        }
        isVideoStarted = false;
    }

    @Override
    public void callLaunch() {
        if(listener != null) {
            listener.onLaunch();
        }
    }

    @Override
    public void callInitFail(String msg) {
        if(listener != null) {
            listener.onInitFail(msg);
        }
    }

    @Override
    protected final void onVideoHidden() {
        if(this.isCameraStart && isVideoShown) {
            hideVideoView();
        }
    }

    @Override
    protected final void onVideoShown() {
        if(this.isCameraStart && !isVideoShown) {
            showVideoView();
        }
    }

    @Override
    final void pausePlayer() {
        videoPresenter.pause();
    }

    @Override
    final void resumePlayer() {
        videoPresenter.play();
    }

    @Override
    final void onNetworkFail() {
        // Stops media through the SDK's own handler; only mode 1 also clears the WebView before
        // notifying the listener.
        mMtEventListener.mediaStop();
        if(MtConfig.getInstance().mode == 1) {
            clearWebView();
        }
        if(listener != null) {
            listener.onConnectNetFail();
        }
    }

    @Override
    public void reload() {
        mMtEventListener.mediaStop();
        loadMainBoard();
    }

    @Override
    final void resetNetworkSelection() {
        if(!isOperatorSet) {
            // selectItemPosition is static, so this resets the selection for every dialog.
            NetworkChoiceFragment.selectItemPosition = 0;
        }
    }

    @Override
    final String getMainBoardUrl() {
        String mainBoardUrl=null;
        // Mode 1 uses the default board URL and every other mode the custom one, both built from
        // roomId.
        if(MtConfig.getInstance().mode == 1) {
            mainBoardUrl=MtConfig.getInstance().getDefaultMainBoardUrl(roomId);
        } else {
            mainBoardUrl=MtConfig.getInstance().getCustomMainBoardUrl(roomId);
        }
        return mainBoardUrl;
    }

    @Override
    final void initPlayType() {
        MtConfig.getInstance().playType = 1;
    }

    @Override
    public void init(ViewGroup pptContainer, ViewGroup videoContainer, int mode, String roomId) {
        super.init(pptContainer, videoContainer, mode, roomId);
    }

    /**
     * 获取房间信息
     * @return roomInfo
     */
    @Override
    public RoomInfo getRoomInfo(){
        // Returns null after release, since release clears the dispatcher.
        return dataDispatcher == null ? null : dataDispatcher.getRoomInfo();
    }

    @Override
    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        // Each dispatch setter below drops its listener without notice unless
        // isDispatchUnavailable is false, that is, mode 2 with a live dispatcher.
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setFlowerListener(listener);
    }

    @Override
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setChatMessageListener(listener);
    }

    @Override
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setNoticeListener(listener);
    }

    @Override
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setRollAnnounceListener(listener);
    }

    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setRoomMemberNumListener(listener);
    }

    @Override
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setQuestionListener(listener);
    }

    @Override
    public void setHtDispatchMessageListener(HtDispatchMessageListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setDispatchListener((BasicDispatchListener) listener);
    }

    @Override
    public void setHtLotteryListener(HtLotteryListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setLotteryListener(listener);
    }

    @Override
    public void setHtVoteListener(HtVoteListener listener) {
        if (isDispatchUnavailable())
            return;
        dataDispatcher.setVoteListener(listener);
    }

    @Override
    public void release() {
        super.release();
        CheckNetSpeed.getInstance().release();
        if(listener != null){
            listener = null;
        }
        isActive = false;
    }

    @Override
    public void setVideoConnectListener(final VideoConnectListener listener) {
        videoPresenter.setVideoConnectListener(listener);
    }


    /**
     * 设置直播回调
     * @param listener  在上下层当前activity声明周期为stop时，记得在listener中将引用置为空
     *                  否则会出现内存泄漏问题
     */
    @Override
    public void setHtSdkListener(LiveInListener listener) {
        this.listener = listener;
        //分离数据
        if(dataDispatcher != null){
            dataDispatcher.setLiveInListener(listener);
        }
    }

    /**
     * 向服务端发送鲜花请求
     */
    @Override
    public void sendFlower(){
        // Sent only while MtConfig reports isPlayLive; release sets that to false.
        if (MtConfig.getInstance().isPlayLive) {
            webPresenter.sendFlower();
        }
    }

    @Override
    public void on(String type, HtMessageListener htEventListener) {
        // on and off act only in mode 2, while the emit methods forward in every mode.
        if (MtConfig.getInstance().mode == 2)
            webPresenter.on(type, htEventListener);
    }

    @Override
    public void emit(JSONObject jsonObject, Callback callback) {
        webPresenter.emit(jsonObject, callback);
    }

    @Override
    public void emit(String subEvt, String data, String eventId, Callback cb) {
        webPresenter.emit(subEvt, data, eventId, cb);
    }

    @Override
    public void emit(String subEvt, String data, Callback cb) {
        webPresenter.emit(subEvt, data, cb);
    }

    @Override
    public void getVote(String voteId, final Callback cb) {
        webPresenter.getVote(voteId, cb);
    }

    @Override
    public void sendVote(String voteId, String params, final Callback cb) {
        webPresenter.sendVote(voteId, params, cb);
    }

    @Override
    public void off(String msgName) {
        if (MtConfig.getInstance().mode == 2)
            webPresenter.off(msgName);
    }

    @Override
    public void showNetworkChoiceDialog() {
        FragmentActivity activity = (FragmentActivity) context;
        if(activity == null) {
            throw new NullPointerException("当前Context不能转为FragmentActivity");
        }
        //为空时重新获取运营商
        if(networkChoiceRef == null || networkChoiceRef.get() == null) {
            networkChoiceRef = null;
            webPresenter.getOperators();
        } else {
            if(!networkChoiceRef.get().isVisible()) {
                networkChoiceRef.get().show(activity.getSupportFragmentManager(),"NetworkChoiceFragment");
            }
        }
    }

    @Override
    public void onPause() {
        // super unregisters the network receiver. isPaused then stops updateVideoState from
        // changing isVideoEnabled, and an active desktop share is stopped.
        super.onPause();
        isPaused = true;
        if(isShareDesktop) {
            stopDesktopShare();
        }

        QualityStatistical.getInstance().stopSendStatistical();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads the board on every resume, unless the kick status makes loadMainBoard return
        // early.
        loadMainBoard();
        if(!QualityStatistical.getInstance().getIsRunning()) {
            QualityStatistical.getInstance().startSendStatistical();
        }
    }

    @Override
    public void onStop() {
        // The WebView is cleared before super resets the unpinned video player.
        webPresenter.webviewClear();
        super.onStop();
    }
}
