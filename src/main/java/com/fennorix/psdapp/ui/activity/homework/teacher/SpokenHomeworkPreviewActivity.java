/*
 * Shows a read-only preview of a spoken homework. It reads which homework to show from the
 * launching intent, asks HomeworkPreviewPresenter to fetch it, and fills a list and a name label
 * through the showPreviewList and showHomeworkName callbacks. Audio focus is registered on
 * creation and again through refreshAudioFocus. The shared AudioPlayer is paused, resumed and
 * released along with the activity's lifecycle.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.report.HomeworkReportView;
import com.fennorix.psdapp.contract.homework.preview.PreviewView;
import com.fennorix.psdapp.bean.homework.student.SpokenHomeworkPreview;
import com.fennorix.psdapp.common.audio.AudioPlayer;
import com.fennorix.psdapp.presenter.homework.HomeworkPreviewPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.homework.SpokenHomeworkPreviewAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语预览
 */
public class SpokenHomeworkPreviewActivity extends BaseLoadingActivity implements HomeworkReportView, PreviewView {
    private SpokenHomeworkPreviewAdapter adapter;
    @Bind(R.id.lv_spoken_homework_preview)
    ListView mLvSpokenHomeworkPreview;
    private HomeworkPreviewPresenter presenter;
    @Bind(R.id.tv_name)
    TextView tvName;
    private List<SpokenHomeworkPreview> previewList = new ArrayList<>();
    @Bind(R.id.ac_title)
    ActivityTitleLayout tvAcTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_homework_preview);
        initAudioManager(this);
        registerAudioFocus();
        tvAcTitle.setTitle("作业预览");
        // The presenter must exist before getHomeworkId runs, because that method sets the
        // presenter's platform flag as a side effect.
        presenter = new HomeworkPreviewPresenter(this);
        // Called for its side effect only: it picks the platform flag before fetchHomework starts,
        // and the returned id is dropped here.
        getHomeworkId();
        presenter.fetchHomework();
        adapter = new SpokenHomeworkPreviewAdapter(this, previewList);
        adapter.setListener(this);
        mLvSpokenHomeworkPreview.setAdapter(adapter);
        EmptyDataView emptyDataView = (EmptyDataView) findViewById(R.id.load_view);
        emptyDataView.setBindView(mLvSpokenHomeworkPreview);
        // The empty-data view's button retries the fetch without choosing the platform flag again.
        emptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchHomework();
            }
        });
        bindEmptyDataView(emptyDataView, mLvSpokenHomeworkPreview);
    }

    @Override
    public void showPreviewList(List<SpokenHomeworkPreview> thispreviewList) {
        adapter.setData(thispreviewList);
    }

    @Override
    public void showHomeworkName(String name) {
        tvName.setText(name);
    }

    @Override
    public String getHomeworkId() {
        // A plain homeworkId extra wins over homeworkPlatformId; when neither is present the id
        // stays empty and the presenter's platform flag is left as it was.
        String homeworkId = "";
        if (getIntent().hasExtra("homeworkId")) {
            presenter.setPlatform(false);
            homeworkId = getIntent().getStringExtra("homeworkId");
        } else if (getIntent().hasExtra("homeworkPlatformId")) {
            presenter.setPlatform(true);
            homeworkId = getIntent().getStringExtra("homeworkPlatformId");
        }
        return homeworkId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the player still reports itself as playing after the pause in onPause.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().release();
    }

    @Override
    public void refreshAudioFocus() {
        registerAudioFocus();
    }
}
