/*
 * Shows one read-aloud article and lets the student play its audio, like it and record a reading.
 * onCreate resets the shared AudioRecorder and asks ReadingZonePresenter for the article named by
 * the "articleId" extra. The presenter then calls showLoading, showLoadError or onArticleLoaded.
 * onArticleLoaded stores the article in readAloud and hands it to the player, the record layout
 * and the like button, so the like and play handlers depend on that callback having run. Leaving
 * the screen by the back button or the back key is blocked while recording, and otherwise depends
 * on the record layout's upload state.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.homework.reading.ReadingZoneView;
import com.fennorix.psdapp.bean.homework.student.ReadAloud;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.audio.AudioRecorder;
import com.fennorix.psdapp.common.util.HtmlTemplateLoader;
import com.fennorix.psdapp.common.util.HtmlUtils;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.util.LikeHelper;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.ReadingZonePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.OverScrollView;
import com.fennorix.psdapp.ui.view.StuReadingZoneRecordLayout;
import com.fennorix.psdapp.ui.view.common.RotateCircleImageView;
import com.fennorix.psdapp.ui.view.common.VoicePlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.like.SparkButton;
import com.fennorix.psdapp.ui.view.like.SparkEventListener;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

/**
 * 美文共读
 */
public class StudentReadingZoneActivity extends BaseActivity implements
        View.OnClickListener, ReadingZoneView,
        OverScrollView.OnScrollListener {
    private ReadingZonePresenter presenter;
    /**
     * Set from the intent extra, defaulting to 0 when it is absent. It is reused for retries and
     * for the like request.
     */
    private long articleId;
    private ReadAloud readAloud;
    private AchieveDialog exitDialog;
    /**
     * Written in onPause from whether the player was playing, and read in onResume to decide
     * whether playback restarts.
     */
    private boolean resumePlayback = false;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.back_btn)
    ImageView mIvBack;
    @Bind(R.id.scrollView)
    OverScrollView mScrollView;
    @Bind(R.id.player_view)
    VoicePlayerView mPlayer;
    @Bind(R.id.iv_reading_zone)
    RotateCircleImageView mIvZone;
    @Bind(R.id.iv_reading_zone_control)
    ImageView mIvControl;
    @Bind(R.id.iv_reading_zone_switch)
    ImageView mIvSwitch;
    @Bind(R.id.wv_reading_zone)
    WebView mWvZone;
    @Bind(R.id.btn_spark)
    SparkButton mSpark;
    @Bind(R.id.tv_praise_num)
    TextView mTvNum;
    @Bind(R.id.recordlayout)
    StuReadingZoneRecordLayout mRecordLayout;
    private AchieveDialog infoDialog;
    /**
     * Set to true in onPause when the player bar is showing. onResume only consults it when
     * playback is being resumed.
     */
    private boolean wasPlayerVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the init steps, which all use the bound views.
        setContentView(R.layout.activity_student_reading_zone);
        initAudioManager(this);
        initData();
        initWebView();
        initListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The recorder gets a fresh file name from the current time in milliseconds plus "t", for
        // example 12345t, and is then reset before this screen records.
        AudioRecorder.getInstance().setFileName(System.currentTimeMillis() + "t");
        AudioRecorder.getInstance().reset();
        articleId = getIntent().getLongExtra("articleId", 0);
        // The activity is passed as both arguments. As the ReadingZoneView, it receives
        // showLoading, showLoadError and onArticleLoaded.
        presenter = new ReadingZonePresenter(this, this);
        presenter.loadArticle(articleId);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 设置背景透明
        mWvZone.setBackgroundColor(0);
        // 设置不能获取焦点
        mWvZone.setFocusable(false);
    }

    private void initListeners() {
        // The back button, the player switch and the play control all go through the single
        // onClick switch below.
        mIvBack.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);// 语音条开关监听
        mIvControl.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);

        mSpark.setEventListener(new SparkEventListener() {
            @Override
            public void onSparkStart(ImageView button, boolean buttonState) {
            }

            @Override
            public void onSparkEnd(ImageView button, boolean buttonState) {
            }

            // This only acts when the article is not liked yet, and it reads readAloud, so it
            // relies on onArticleLoaded having already run.
            @Override
            public void onSparkClick(ImageView button, boolean buttonState) {
                if (!readAloud.isLike()) {
                    mSpark.setEnabled(true);
                    // The intent's articleId is boxed to Long for the like request.
                    LikeHelper.getInstance().likeArticle(
                        StudentReadingZoneActivity.this,
                        Long.valueOf(articleId),
                        new LikeHelper.LikeCallback() {

                            @Override
                            public void onLikeSucceeded() {
                                // The like is reflected locally: the flag, the count, the button
                                // and the record layout all change without reloading the article.
                                readAloud.setLike(true);
                                // The count is raised locally rather than reloaded, e.g. 7 becomes
                                // 8, and a missing count becomes 1.
                                readAloud.setLikeCount((readAloud.getLikeCount() == null ? 0
                                        : readAloud.getLikeCount()) + 1);
                                mTvNum.setText(String.valueOf(readAloud
                                        .getLikeCount()));
                                // The button stays checked and is disabled, so the same article
                                // cannot be liked a second time from this screen.
                                mSpark.setChecked(true);
                                mSpark.setEnabled(false);
                                mRecordLayout.setIsLikeState(true);
                                // 发送点赞成功事件
                                EventMessage eventMessage = new EventMessage(12067);
                                // The event message carries the loaded article's own id as a
                                // string, not the intent extra.
                                eventMessage.setMessage(String.valueOf(readAloud.getArticleId()));
                                EventBus.getDefault().post(eventMessage);
                            }

                            @Override
                            public void onLikeFailed(String failedMessage) {
                                // On failure the UI goes back to the unliked state and the button
                                // is enabled again, so the student can retry.
                                showToast("点赞失败，请重试");
                                readAloud.setLike(false);
                                mSpark.setChecked(false);
                                mSpark.setEnabled(true);
                                mRecordLayout.setIsLikeState(false);
                            }

                            @Override
                            public void onLikeCancelled(String cancelMessage) {
                            }
                        });
                }
            }
        });

        // Retry reloads the same articleId through the presenter, which drives the state view
        // again.
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadArticle(articleId);
            }
        });
    }

    /**
     * 显示返回/取消退出
     */
    private void showExitDialog() {
        // The dialog is built once and then reused. Its three buttons are routed to onClick, which
        // is why onClick can dismiss exitDialog without a null check.
        if (exitDialog == null) {
            exitDialog = new AchieveDialog(this, R.style.FullScreenDialog,
                    50);
            exitDialog.findViewById(R.id.iv_reading_cancel)
                    .setOnClickListener(this);
            exitDialog.findViewById(R.id.iv_reading_close)
                    .setOnClickListener(this);
            exitDialog.findViewById(R.id.iv_reading_sure)
                    .setOnClickListener(this);
        }
        exitDialog.show();
    }

    /**
     * Same lazy pattern as showExitDialog, but this dialog has only a close button, which is wired
     * to onClick.
     */
    private void showInfoDialog() {
        if (infoDialog == null) {
            infoDialog = new AchieveDialog(this, R.style.FullScreenDialog,
                    51);
            infoDialog.findViewById(R.id.iv_readinginfo_close)
                    .setOnClickListener(this);
        }
        infoDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            // The back button does nothing while a recording is running.
            if (AudioRecorder.getInstance().isRecording()) {
                return;
            }

            // With a local recording, upload state 0 asks for exit confirmation, 1 shows the info
            // dialog and 2 exits. Any other value leaves the screen open. Without local audio the
            // screen exits at once.
            if (mRecordLayout.hasLocalAudio()) {
                switch (mRecordLayout.getUploadState()) {
                case 0:
                    showExitDialog();
                    break;
                case 1:
                    showInfoDialog();
                    break;
                case 2:
                    releaseAndExit();
                    break;
                default:
                    break;
                }
            } else {
                releaseAndExit();
            }
            break;
        case R.id.iv_reading_zone_control:
            // Playback starts only when nothing is being recorded, and registerAudioFocus is
            // called after play starts.
            if (!AudioRecorder.getInstance().isRecording()) {
                mPlayer.play(readAloud);
                registerAudioFocus();
            }

            break;
        case R.id.iv_reading_zone_switch:
            if (AudioRecorder.getInstance().isRecording()) {
                return;
            }

            // Toggles the player bar. An INVISIBLE or GONE bar becomes VISIBLE, and a visible one
            // becomes INVISIBLE, which hides it but keeps its layout space.
            if (mPlayer.getVisibility() == View.INVISIBLE
                || mPlayer.getVisibility() == View.GONE) {
                mPlayer.setVisibility(View.VISIBLE);
            } else if (mPlayer.getVisibility() == View.VISIBLE) {
                mPlayer.setVisibility(View.INVISIBLE);
            }
            break;
        // Closing or cancelling only dismisses the exit dialog and keeps the student on the page.
        case R.id.iv_reading_close:
        case R.id.iv_reading_cancel:
            exitDialog.dismiss();
            break;
        case R.id.iv_reading_sure:
            exitDialog.dismiss();
            finish();
            break;
        case R.id.iv_readinginfo_close:
            infoDialog.dismiss();

            break;
        }
    }

    /**
     * Scrolling in either direction hides the player bar if it is showing. A GONE bar is left as
     * it is.
     */
    @Override
    public void onScrollUp(int scrollY) {
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollDown(int scrollY) {
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The order matters here. readAloud is assigned before it goes to the record layout and the
     * player, and the player gets its URL and interface only after the views are filled.
     */
    @Override
    public void onArticleLoaded(ReadAloud article) {
        mStateView.showSuccess();

        // 赋值给实例
        readAloud = article;

        mRecordLayout.setVisibility(View.VISIBLE);

        // 加载文章图片
        String cardImgUrl = ResBox.getInstance().appCompressResource(
                article.getImgageUrl(), 200);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(cardImgUrl, mIvZone, ImageLoader2.CIRCLE_IMAGE_OPTIONS);
        // 加载文章内容
        if (!TextUtils.isEmpty(article.getArticleContent())) {
            String readHtml = HtmlTemplateLoader.load(this, "speechArea.html",
                    "[shcontent]",
                    HtmlUtils.formatContent(article.getArticleContent()));
            // Loads the HTML with no base URL and no history URL, using UTF-8 encoding.
            mWvZone.loadDataWithBaseURL(null, readHtml, "text/html",
                    "UTF-8", null);
        }
        // 获赞数
        if (article.getLikeCount() != null) {
            mTvNum.setText(String.valueOf(article.getLikeCount()));
        } else {
            mTvNum.setText("0");
        }
        // 布局初始化
        mSpark.setChecked(article.isLike());
        // An article that is already liked shows a checked, disabled button, so onSparkClick
        // cannot send a second like.
        if (article.isLike()) {
            mSpark.setEnabled(false);
        } else {
            mSpark.setEnabled(true);
        }
        mRecordLayout.setReadAloud(readAloud, mPlayer, mSpark);
        // 加载音频
        String audioUrl = ResBox.getInstance().getAudioUrl(
                article.getMediaId());
        mPlayer.setAudioUrl(audioUrl);
        mPlayer.release();
        mPlayer.setmPlayerInterface(readAloud);
        // The article object keeps the play control and the rotating cover image views.
        readAloud.setImageView(mIvControl);
        readAloud.setCircleImageView(mIvZone);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showLoadError() {
        mStateView.showError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only if it was running when the screen paused. The bar is shown again
        // only in that case as well.
        if (resumePlayback) {
            mPlayer.play(readAloud);
            if (wasPlayerVisible) {
                mPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is read before pausePlayback, so it records the state the player was in at the
        // moment of pausing.
        resumePlayback = mPlayer.isPlaying();
        mPlayer.pausePlayback();
        if (mPlayer.getVisibility() == View.VISIBLE) {
            wasPlayerVisible = true;
        }

        if (mRecordLayout != null) {
            // If the screen pauses in the middle of a recording, the record layout switches to its
            // upload-failed state.
            if (AudioRecorder.getInstance().isRecording()) {
                mRecordLayout.showUploadFailedState();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The back key is always consumed. It follows the same recording and upload-state rules as
        // the back button, and all other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            if (AudioRecorder.getInstance().isRecording()) {
                return consumed;
            }

            if (mRecordLayout.hasLocalAudio()) {
                switch (mRecordLayout.getUploadState()) {
                case 0:
                    showExitDialog();
                    break;
                case 1:
                    showInfoDialog();
                    break;
                case 2:
                    releaseAndExit();
                    break;
                default:
                    break;
                }
            } else {
                releaseAndExit();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Playback is stopped before finishing, so audio does not keep running after the screen
     * closes.
     */
    private void releaseAndExit() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        finish();
    }
}
