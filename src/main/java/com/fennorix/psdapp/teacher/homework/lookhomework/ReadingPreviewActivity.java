/*
 * Shows a single reading question for preview, with its text in a WebView and its audio in a
 * player view. onCreate picks the load call from the "type" extra, the presenter reports back
 * through the DoReadingView callbacks, and the page state view switches between loading, error,
 * empty and content. A network receiver stays registered for the activity's lifetime. Playback
 * stops on pause and resumes on return only if it was playing.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.view.PlayerView;
import com.fennorix.psdapp.student.homework.viewinterface.DoReadingView;

public class ReadingPreviewActivity extends BaseActivity implements DoReadingView {
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.player_view)
    PlayerView mPlayerView;
    @Bind(R.id.wv_reading)
    WebView mWvReading;
    private ReadingPreviewPresenter presenter;
    private String audioUrl;
    private NetWorkStateReceiver networkReceiver;
    private String platformHomeworkId;
    private String homeworkId;
    private int homeworkType;
    /**
     * Set in onPause from the shared Player and read in onResume.
     */
    private boolean resumeOnReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_preview);
        initAudioManager(this);
        grabAudioFocus();
        loadData();
        // Paired with unregisterReceiver in onDestroy; Android throws when unregistering a
        // receiver that was never registered, so both calls must stay together.
        registerNetworkReceiver();
        bindRetryButton();
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void loadData() {
        presenter = new ReadingPreviewPresenter(this, this);
        // Defaults to 2, the homework preview. Any value other than 1 or 2 loads nothing and
        // leaves the state view untouched.
        homeworkType = getIntent().getIntExtra("type", 2);
        if (homeworkType == 1){
            //预览平台作业
            platformHomeworkId = getIntent().getStringExtra("homeworkPlatformId");
            presenter.loadPlatformQuestions(platformHomeworkId);
        } else if (homeworkType == 2){
            //预览作业
            homeworkId = getIntent().getStringExtra("homeworkId");
            presenter.loadHomeworkQuestions(homeworkId);
        }

        mPlayerView.setTopBackground();
        mPlayerView.setPalyerBg(getResources().getColor(R.color.white));
    }

    /**
     * Retry repeats the request chosen in loadData, using the ids stored there.
     */
    private void bindRetryButton() {
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (homeworkType == 1){
                    //预览平台作业
                    presenter.loadPlatformQuestions(platformHomeworkId);
                } else if (homeworkType == 2){
                    //预览作业
                    presenter.loadHomeworkQuestions(homeworkId);
                }
            }
        });
    }

    @Override
    public void showReadingQuestion(ReadingQuestion readingQuestion, boolean isDoHomeworkReading) {
        mStateView.showSuccess();

        if (!TextUtils.isEmpty(readingQuestion.getContent())) {
            // Line breaks pad the top and bottom, and the appended style forces all text black
            // over any colours in the content. Empty content leaves the WebView as it was.
            String content = "<br/><br/>" + readingQuestion.getContent() + "<style>* {color: black!important;}</style><br/><br/>";
            mWvReading.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        audioUrl = ResBox.getInstance().getAudioUrl(readingQuestion.getMediaId());
        mPlayerView.setAudioUrl(audioUrl);
        // stop follows setAudioUrl, so the player is reset each time a question is shown.
        mPlayerView.stop();
    }

    @Override
    public void showNetworkError() {
        mStateView.showError();
    }

    @Override
    public void showEmptyState() {
        mStateView.showEmpty();
    }

    @Override
    public void showSubmitting() {
        mStateView.showLoading();
    }

    @Override
    public void showErrorMessage(String content) {

    }

    @Override
    public void hideSubmitting() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pause and stop change the player's state.
        resumeOnReturn = Player.getInstance().isPlaying();
        mPlayerView.pause();
        Player.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeOnReturn) {
            mPlayerView.play();
        }
    }
}
