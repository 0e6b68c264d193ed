/*
 * Holds the shared state and lifecycle of a live-class player that pairs a WebView presenter for
 * the PPT board with a video presenter, leaving play type, board URL and event reactions to
 * subclasses through abstract hooks. init must run first: it checks both containers, stores the
 * mode in the MtConfig singleton, calls initPlayType, picks the video presenter from the resulting
 * playType and wires the key, video and web event handlers. Flags such as isVoiceOnly,
 * isCameraStart, isVideoPinned, isVideoShown and isPaused decide which display mode the presenter
 * is put in. Container swaps share one lock, an optional loading overlay is driven by a 20-second
 * scheduled task, and release tears it all down.
 */
package com.zalrerex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrerex.media.player.util.ResourceUtil;
import com.zalrerex.sdk.broadcast.NetStateReceiver;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.DataDispatcher;
import com.zalrerex.sdk.event.IMtEventListener;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.presenter.LocalVideoViewPresenter;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.WebViewPresenterImpl;
import com.zalrerex.sdk.widget.MtVideoView;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class BasicSdk {
    protected Context context;
    /**
     * Kept for subclasses, which pass it to MtConfig when building the main board URL.
     */
    protected String roomId;
    protected boolean isVideoPinned = false; //视频是否固定显示
    protected boolean isVoiceOnly = false; //是否只播放语音
    /**
     * Tracks whether the picture is visible; showVideoView, ordinaryShowVideo and onlyPicture set
     * it true, while hideVideoView, videoStop and onlyVoice set it false.
     */
    protected boolean isVideoShown = true;
    protected boolean useDefaultLoading = false; //是否使用SDK自带的Loading
    protected IMtEventListener mtEventListener; //sdk事件监听

    protected DataDispatcher dataDispatcher;
    protected WebViewPresenterImpl webPresenter;
    protected VideoViewPresenterImpl videoPresenter;
    private NetStateReceiver netStateReceiver;

    /**
     * Static, so both flags are shared by every instance; release resets isCameraStart but leaves
     * isShareDesktop unchanged.
     */
    public static boolean isCameraStart = false; //摄像头是否开启
    public static boolean isShareDesktop = false; //是否正在共享桌面

    /**
     * While true, loadMainBoard returns at once without loading; release sets it back to false.
     */
    private boolean isKicked = false;
    protected boolean isPaused = false; //是否是暂停，区分音视频分离前后暂停
    protected boolean isVideoEnabled = false; //视频是否需要显示

    public int  defaultOrient = -1; //默认方向

    Button refreshButton;
    ProgressBar progressBar;
    private ViewGroup pptContainer; //ppt容器
    private RelativeLayout loadingLayout;
    /**
     * Guards container rebinding in setVideoViewContainer, setPptViewContainer and
     * exchangeVideoAndPpt, so two swaps cannot interleave.
     */
    private Object lock = new Object();

    /**
     * Created lazily by showLoading, cancelled by hideLoading and shut down by release; only one
     * loading task is scheduled at a time.
     */
    ScheduledExecutorService scheduler;
    ScheduledFuture<?> scheduledTask;

    /**
     * Hooks each subclass supplies. They are package-private, so a subclass must live in this
     * package to implement them.
     */
    abstract void initPlayType();
    abstract void onAudioStart(String path, String name);
    abstract void onPlaybackState(int status);
    abstract void callCameraStart(String path, String name);
    abstract void callVideoStop();
    abstract void callLaunch();
    abstract void callInitFail(String message);
    abstract void resumePlayer();
    abstract void pausePlayer();
    abstract void onNetworkFail();
    abstract void reload();
    abstract void resetNetworkSelection();
    abstract String getMainBoardUrl();
    abstract void onVideoHidden();
    abstract void onVideoShown();

    /**
     * Default does nothing; subclasses override these to react to board events.
     */
    protected void onEventReceived(String subEvt, Object obj) {

    }

    protected void onJsonEvent(String subEvt, JSONObject jsonObject) {

    }

    /**
     * 开始播放视频流或者声音流
     * @param path
     * @param streamId
     */
    protected final void startVideoPlayback(String path, String streamId) {
        StringBuilder reqUrl = new StringBuilder();
        reqUrl.append(path).append(File.separator).append(streamId);
        videoPresenter.startVideo(reqUrl.toString());
        // Voice-only display applies only when the camera is off and the video is not pinned.
        // Camera on without voice-only shows picture only. Every other mix, such as isVoiceOnly
        // true with isCameraStart true, falls to normal video.
        if(this.isVoiceOnly && !isCameraStart && !isVideoPinned) {
            onlyVoice();
            updateVideoState(false);
        } else if(!this.isVoiceOnly && isCameraStart) {
            onlyPicture();
            updateVideoState(true);
        } else {
            ordinaryShowVideo();
            updateVideoState(true);
        }
    }

    protected final void stopPlayer() {
        if(videoPresenter != null) {
            videoPresenter.stop();
        }
    }

    /**
     * Uses the same first two branches as startVideoPlayback, but stops the video when neither
     * voice-only nor camera is set, and changes nothing when both are set.
     */
    protected final void restoreVideoState() {
        if(isVoiceOnly && !isCameraStart) {
            onlyVoice();
        } else if(!isVoiceOnly && isCameraStart) {
            onlyPicture();
        } else if(!isVoiceOnly) {
            videoStop();
        }
    }


    /**
     * 是否调用数据分离 若分离不可用反馈true
     * @return
     */
    protected final boolean isDispatchUnavailable(){
        // Returns true unless the mode is 2 and a dispatcher exists; after release the dispatcher
        // is null, so dispatch always reads as unavailable.
        return !(MtConfig.getInstance().mode == 2 && dataDispatcher != null);
    }

    /**
     * 数据分离
     * @param obj
     */
    protected void forwardData(JSONObject obj){
        if(dataDispatcher != null){
            // Exceptions from dispatch are printed and swallowed so that one bad message does not
            // propagate to the caller.
            try{
                dataDispatcher.dispatch(obj);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新视频播放状态
     * @param isVideoStart
     */
    private void updateVideoState(boolean isVideoStart) {
        // While paused the flag is left alone, so a playback start during a pause does not
        // overwrite the value from before it.
        if(!isPaused) {
            isVideoEnabled = isVideoStart;
        }
    }

    /**
     * These handlers are built with this instance when the object is constructed and are attached
     * in init; subclasses call mediaStop on mMtEventListener directly.
     */
    private View.OnKeyListener keyListener = new WebViewKeyListener(this);

    private MtVideoView.IMtVideoEvent videoEventListener = new VideoEventHandler(this);

    public IMtEventListener mMtEventListener = new MtEventHandler(this);

    /**
     * 初始化SDK
     * @param pptContainer view容器
     * @param videoContainer view容器
     * @param mode 直播观看模式 参考com.zalrerex.sdk.config.MtConfig
     * @param roomId 房间号
     */
    public void init(ViewGroup pptContainer, ViewGroup  videoContainer, int mode, String roomId) {
        // The video container is checked before the ppt container, so when both are null the
        // message names the video container.
        if(videoContainer == null) {
            throw new NullPointerException("Video view container can not null");
        }

        if(pptContainer == null) {
            throw new NullPointerException("ppt view container can not null");
        }

        // The context comes from the ppt container; lockPortrait and lockLandscape later cast it
        // to Activity.
        context = pptContainer.getContext();
        // Stored in the singleton, so the mode is shared with every other reader of MtConfig.
        MtConfig.getInstance().mode = mode;
        this.roomId = roomId;

        //确定播放类型
        initPlayType();

        webPresenter = new WebViewPresenterImpl(context);
        webPresenter.initWebView();
        webPresenter.setPPTContainer(pptContainer);
        this.pptContainer = pptContainer;

        // 根据直播类型设置PLAY_TYPE
        if(MtConfig.getInstance().playType == 1){
            videoPresenter = new VideoViewPresenterImpl(context);
        }else{
            videoPresenter = new LocalVideoViewPresenter(context);
        }

        videoPresenter.initVideoView();

        videoPresenter.setVideoContainer(videoContainer);
        // The ppt container also serves as the desktop-share video container until
        // setDesktopVideoContainer replaces it.
        videoPresenter.setDesktopVideoContainer(pptContainer);
        dataDispatcher=new DataDispatcher(context);

        // Registered last because the setters forward to presenters created above.
        setOnKeyListener(keyListener);
        setVideoViewEventListener(videoEventListener);
        setWebViewEventListener(mMtEventListener);
    }


    /**
     * 视频是否正在流上传（摄像头是否开启）
     * @return
     */
    public boolean isVideoStreaming() {
        return isCameraStart;
    }

    /**
     * 设置用户视频展示容器
     *
     * @param container 用户显示视频View的ViewGroup
     */
    public void setVideoViewContainer(ViewGroup container) {
        if(container == null) {
            throw new NullPointerException("Video view container can not be null");
        }

        /**
         * 只有已存在视频容器时才进行替换
         */
        if(videoPresenter.getVideoViewContainer() != null) {
            synchronized (lock) {
                bindVideoContainer(container);
                isVideoContainerSet = true;
            }
        }
    }

    /**
     * 设置为桌面分享时的视频容器
     *
     * @param container 用户显示视频View的ViewGroup
     */
    public void setDesktopVideoContainer(ViewGroup container) {
        if(container == null) {
            throw new NullPointerException("Desktop Video view container can not be null");
        }
        videoPresenter.setDesktopVideoContainer(container);
    }

    /**
     * Set to true only after setVideoViewContainer has replaced an existing container.
     */
    boolean isVideoContainerSet = false;

    private void bindVideoContainer(ViewGroup container) {
        if(container == null) {
            throw new NullPointerException("Video view container can not be null");
        }
        videoPresenter.setVideoContainer(container);
    }

    public void addVideoViewToContainer(){
        videoPresenter.addVideoViewToContainer();
    }

    /**
     * 显示音视频
     */
    public void showVideo() {
        // The flag is set first, and the view is shown only when pinned or currently hidden, which
        // avoids a redundant show of a visible picture.
        isVideoEnabled = true; //视频状态置为显示

        if(isVideoPinned || !isVideoShown) {
            showVideoView();
        }
    }

    public void setVideoPath(String path){
        videoPresenter.setVideoPath(path);
    }

    /**
     * 显示视频
     */
    public void showVideoView() {
        videoPresenter.showVideoView();
        isVideoShown = true; //表示显示
    }

    /**
     * 停止视频，上层需要关闭视频时调用此方法
     */
    public void videoStop() {
        videoPresenter.stopVideo();
        isVideoShown = false;
    }

    /**
     * 隐藏音视频
     */
    public void hideVideo() {
        isVideoEnabled = false; //视频状态置为隐藏

        // Mirrors showVideo: hides only when currently shown or pinned.
        if(isVideoShown || isVideoPinned) {
            hideVideoView();
        }
    }

    /**
     * 隐藏视频
     */
    public void hideVideoView() {
        videoPresenter.hideVideoView();
        isVideoShown = false;
    }

    /**
     * 获取视频播放时间（秒）
     *
     * @return
     */
    public long getVideoCurrentTime() {
        // Integer division truncates; for example a position of 65432 gives 65.
        return videoPresenter.getCurrentPosition() / 1000;
    }

    public void updateVideoSize(){
        videoPresenter.updateSize();
    }

    /**
     * 视频是否显示
     *
     * @return
     */
    public boolean isVideoShow() {
        return isVideoShown;
    }

    /**
     * 视频正在播放
     * @return
     */
    protected final boolean isVideoPlaying() {
        return videoPresenter.isVideoPlaying();
    }

    /**
     * 设置影音、文档播放状态更改事件回调，该监听在点播时有效
     *
     * @param listener 回调监听
     */
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        // Applied only when playType is 2; under LiveInSdk, which sets playType 1, the listener is
        // ignored.
        if (MtConfig.getInstance().playType == 2) {
            videoPresenter.setVideoPlaybackStatus(listener); //设置视频播放状态回调
        }
    }

    /**
     * 只播放声音
     *
     */
    public void onlyVoice() {
        videoPresenter.onlyVoice();
        isVideoShown = false; //表示未显示画面
    }

    /**
     * 只显示画面
     *
     */
    public void onlyPicture() {
        videoPresenter.onlyPicture();
        isVideoShown = true; //表示显示
    }

    /**
     * 正常视频显示
     *
     */
    public void ordinaryShowVideo() {
        videoPresenter.ordinaryShowVideo();
        isVideoShown = true; //表示显示
    }

    public void invalidateVideoView() {
        videoPresenter.invalidate();
    }

    /**
     * 设置事件监听
     * @param mtEventListener 实现IMTEventListener的监听
     */
    public void setMtEventListener(IMtEventListener mtEventListener) {
        // A null argument is ignored, so this cannot clear the listener; release clears it
        // instead.
        if(mtEventListener != null){
            this.mtEventListener = mtEventListener;
        }
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        videoPresenter.setOnVideoChangeListener(listener);
    }

    public void setPptViewContainer(ViewGroup container) {
        if(container == null) {
            throw new NullPointerException("ppt view container can not ne null");
        }

        synchronized (lock) {
            bindPptContainer(container);
        }
    }

    private void bindPptContainer(ViewGroup container) {
        // Passing the current container does nothing; otherwise the WebView is removed from the
        // old container before being attached to the new one.
        if (this.pptContainer != container) {
            webPresenter.removeFromContainer();
            webPresenter.setPPTContainer(container);
            this.pptContainer = container;
        }
    }

    public void exchangeVideoAndPpt(){
        // Both containers must exist. Video moves into the ppt container first, then the WebView
        // moves into the old video container, and bindPptContainer records that as the new
        // pptContainer.
        ViewGroup videoViewContainer = videoPresenter.getVideoViewContainer();
        if(videoViewContainer != null && pptContainer != null){
            synchronized (lock){
                bindVideoContainer(pptContainer);
                bindPptContainer(videoViewContainer);
            }
        }
    }

    /**
     * 设置是否使用默认loading界面
     *
     * @param useDefaultLoading 默认为false不使用
     */
    public void setUseDefaultLoading(boolean useDefaultLoading) {
        this.useDefaultLoading = useDefaultLoading;
    }

    /**
     * 当前activity Configuration发生改变
     */
    public void onConfigurationChanged(){
        // The WebView regains focus before the video presenter adjusts to the new configuration.
        pptGetFocus();
        if(videoPresenter != null){
            videoPresenter.configChange();
        }
    }

    public void setVideoViewEventListener(MtVideoView.IMtVideoEvent event) {
        if(videoPresenter != null) {
            videoPresenter.setVideoViewEvent(event);
        }
    }

    public void onResume(){
        // Nothing is registered when context is null, as after release. The receiver is built once
        // and reused, but it is registered on every call, so each onResume needs a matching
        // onPause.
        if(context != null) {
            if(netStateReceiver == null) {
                netStateReceiver = new NetStateReceiver(new NetStateCallback(this));
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netStateReceiver, filter);
        }
    }

    public void onStop() {
        //视频未固定显示时，直接重置视频播放器
        if(!isVideoPinned) {
            // Pinned video keeps its player across onStop; otherwise the player view is reset.
            videoPresenter.resetVideoView();
        }
    }

    public void onPause(){
        if(netStateReceiver != null && context != null) {
            try {
                // Failures are swallowed, such as the IllegalArgumentException Android throws when
                // the receiver is not registered.
                context.unregisterReceiver(netStateReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载主画布
     */
    public void loadMainBoard() {
        if(isKicked){
            return;
        }
        if(useDefaultLoading) {
            showLoading();
        }
        // The URL comes from the subclass hook, so each entry type chooses its own board.
        String mainBoardUrl=getMainBoardUrl();
        webPresenter.loadMainBoard(mainBoardUrl);
    }

    /**
     * 设置按键监听
     * @param listener
     */
    public void setOnKeyListener(View.OnKeyListener listener) {
        if(listener != null) {
            webPresenter.setOnKeyListener(listener);
        }
    }

    /**
     * 设置WebView事件监听
     */
    public void setWebViewEventListener(IMtEventListener eventListener){
        if(webPresenter != null) {
            webPresenter.setMtEventListener(eventListener);
        }
    }

    /**
     * 页面显示WebView获得焦点
     */
    public void pptGetFocus(){
        if(webPresenter != null){
            webPresenter.webViewGetFocus();
        }
    }

    /**
     * 清空WebView
     */
    public void clearWebView(){
        webPresenter.webviewClear();
    }

    /**
     * 查询轮询结果
     */
    public void startPoll() {
        webPresenter.startPoll();
    }

    /**
     * 发送停止查询轮询结果指令
     */
    public void stopPoll() {
        webPresenter.stopPoll();
    }

    /**
     * 发送拉取PPT翻页指令
     */
    public void updatePptPosition(int curPage){
        if(webPresenter!=null){
            webPresenter.updatePlayPosition(curPage);
        }
    }

    private void showLoading() {
        // Removed first because adding a view that already has a parent throws
        // IllegalStateException.
        removeLoading();

        // The overlay is inflated only once and reused on later calls.
        if(loadingLayout == null) {
            loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"loading_layout"), null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingLayout.setLayoutParams(params);
            progressBar = (ProgressBar) loadingLayout.findViewById(ResourceUtil.getId(context,"progress"));
            refreshButton = (Button) loadingLayout.findViewById(ResourceUtil.getId(context,"refresh"));
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }
        loadingLayout.setVisibility(View.VISIBLE);
        if(pptContainer != null) {
            pptContainer.addView(loadingLayout);
        }

        //每20秒执行一次loading任务
        if (scheduledTask != null && !scheduler.isShutdown()) {
            scheduledTask.cancel(true);
        }
        LoadingTimerTask task = new LoadingTimerTask(this);
        // A new executor is made when none exists or after release has shut the old one down.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The first run comes 20 seconds after scheduling and then every 20 seconds, on the
        // executor thread rather than the UI thread.
        scheduledTask = scheduler.scheduleAtFixedRate(task, 20, 20, TimeUnit.SECONDS);
    }

    /**
     * 显示默认loading界面
     */
    static void startLoading(BasicSdk sdk) {
        // Static entry points take the instance explicitly, so other classes in this package can
        // drive loading and orientation.
        sdk.showLoading();
    }

    /**
     * 锁定为竖屏
     */
    static void lockPortrait(BasicSdk sdk) {
        // 1 and 0 are Android's portrait and landscape requested-orientation values. The
        // orientation is only set when it differs, and isCameraFix records the choice in MtConfig.
        // The context must be an Activity.
        MtConfig.getInstance().isCameraFix = false;
        if (((Activity) sdk.context).getRequestedOrientation() != 1) {
            ((Activity) sdk.context).setRequestedOrientation(1);
        }
    }

    /**
     * 锁定为横屏
     */
    static void lockLandscape(BasicSdk sdk) {
        MtConfig.getInstance().isCameraFix = true;
        if (((Activity) sdk.context).getRequestedOrientation() != 0) {
            ((Activity) sdk.context).setRequestedOrientation(0);
        }
    }

    /**
     *  停止并销毁SDK
     *  SDK使用完毕务必调用该方法
     */
    public void release() {
        // pptContainer is cleared before hideLoading runs below, so removeLoading finds no
        // container and the overlay is only set to GONE.
        this.pptContainer = null;
        webPresenter.setMtEventListener(null);
        webPresenter.setOnKeyListener(null);
        webPresenter.release();

        videoPresenter.release();

        isCameraStart = false;

        if(useDefaultLoading)
            hideLoading(); //隐藏loading

        if(scheduler != null) {
            // shutdownNow also interrupts a loading task that is currently running.
            scheduler.shutdownNow();
        }

        // The external listener gets mediaStop before it is dropped.
        if(mtEventListener != null){
            mtEventListener.mediaStop();
            mtEventListener = null;
        }

        netStateReceiver = null;
        isKicked = false;
        // With context null, later onResume and onPause calls do nothing.
        context = null;
        isPaused = false;

        MtConfig.getInstance().isPlayLive=false;
        dataDispatcher=null;
    }

    protected final void hideLoading() {
        // cancel(true) may interrupt the task if it is running.
        if(scheduledTask != null){
            scheduledTask.cancel(true);
        }

        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        removeLoading();
    }

    /**
     * 设置是否能操作被踢状态
     *
     * @param isKicked
     */
    public void setKickStatus(boolean isKicked) {
        this.isKicked = isKicked;
    }

    private void removeLoading() {
        if(pptContainer != null && loadingLayout != null) {
            pptContainer.removeView(loadingLayout);
        }
    }

    /**
     * 停止桌面分享
     */
    protected final void stopDesktopShare() {
        // Applies only in mode 2; in other modes isShareDesktop is left unchanged.
        if (MtConfig.getInstance().mode == 2) {
            videoPresenter.stopShareDesktop();
            isShareDesktop = false;
        }
    }

}
