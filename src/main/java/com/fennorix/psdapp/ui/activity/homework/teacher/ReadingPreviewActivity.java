/*
 * Previews a reading homework for the teacher, with the article text in a WebView and its audio in
 * a PlayerView. onCreate runs the audio manager and focus setup, then asks ReadingPresenter for
 * the question, either a platform question or a homework one as the type extra selects. It also
 * registers a connectivity receiver and wires retry. The presenter answers through the ReadingView
 * callbacks, which move the PageStateView between loading, content, error and empty, and on
 * success fill the WebView and give the player the audio URL. Playback stops on pause, and the
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.ReadingView;
import com.fennorix.psdapp.bean.homework.student.ReadingQuestion;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.audio.AudioPlayer;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.ReadingPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.PlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

/**
* 类说明	：朗读作业预览页面

 */

public class ReadingPreviewActivity extends BaseActivity implements ReadingView{
    /**
     * 提示view
     */
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    /**
     * 朗读文章
     */
    @Bind(R.id.wv_reading)
    WebView mWvReading;
    /**
     * 播放控制布局
     */
    @Bind(R.id.player_view)
    PlayerView mPlayerView;
    /**
     * 平台题id
     */
    private String homeworkPlatformId;
    /**
     * 作业id
     */
    private String homeworkId;
    /**
     * 控制类
     */
    private ReadingPresenter presenter;
    /**
     * 音频
     */

    private String audioUrl;
    /**
     * 类型（1：平台题，2：作业）
     */
    private int questionType;
    /**
     * 网络广播接受者
     */
    private NetWorkStateReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_preview);
        initAudioManager(this);
        registerAudioFocus();
        loadQuestion();
        registerNetworkReceiver();
        setRetryListener();
    }

    /**
     * 注册网络监听器
     */
    private void registerNetworkReceiver() {
        // An existing receiver is reused; onDestroy unregisters it, pairing with the one
        // registration made per onCreate.
        if(networkReceiver == null){
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 加载问题
     */
    private void loadQuestion() {
        presenter = new ReadingPresenter(this,this);
        // An absent type extra counts as 2, a homework. Values other than 1 or 2 start no load and
        // leave the retry button doing nothing.
        questionType = getIntent().getIntExtra("type", 2);
        if (questionType == 1) {
            homeworkPlatformId = getIntent().getStringExtra("homeworkPlatformId");
            presenter.loadPlatformQuestion(homeworkPlatformId);
        } else if (questionType == 2) {
            homeworkId = getIntent().getStringExtra("homeworkId");
            presenter.loadHomeworkQuestion(homeworkId);
        }
        // Player styling is applied right after the request starts, whether or not the load later
        // succeeds.
        mPlayerView.showTopBackground();
        mPlayerView.setPalyerBg(getResources().getColor(R.color.white));
    }

    private void setRetryListener() {
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retries the same branch as the first load, reusing the id read from the intent
                // then.
                if (questionType == 1) {
                    presenter.loadPlatformQuestion(homeworkPlatformId);
                } else if (questionType == 2) {
                    presenter.loadHomeworkQuestion(homeworkId);
                }
            }
        });

    }

    @Override
    public void onHint(String hint) {

    }

    @Override
    public void onQuestionLoaded(ReadingQuestion question, boolean complete) {
        mStateView.showContent();
        // Null or empty content leaves the WebView as it was, while the audio URL is still set
        // below.
        if (!TextUtils.isEmpty(question.getContent())) {
            //html的文字颜色为黑色
            mWvReading.loadDataWithBaseURL(null, "<br/><br/>"+question.getContent() + "<style>* {color: black!important;}</style>" + "<br/><br/>", "text/html", "UTF-8", null);
        }
        //获取音频地址
        audioUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());
        mPlayerView.setAudioUrl(audioUrl);
        mPlayerView.release();
    }

    @Override
    public void onLoadDone() {

    }

    @Override
    public void showError() {
        mStateView.showError();
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registerReceiver call in onCreate; otherwise Android
        // reports the receiver as leaked when the activity is destroyed.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both this view's player and the shared AudioPlayer instance, so leaving the screen
        // halts playback from either source.
        mPlayerView.pause();
        mPlayerView.stop();
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is attempted only when PlayerView still reports that it is playing.
        if (mPlayerView.isPlaying()) {
            mPlayerView.resume();
        }
    }

}
