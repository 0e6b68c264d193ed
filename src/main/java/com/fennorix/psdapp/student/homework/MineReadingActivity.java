/*
 * Shows a reading question's text in a WebView and lets the student play either the question's
 * reference audio or their own recording through one shared PlayerView, with currentMode recording
 * which of the two is loaded. MineReadingPresenter loads the question by the homework answer id
 * and hands it back through showReadingQuestion, which fills in the audio URLs. Icon taps go
 * through switchMode, while player callbacks and lock-screen "play"/"stop" events keep the icons
 * and their animations in step. A lock-screen player service and a connectivity receiver are
 * started during creation and torn down in onDestroy.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.lockscreenplayer.PlayerService;
import com.fennorix.psdapp.student.homework.presenter.MineReadingPresenter;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;
import com.fennorix.psdapp.student.homework.view.PlayerView;
import com.fennorix.psdapp.student.homework.viewinterface.MineReadingView;

/**
 * 我的朗读页面
 */
public class MineReadingActivity extends BaseActivity implements View.OnClickListener, MineReadingView {

    //后退标签
    @BindView(R.id.back_btn)
    ImageView mIvBack;
    //朗读题语音图标
    @BindView(R.id.iv_reading_speech)
    ImageView mIvSpeech;
    //录音语音图标
    @BindView(R.id.iv_mime_reading_play)
    ImageView mIvLocal;
    //录音语音提示
    @BindView(R.id.ll_mime_reading_play)
    LinearLayout mLlLocal;
    //录音语音时间显示
    @BindView(R.id.tv_mime_reading_time)
    TextView mTvTime;
    //朗读内容展示
    @BindView(R.id.wv_reading)
    WebView mWvReading;
    //播放器
    @BindView(R.id.player_view)
    PlayerView mPlayer;
    //页面状态
    @BindView(R.id.page_state_view)
    PageStateView mPageState;
    //网络状态广播接收者
    private NetWorkStateReceiver networkReceiver;
    //作业记录
    private String homeworkAnswerId;
    //P层
    private MineReadingPresenter presenter;
    //朗读题
    private ReadingQuestion readingQuestion;
    //朗读题音频地址
    private String readingAudioUrl = "";
    //录音音频地址
    private String localAudioUrl = "";
    //朗读题图标的动画
    private static AnimationDrawable readingAnimation;
    //录音图标的动画
    private static AnimationDrawable localAnimation;
    //当前播放模式
    private ModeType currentMode = ModeType.COMMOM_MODE;
    //来源标记(1:录音地址由intent传入)
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to tint the status bar is only logged, so the page still opens.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is set before initData and initWebAndReceiver because both go on to use the
        // bound views, directly or through presenter callbacks.
        setContentView(R.layout.activity_mine_reading);
        initData();
        initWebAndReceiver();
        bindListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //开启锁屏播放控制器服务
        startService(new Intent(this, PlayerService.class));
        //获取作业记录
        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");
        //来源标记
        type = getIntent().getIntExtra("type",0);
        //录音地址
        if (type==1){
            // With type 1 the recording URL comes from the intent and showReadingQuestion leaves
            // it alone; with the default 0 it stays empty until the loaded question supplies it.
            localAudioUrl = getIntent().getStringExtra("localUrl");
        }
        //播放声音控制
        initAudioManager(this);
        //请求音频焦点
        grabAudioFocus();
        //P层
        presenter = new MineReadingPresenter(this, this);
        // The result comes back through showReadingQuestion; the page-state refresh button repeats
        // this same call with the same id.
        presenter.loadReadingQuestions(homeworkAnswerId);
    }

    /**
     * 网页设置和网络链接广播
     */
    private void initWebAndReceiver() {
        //背景初始化
        mPlayer.setTopBackground();
        // Colour 0 is fully transparent, so the page background shows behind the HTML.
        mWvReading.setBackgroundColor(0);
        WebSettings settings = mWvReading.getSettings();
        // Appends the app tag and version to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "; sampleapp.student/" + Token.getVersioName());

        if (null == networkReceiver) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every creation and unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver(networkReceiver, filter);
    }

    /**
     * 语音部分相关控制
     */
    private void bindListeners() {
        mIvBack.setOnClickListener(this);
        mIvSpeech.setOnClickListener(this);
        mIvLocal.setOnClickListener(this);
        mLlLocal.setOnClickListener(this);

        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadReadingQuestions(homeworkAnswerId);
            }

            @Override
            public void onSkip() {
            }
        });

        //播放回调监听
        mPlayer.setmPlayerViewListener(new PlayerView.PlayerViewListener() {
            @Override
            public void onUrlEmpty(){}
            @Override
            public void onPrepared(){}
            @Override
            public void onStop(){}
            @Override
            public void onResume(){}
            /**
             * 播放结束
             */
            @Override
            public void onComplete() {
                // Completion hides the player, restores the idle icon of whichever item was
                // playing, and returns to COMMOM_MODE, so the next tap on either icon starts
                // playback instead of being treated as a stop.
                mPlayer.setVisibility(View.INVISIBLE);
                if (currentMode == ModeType.READING_MODE) {
                    setIconState(mIvSpeech, 1);
                } else if (currentMode == ModeType.LOCAL_MODE) {
                    setIconState(mIvLocal, 2);
                }
                currentMode = ModeType.COMMOM_MODE;
            }
            @Override
            public void onPlayError(){}
            /**
             * 暂停播放
             */
            @Override
            public void onPause() {
                // Pause only swaps the icon and keeps currentMode, so a later onStart re-animates
                // the same icon.
                if (currentMode == ModeType.READING_MODE) {
                    setIconState(mIvSpeech, 1);
                } else if (currentMode == ModeType.LOCAL_MODE) {
                    setIconState(mIvLocal, 2);
                }
            }
            /**
             * 开始播放
             */
            @Override
            public void onStart() {
                if (currentMode == ModeType.READING_MODE) {
                    startIconAnimation(mIvSpeech, 1);
                } else if (currentMode == ModeType.LOCAL_MODE) {
                    startIconAnimation(mIvLocal, 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            //播放朗读题
            case R.id.iv_reading_speech:
                switchMode(ModeType.READING_MODE);
                break;
            //播放录音
            case R.id.ll_mime_reading_play:
            // The recording row and its icon both map to the same mode.
            case R.id.iv_mime_reading_play:
                switchMode(ModeType.LOCAL_MODE);
                break;
            default:
                break;
        }
    }

    /**
     * 播放模式切换
     *
     * @param modeType
     */
    private void switchMode(ModeType modeType) {
        // Tapping the item that is already current stops it and returns to COMMOM_MODE. Tapping
        // the other item stops any current audio and, if its URL is non-empty, plays it and resets
        // the other icon. For example, while the question audio plays (READING_MODE), tapping the
        // recording with a URL set stops that audio, plays the recording, resets mIvSpeech, and
        // ends with currentMode set to LOCAL_MODE.
        switch (modeType) {
            case READING_MODE:
                //当点击的是相同的item时
                if (currentMode == modeType) {
                    currentMode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.INVISIBLE);
                    setIconState(mIvSpeech, 1);
                    mPlayer.stop();
                    return;
                } else {
                    // An empty URL, as before the question has loaded, leaves nothing playing and
                    // the mode idle.
                    if (TextUtils.isEmpty(readingAudioUrl)) {
                        mPlayer.setVisibility(View.INVISIBLE);
                        currentMode = ModeType.COMMOM_MODE;
                        mPlayer.stop();
                        return;
                    } else {
                        // Stops the current audio before pointing the shared player at the new
                        // URL.
                        mPlayer.stop();
                        mPlayer.setAudioUrl(readingAudioUrl);
                        mPlayer.play();
                        mPlayer.setVisibility(View.VISIBLE);
                        startIconAnimation(mIvSpeech, 1);
                        setIconState(mIvLocal, 2);
                    }
                }
                break;

            case LOCAL_MODE:
                if (currentMode != modeType) {
                    if (TextUtils.isEmpty(localAudioUrl)) {
                        mPlayer.setVisibility(View.INVISIBLE);
                        currentMode = ModeType.COMMOM_MODE;
                        mPlayer.stop();
                        setIconState(mIvSpeech, 1);
                        return;
                    } else {
                        mPlayer.stop();
                        mPlayer.setAudioUrl(localAudioUrl);
                        mPlayer.play();
                        mPlayer.setVisibility(View.VISIBLE);
                        startIconAnimation(mIvLocal, 2);
                        setIconState(mIvSpeech, 1);
                    }
                } else {
                    currentMode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.INVISIBLE);
                    setIconState(mIvLocal, 2);
                    mPlayer.stop();
                    return;
                }
                break;
            default:
                break;
        }
        // Reached only when playback started; every stop or empty-URL branch returns early and
        // sets COMMOM_MODE itself.
        currentMode = modeType;
    }

    /**
     * 播放模式状态切换(1:朗读题 2:录音)
     *
     * @param iv
     * @param type
     */
    public static void setIconState(ImageView iv, final int type) {
        // Stops the static animation belonging to that type, whichever ImageView is passed, then
        // shows the idle image; a type other than 1 or 2 does nothing.
        switch (type) {
            case 1:
                if (readingAnimation != null) {
                    readingAnimation.stop();
                }
                iv.setImageResource(R.drawable.btn_reading_voice_stop);
                break;
            case 2:
                if (localAnimation != null) {
                    localAnimation.stop();
                }
                iv.setImageResource(R.drawable.icon_speech_play);
                break;
            default:
                break;
        }
    }

    /**
     * 播放模式下动画控制(1:朗读题 2:录音)
     *
     * @param iv
     * @param type
     */
    public static void startIconAnimation(ImageView iv, final int type) {
        // The drawables set here must be animation lists, since getDrawable is cast to
        // AnimationDrawable. The result is kept in a static field so setIconState can stop it
        // later.
        switch (type) {
            case 1:
                iv.setImageResource(R.drawable.animotion_reading_speech_play);
                readingAnimation = (AnimationDrawable) iv.getDrawable();
                readingAnimation.start();
                break;
            case 2:
                iv.setImageResource(R.drawable.animotion_speech_play);
                localAnimation = (AnimationDrawable) iv.getDrawable();
                localAnimation.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 资源释放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before the lock-screen service and the shared Player instance are
        // released, then drops the receiver registered in initWebAndReceiver.
        mPlayer.stop();
        stopService(new Intent(this, PlayerService.class));
        Player.getInstance().release();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void showReadingQuestion(ReadingQuestion question, Question lookmQuestion) {
        mPageState.showSuccess();
        readingQuestion = question;
        if (!TextUtils.isEmpty(question.getContent())) {
            // Pads the HTML with two line breaks above and below; empty content leaves the WebView
            // unchanged.
            mWvReading.loadDataWithBaseURL(null,"<br/><br/>"+ question.getContent()+"<br/><br/>", "text/html", "UTF-8", null);
        }
        // Both audio URLs are resolved from media ids through ResBox. The recording URL is
        // replaced only when it did not come from the intent (type 0).
        readingAudioUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());

        if (type == 0) {
            localAudioUrl = ResBox.getInstance().getAudioUrl(lookmQuestion.getMediaId());
        }
    }

    /**
     * These three presenter callbacks only switch the page state view: error here, empty on record
     * stop, and loading on play start.
     */
    @Override
    public void onRecordStart() {
        mPageState.showError();
    }

    @Override
    public void onRecordStop() {
        mPageState.showEmpty();
    }

    @Override
    public void onPlayStart() {
        mPageState.showLoading();
    }

    /**
     * 音频时长显示
     *
     * @param audioResource
     */
    @Override
    public void playAudio(SHAudioResource audioResource) {
        mTvTime.setVisibility(View.VISIBLE);
        int time = (int) audioResource.getDuration();
        // Durations above 60 are shown as minutes and seconds, so 75 gives 1'15'' while exactly 60
        // gives 60''. Any fraction is dropped by the int cast before formatting.
        String t = audioResource.getDuration() > 60 ? time / 60 + "'" + time % 60 + "''" : time + "''";
        mTvTime.setText(t);
    }

    @Override
    public void onPlayStop() {
        mTvTime.setVisibility(View.INVISIBLE);
    }

    /**
     * 锁屏播放器控制
     *
     * @param event
     */
    public void onEventMainThread(EduEvent event) {
        // Only events with code 12076 are handled, and only their texts "play" and "stop" act; any
        // other text is ignored.
        if (event.getCode() == 12076) {
            switch (event.getText()) {
                case "play":
                    // If the player view is GONE, the event goes through switchMode. That starts
                    // the question audio or, when READING_MODE is already current, stops it.
                    if (mPlayer.getVisibility() == View.GONE) {
                        switchMode(ModeType.READING_MODE);
                    } else {
                        mPlayer.play();
                        setIconState(mIvSpeech, 2);
                        // Progress updates resume with playback here and are cancelled in the
                        // "stop" branch.
                        mPlayer.scheduleProgressUpdate();
                    }
                    break;
                case "stop":
                    if (mPlayer.getVisibility() == View.GONE) {
                        switchMode(ModeType.READING_MODE);
                    } else {
                        mPlayer.pause();
                        setIconState(mIvSpeech, 1);
                        mPlayer.cancelProgressUpdate();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * COMMOM_MODE means nothing is playing; the other two name which audio the shared player
     * holds.
     */
    enum ModeType {
        COMMOM_MODE,
        READING_MODE,
        LOCAL_MODE
    }

}
