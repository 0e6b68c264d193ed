/*
 * Shows a reading text in a WebView and plays two audio clips through one shared PlayerView: the
 * reading's own audio and a second "local" clip. ReadingQuestionPresenter delivers the text and
 * media ids to onReadingLoaded. The local clip's URL comes from the "localUrl" extra when type is
 * 1, and from the question's media id when type is 0. The mode field records which clip is
 * playing. switchMode starts, swaps or stops clips, and the player callbacks start or stop the
 * matching icon animation. The network receiver registered in initPlayer is unregistered in
 * onDestroy.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.reading.ReadingView2;
import com.fennorix.psdapp.bean.common.SHAudioResource;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.bean.homework.student.ReadingQuestion;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.audio.AudioPlayer;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.ReadingQuestionPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.PlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

public class MineReadingActivity extends BaseActivity implements View.OnClickListener, ReadingView2 {

    @Bind(R.id.back_btn)
    ImageView mIvBack;
    @Bind(R.id.iv_reading_speech)
    ImageView mIvSpeech;
    @Bind(R.id.iv_mime_reading_play)
    ImageView mIvLocal;
    @Bind(R.id.ll_mime_reading_play)
    LinearLayout mLlLocal;
    @Bind(R.id.tv_mime_reading_time)
    TextView mTvTime;
    @Bind(R.id.wv_reading)
    WebView mWvReading;
    @Bind(R.id.player_view)
    PlayerView mPlayer;
    @Bind(R.id.page_state_view)
    PageStateView mPageState;

    private ReadingQuestionPresenter presenter;
    private ReadingQuestion readingQuestion;//阅读内容
    private String homeworkAnswerId;//作业id
    private int type;
    private NetWorkStateReceiver networkReceiver;
    private String readingAudioUrl = "";
    private String localAudioUrl = "";
    /**
     * Static because startAnimation and stopAnimation are static. stopAnimation stops whichever
     * drawable was started last for that mode.
     */
    private static AnimationDrawable readingAnimation;
    private static AnimationDrawable localAnimation;
    /**
     * Decides what a tap means: tapping the mode that is already playing stops it, and tapping
     * another mode switches clips.
     */
    private ModeType mode = ModeType.COMMOM_MODE;//当前的模式，默认为普通模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_reading);
        readIntentExtras();
        initPlayer();
        bindListeners();
    }

    private void readIntentExtras() {
        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");
        type = getIntent().getIntExtra("type", 0);
        // With type 1 the local clip URL is fixed here. With type 0 it is filled in later by
        // onReadingLoaded from the question's media id.
        if (type == 1) {
            localAudioUrl = getIntent().getStringExtra("localUrl");
        }
        initAudioManager(this);

        registerAudioFocus();

        //加载阅读
        presenter = new ReadingQuestionPresenter(this,this);
        // The outcome comes back through onLoading, onReadingLoaded, onEmpty or onLoadError, which
        // drive mPageState.
        presenter.loadReading(homeworkAnswerId);
    }

    private void initPlayer() {
        mPlayer.init();
        // Color 0 is fully transparent, so the layout background shows behind the reading text.
        mWvReading.setBackgroundColor(0);
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(this);

        mIvSpeech.setOnClickListener(this);
        mIvLocal.setOnClickListener(this);
        mLlLocal.setOnClickListener(this);

        //页面状态回调
        mPageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                //重新加载阅读
                presenter.loadReading(homeworkAnswerId);
            }
        });

        //播放器状态回调
        mPlayer.setmPlayerViewListener(new PlayerView.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onSeeking() {

            }

            @Override
            public void onComplete() {
                //隐藏音频播放器
                mPlayer.setVisibility(View.INVISIBLE);
                // Stops only the animation for the clip that just finished.
                if (mode == ModeType.READING_MODE) {//如果当前的模式为阅读内容模式，停止阅读内容动画
                    stopAnimation(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {//如果当前的模式为小纸条模式，停止小纸条动画
                    stopAnimation(mIvLocal, 2);
                }
                // Back in normal mode, the next tap on either button starts playback instead of
                // being read as a stop.
                mode = ModeType.COMMOM_MODE;//模式改为普通模式
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {
                //暂停动画
                if (mode == ModeType.READING_MODE) {
                    stopAnimation(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    stopAnimation(mIvLocal, 2);
                }
            }

            @Override
            public void onStart() {
                //开始播放，开启动画
                if (mode == ModeType.READING_MODE) {
                    startAnimation(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    startAnimation(mIvLocal, 2);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回按钮
                finish();
                break;
            case R.id.iv_reading_speech://阅读按钮
                switchMode(ModeType.READING_MODE);
                break;
            case R.id.iv_mime_reading_play://播放小纸条按钮
            case R.id.ll_mime_reading_play:
                switchMode(ModeType.LOCAL_MODE);
                break;
        }
    }

    /**
     * For example, if the reading clip is playing and the local button is tapped with a non-empty
     * localAudioUrl, the player is stopped, the local clip plays, the local icon animates, the
     * reading icon resets, and mode becomes LOCAL_MODE. A second tap on the same button takes the
     * mode == modeType branch and stops everything.
     */
    private void switchMode(ModeType modeType) {
        switch (modeType) {
            case READING_MODE:
                if (mode == modeType) {//如果点击的时当前模式，停止
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.INVISIBLE);
                    stopAnimation(mIvSpeech, 1);

                    mPlayer.stop();
                    return;
                }
                //如果没有音频的地址，停止播放
                if (TextUtils.isEmpty(readingAudioUrl)) {
                    mPlayer.setVisibility(View.INVISIBLE);
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.stop();

                    return;
                }
                //重新播放
                mPlayer.stop();
                mPlayer.setAudioUrl(readingAudioUrl);
                mPlayer.play();

                mPlayer.setVisibility(View.VISIBLE);
                startAnimation(mIvSpeech, 1);
                // Resets the other button's icon in case its clip was the one just replaced.
                stopAnimation(mIvLocal, 2);

                break;
            case LOCAL_MODE:
                if (mode == modeType) {//如果点击的时当前模式，停止
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.INVISIBLE);
                    stopAnimation(mIvLocal, 2);

                    mPlayer.stop();
                    return;
                }
                //如果没有音频的地址，停止播放
                if (TextUtils.isEmpty(localAudioUrl)) {
                    mPlayer.setVisibility(View.INVISIBLE);
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.stop();
                    stopAnimation(mIvSpeech, 1);

                    return;
                }
                //重新播放
                mPlayer.stop();
                mPlayer.setAudioUrl(localAudioUrl);
                mPlayer.play();

                mPlayer.setVisibility(View.VISIBLE);
                startAnimation(mIvLocal, 2);
                stopAnimation(mIvSpeech, 1);

                break;
        }
        //有音频的时候，记录当前模式
        mode = modeType;
    }


    /**
     * Mode 1 is the reading button and mode 2 is the local clip button. Any other value does
     * nothing. The icon is set back to its still image whether or not an animation was running.
     */
    public static void stopAnimation(ImageView imageView, int mode) {
        switch (mode) {
            case 1:
                if (readingAnimation != null) {
                    readingAnimation.stop();
                }
                imageView.setImageResource(R.drawable.btn_reading_voice_stop);
                break;
            case 2:
                if (localAnimation != null) {
                    localAnimation.stop();
                }
                imageView.setImageResource(R.drawable.icon_speech_play);
                break;
        }
    }

    public static void startAnimation(ImageView imageView, int mode) {
        switch (mode) {
            case 1:
                imageView.setImageResource(R.drawable.animotion_reading_speech_play);
                // The cast relies on the drawable resource being an animation list. The reference
                // is kept so that stopAnimation can stop it later.
                readingAnimation = (AnimationDrawable) imageView.getDrawable();
                readingAnimation.start();
                break;
            case 2:
                imageView.setImageResource(R.drawable.animotion_speech_play);
                localAnimation = (AnimationDrawable) imageView.getDrawable();
                localAnimation.start();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the screen. onResume restarts only a paused player, so a clip that was
        // stopped or finished is not replayed.
        mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer.isPaused()) {
            mPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.stop();
        // Releases the shared AudioPlayer singleton after this screen's player has been stopped.
        AudioPlayer.getInstance().release();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onReadingLoaded(ReadingQuestion retRead,Question que) {
        mPageState.showContent();

        this.readingQuestion = retRead;


        //显示阅读内容
        if (!TextUtils.isEmpty(retRead.getContent())) {

            // The line breaks add blank space above and below the text. Empty content leaves the
            // WebView as it was.
            mWvReading.loadDataWithBaseURL(null, "<br/><br/>" + retRead.getContent() + "<br/><br/>", "text/html", "UTF-8", null);
        }

        // If the reading has no usable audio, the resulting URL may be empty, and switchMode then
        // treats the reading button as stop-only.
        readingAudioUrl = ResBox.getInstance().getAudioUrl(retRead.getMediaId());
        if (type == 0) {
            localAudioUrl = ResBox.getInstance().getAudioUrl(que.getMediaId());
        }
    }

    @Override
    public void onLoadError() {
        mPageState.showError();
    }

    @Override
    public void onEmpty() {
        mPageState.showEmpty();
    }

    @Override
    public void onLoading() {
        mPageState.showLoading();
    }

    /**
     * 设置语音文件的时长
     *
     * @param audio
     */
    @Override
    public void showDuration(SHAudioResource audio) {
        mTvTime.setVisibility(View.VISIBLE);
        // The duration is cast to int, so any fraction is dropped before formatting.
        int s = (int) audio.getDuration();
        // Above 60 seconds the value is split into minutes and seconds, so 75 becomes "1'15''".
        // Otherwise it is plain seconds, so 45 becomes "45''" and exactly 60 becomes "60''".
        String durationStr = (audio.getDuration() > 60 ? (s / 60 + "'" + (s % 60) + "" + "'") : (s + "" + "'")) + "'";
        mTvTime.setText(durationStr);
    }

    /**
     * 不显示录音时长
     */
    @Override
    public void hideDuration() {
        mTvTime.setVisibility(View.INVISIBLE);
    }

    //播放器的状态，阅读模式，小纸条模式，普通模式
    enum ModeType {
        /**
         * Nothing is playing. This is also the state after a clip completes or is stopped.
         */
        COMMOM_MODE,
        READING_MODE,
        LOCAL_MODE
    }
}
