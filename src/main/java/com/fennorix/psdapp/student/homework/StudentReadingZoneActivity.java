/*
 * Shows a read-aloud article. The presenter loads it by the articleId extra and calls back
 * showLoading, showArticle or showError. showArticle fills in the cover image, the HTML body in a
 * WebView, the like count and state, the recording area and the audio player. The back button and
 * back key are ignored while recording; otherwise, if audio has been recorded, the record layout's
 * upload state picks an exit dialog, an info dialog or an immediate finish. Scrolling hides the
 * player bar, and EventBus events with code 12076 resume or pause it.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.presenter.StudentReadingZonePresenter;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloud;
import com.fennorix.psdapp.student.homework.view.OverScrollView;
import com.fennorix.psdapp.student.homework.view.StuReadingZoneRecordLayout;
import com.fennorix.psdapp.student.homework.view.VoicePlayerView;

public class StudentReadingZoneActivity extends BaseActivity implements View.OnClickListener, StudentReadingZoneView, OverScrollView.OnScrollListener {



    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.back_btn)
    ImageView mIvBack;
    @BindView(R.id.scrollView)
    OverScrollView mScrollView;
    @BindView(R.id.player_view)
    VoicePlayerView mPlayer;
    @BindView(R.id.iv_reading_zone)
    RotateCircleImageView mIvZone;
    @BindView(R.id.iv_reading_zone_control)
    ImageView mIvControl;//播放控制图标
    @BindView(R.id.iv_reading_zone_switch)
    ImageView mIvSwitch;//是否显示播放条
    @BindView(R.id.wv_reading_zone)
    WebView mWvZone;//阅读区
    @BindView(R.id.btn_spark)
    SparkButton mSpark;//点赞按钮
    @BindView(R.id.tv_praise_num)
    TextView mTvNum;//点赞数量
    @BindView(R.id.recordlayout)
    StuReadingZoneRecordLayout mRecordLayout;//录音区


    /**
     * Read from the intent, with 0 when the extra is missing. The retry button and the like
     * request reuse it.
     */
    private long articleId;

    private StudentReadingZonePresenter presenter;


    /**
     * Stays null until showArticle runs; the like handler returns early while it is null.
     */
    private ReadAloud article;

    private IntegralDialog exitDialog;
    private IntegralDialog infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour is wrapped so that a failure only logs and does not stop
        // the screen from opening.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FDFFE3));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Setting a fresh time-based record name and then calling stopAndDiscard leaves the shared
        // Recorder with no leftover recording when the screen opens.
        Recorder.getInstance().setRecordName(System.currentTimeMillis() + "t");
        Recorder.getInstance().stopAndDiscard();

        articleId = getIntent().getLongExtra("articleId", 0);
        presenter = new StudentReadingZonePresenter(this, this);
        // Loading starts before the listeners are set; the result arrives through the
        // StudentReadingZoneView callbacks.
        presenter.loadArticleInfo(articleId);
    }

    /**
     * 初始化Webview
     */
    private void initWebView() {
        // Colour 0 is fully transparent, so the layout's background shows behind the HTML.
        mWvZone.setBackgroundColor(0); // 设置背景色
        mWvZone.setFocusable(false);
        WebSettings settings = mWvZone.getSettings();
        String ua = settings.getUserAgentString();
        // Appends a marker and the app version to the existing user agent string instead of
        // replacing it.
        settings.setUserAgentString(ua + "; banhai.student/" + Token.getVersioName());
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        mIvBack.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mIvControl.setOnClickListener(this);

        mScrollView.setOnScrollListener(this);

        mSpark.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean isChecked) {
                if (article == null)
                    return;
                // The request is sent only while the article is not liked; showArticle already
                // disables the button for liked articles.
                if (!article.isLike()) {
                    mSpark.setEnabled(true);
                    TagsUtil.getInstance().likeArticle2(StudentReadingZoneActivity.this, articleId, new TagsUtil.TagsListener() {
                        @Override
                        public void onSuccess() {
                            article.setLike(true);
                            // The count goes up by one locally, from 0 when none was sent; it is
                            // not reloaded.
                            article.setLikeCount((article.getLikeCount() == null ? 0 : article.getLikeCount()) + 1);
                            mTvNum.setText(String.valueOf(article.getLikeCount()));
                            mSpark.setChecked(true);
                            // The button is disabled after success so the like cannot be sent
                            // twice.
                            mSpark.setEnabled(false);
                            mRecordLayout.setIsLikeState(true);

                            // Posts code 12067 to EventBus subscribers, with the article id as the
                            // event text.
                            EduEvent eduEvent = new EduEvent(12067);
                            eduEvent.setText(String.valueOf(article.getArticleId()));
                            EventBus.getDefault().post(eduEvent);
                        }

                        @Override
                        public void onMessage(String msg) {

                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast2("点赞失败，请重试");
                            // On failure, the like flag, the button and the record layout all go
                            // back to the unliked state, and the button is enabled so the user can
                            // retry.
                            article.setLike(false);
                            mSpark.setChecked(false);
                            mSpark.setEnabled(true);
                            mRecordLayout.setIsLikeState(false);

                        }
                    });
                }

            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean isChecked) {
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isChecked) {

            }
        });

        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry reloads the article with the same articleId.
                presenter.loadArticleInfo(articleId);
            }

            @Override
            public void onSkip() {

            }
        });
    }


    private void showExitDialog() {
        // Each dialog is built once and reused. Its buttons are routed to this activity's onClick,
        // where their ids are handled.
        if (exitDialog == null) {
            exitDialog = new IntegralDialog(this, R.style.FullScreenDialog, 19);
            View v = exitDialog.findViewById(R.id.iv_reading_cancel);
            v.setOnClickListener(this);
            View v1 = exitDialog.findViewById(R.id.iv_reading_close);
            v1.setOnClickListener(this);
            View v2 = exitDialog.findViewById(R.id.iv_reading_sure);
            v2.setOnClickListener(this);
        }
        exitDialog.show();
    }

    private void showInfoDialog() {
        if (infoDialog == null) {
            infoDialog = new IntegralDialog(this, R.style.FullScreenDialog, 20);
            View v = infoDialog.findViewById(R.id.iv_readinginfo_close);
            v.setOnClickListener(this);
        }
        infoDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The back button follows the same rules as the back key in onKeyDown.
                if (!Recorder.getInstance().isRecording()) {
                    if(mRecordLayout.hasRecordedAudio()){
                        // Upload state 0 asks before leaving, 1 shows the info dialog, and 2 stops
                        // playback and finishes; any other value does nothing, so the screen stays
                        // open.
                        switch (mRecordLayout.getUploadState()){
                            case 0:
                                showExitDialog();
                                break;
                            case 1:
                                showInfoDialog();
                                break;
                            case 2:
                                showAdError();
                                break;
                        }
                    }else {
                        showAdError();
                    }
                }
                break;
            case R.id.iv_reading_zone_control:
                if(!Recorder.getInstance().isRecording()){
                    // The play control is ignored while recording; audio focus is requested after
                    // play is called.
                    mPlayer.play(article);
                    grabAudioFocus();
                }
                break;
            case R.id.iv_reading_zone_switch:
                if(Recorder.getInstance().isRecording()){
                    return;
                }
                // Toggles the bar: INVISIBLE or GONE becomes VISIBLE, and VISIBLE becomes
                // INVISIBLE, so the bar keeps its layout space when hidden.
                if(mPlayer.getVisibility() == View.INVISIBLE || mPlayer.getVisibility() == View.GONE){
                    mPlayer.setVisibility(View.VISIBLE);
                }else if(mPlayer.getVisibility() == View.VISIBLE){
                    mPlayer.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                exitDialog.dismiss();
                break;
            case R.id.iv_reading_sure:
                exitDialog.dismiss();
                // finish leads to onDestroy, where showAdError stops playback.
                finish();
                break;
            case R.id.iv_readinginfo_close:
                infoDialog.dismiss();
                break;
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Any scroll hides the player bar; it comes back only through the switch icon.
        if(mPlayer.getVisibility() == View.VISIBLE){
            mPlayer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onOverScroll(int scrollY) {
        if(mPlayer.getVisibility() == View.VISIBLE){
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showArticle(ReadAloud data) {
        mStateView.showSuccess();
        this.article = data;
        mRecordLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(ResBox.getInstance().appCompressResource(data.getImgageUrl(),200), mIvZone,
                LoaderImage.readingOptions);

        // When the article has no content, html stays empty and nothing is loaded into the
        // WebView.
        String html = "";
        if (!TextUtils.isEmpty(data.getArticleContent())) {
            // The article content goes in place of the [shcontent] marker in the speechArea.html
            // template, after its image paths pass through fixImagePaths.
            html = StringUtils.readFileAndReplace(this, "speechArea.html", "[shcontent]",
                    MyWebUtils.fixImagePaths(data.getArticleContent()));

            mWvZone.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        // A null like count is shown as "0".
        if(data.getLikeCount() != null){
            mTvNum.setText(String.valueOf(data.getLikeCount()));
        }else {
            mTvNum.setText("0");
        }

        mSpark.setChecked(data.isLike());
        // A liked article's button is disabled, so the like handler only runs for unliked
        // articles.
        if (data.isLike()){
            mSpark.setEnabled(false);
        }else{
            mSpark.setEnabled(true);
        }



        mRecordLayout.setReadAloud(article,mPlayer,mSpark);


        String mediaId = data.getMediaId();
        String audioUrl = ResBox.getInstance().getAudioUrl(mediaId);
        mPlayer.setAudioUrl(audioUrl);
        // Stops any earlier playback before the new audio URL's article is set as the player's
        // interface, so a reload starts from the stopped state.
        mPlayer.stopPlay();
        mPlayer.setmPlayerInterface(article);
        article.setImageView(mIvControl);
        article.setCircleImageView(mIvZone);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showError() {
        mStateView.showError();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording puts the record area into its failed-upload state.
        if (mRecordLayout != null && Recorder.getInstance().isRecording()) {
            mRecordLayout.showUploadFailed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the activity is destroyed; the extra finish call comes after the
        // activity is already finishing.
        showAdError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; the activity closes only through the branches below, or
        // not at all while recording.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Recorder.getInstance().isRecording()) {
                if(mRecordLayout.hasRecordedAudio()){
                    switch (mRecordLayout.getUploadState()){
                        case 0:
                            showExitDialog();
                            break;
                        case 1:
                            showInfoDialog();
                            break;
                        case 2:
                            showAdError();
                            break;
                    }
                }else {
                    showAdError();
                }
            }
            // Returning true stops the default back handling, so the dialogs and the recording
            // check decide whether the screen closes.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops playback before finishing; every exit path without a dialog goes through here.
     */
    private void showAdError() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        StudentReadingZoneActivity.this.finish();
    }

    public void onEventMainThread(EduEvent event) {
        // Events with code 12076 control the bar: text "play" moves on with playNext and restarts
        // progress updates, "stop" pauses and halts them, and any other text is ignored.
        if (event.getCode() == 12076) {
            String stats = event.getText();
            switch (stats) {
                case "play":
                    mPlayer.playNext();
                    mPlayer.startProgressUpdate();
                    break;
                case "stop":
                    mPlayer.pausePlayback();
                    mPlayer.stopProgressUpdate();
                    break;
            }
        }
    }
    
}
