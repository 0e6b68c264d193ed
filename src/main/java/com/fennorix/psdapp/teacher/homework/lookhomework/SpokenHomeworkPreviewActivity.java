/*
 * Shows a preview of a spoken homework: a title bar, a name line and a list of items whose audio
 * can be played. onCreate builds the presenter, lets getHomeworkId choose the platform or regular
 * source from the launch intent, and starts the load. Results come back through showName and
 * showPreviews into an adapter that shares the previews list. The shared Player is paused when the
 * activity leaves the foreground, restarted on return only if it had been playing, and released on
 * destroy.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.RequestAudioFocus;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreview;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeworkPreviewActivity extends BaseLoadingActivity implements RequestAudioFocus, SpokenHomeworkPreviewView {

    @Bind(R.id.lv_spoken_homework_preview)
    ListView mLvSpokenHomeworkPreview;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ac_title)
    ActivityTitleLayout tvAcTitle;
    private SpokenHomeworkPreviewAdapter adapter;
    private List<SpokenHomeworkPreview> previews = new ArrayList<>();
    private SpokenHomeworkPreviewPresenter presenter;
    private boolean pausedInOnPause;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_homework_preview);
        initAudioManager(this);
        grabAudioFocus();
        tvAcTitle.setTitle("作业预览");
        presenter = new SpokenHomeworkPreviewPresenter(this);
        // This call is made only for its side effect of setting the presenter's platform flag. It
        // must therefore come after the presenter is created and before loadQuestions picks an
        // endpoint.
        getHomeworkId();
        presenter.loadQuestions();
        adapter = new SpokenHomeworkPreviewAdapter(this, previews);
        adapter.setAudioFocus(this);
        mLvSpokenHomeworkPreview.setAdapter(adapter);
        EmptyDataView loadingView = (EmptyDataView) findViewById(R.id.load_view);
        loadingView.setBindView(mLvSpokenHomeworkPreview);
        loadingView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadQuestions();
            }
        });
        setLoadingViews(loadingView, mLvSpokenHomeworkPreview);
    }

    @Override
    public void showPreviews(List<SpokenHomeworkPreview> previews) {
        adapter.addItems(previews);
    }

    @Override
    public void showName(String name) {
        tvName.setText(name);
    }

    @Override
    public String getHomeworkId() {
        // The regular id wins when both extras are present. With neither extra, the result is an
        // empty string and the platform flag is left as it was. The presenter calls this again
        // while building each request, so every call reapplies the flag.
        String homeworkId = "";
        if (getIntent().hasExtra("homeworkId")) {
            presenter.setPlatform(false);
            homeworkId = getIntent().getStringExtra("homeworkId");
        } else if (getIntent().hasExtra("homeworkPlatformId")){
            presenter.setPlatform(true);
            homeworkId = getIntent().getStringExtra("homeworkPlatformId");
        }
        return homeworkId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This flag is true only when the player was playing at this moment. onResume then
        // restarts playback this activity paused, but not playback the user had already stopped.
        pausedInOnPause = !Player.getInstance().isPaused();
        Player.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedInOnPause && Player.getInstance().isPaused()) {
            pausedInOnPause = false;
            Player.getInstance().play();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Player.getInstance().release();
    }


    @Override
    public void requestFocus() {
        grabAudioFocus();
    }
}
