/*
 * Shows the levels of one practice section in a grid and lets the student open an available one.
 * onCreate reads the section, the version labels and the subject from the launching intent, then
 * asks the presenter to load; the presenter answers through showLevels, showEmpty or showError.
 * levelSectionId is the shared key: the page-state refresh, an EduEvent with code 12024 and a
 * version change from the picker all reload with it. Opening a level records its position, so the
 * star count the child screen returns can be written back to that item.
 */
package com.fennorix.psdapp.student.pk.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.pk.process.KnowledgePointListActivity;

import java.util.ArrayList;
import java.util.List;

public class PracticeSubjectDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PracticeSubjectDetailView {

    @BindView(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @BindView(R.id.tv_mater_version)
    TextView mTvMaterVersion;
    @BindView(R.id.tv_volume_version)
    TextView mTvVolumeVersion;
    @BindView(R.id.tv_change_version)
    TextView mTvChangeVersion;
    @BindView(R.id.gv_practice_level)
    GridView mGvPracticeLevel;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    /**
     * Section whose chapters are loaded. It is 0 when the intent or a result lacks the extra, and
     * it is replaced after a version change so later refreshes use the new section.
     */
    int levelSectionId;
    String subjectName;
    int practiceTypeId;
    /**
     * Passed on to the knowledge point screen. It stays 1 unless the launching intent supplies
     * another value, and a version change does not alter it.
     */
    int mapType = 1;
    /**
     * Backing list for the grid, refilled in place by showLevels.
     */
    private List<PracticeSubjectDetail> levels = new ArrayList<>();
    private PracticeSubjectDetailAdapter adapter;
    private PracticeSubjectDetailPresenter presenter;


    /**
     * Position of the last opened level, read back when that screen returns with request code 100.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_subject_detail);

        // getIntExtra yields 0 and getStringExtra yields null when an extra is absent.
        levelSectionId = getIntent().getIntExtra("levelSectionId",0);
        String materVersion = getIntent().getStringExtra("materVersionName");
        String volumeVersion = getIntent().getStringExtra("volumeVersionName");
        subjectName = getIntent().getStringExtra("subjectName");
        practiceTypeId = getIntent().getIntExtra("practiceTypeId",0);
        mapType = getIntent().getIntExtra("mapType", 1);
        mTvMaterVersion.setText(materVersion);
        mTvVolumeVersion.setText(volumeVersion);
        mTlTitle.setTitle(subjectName + "竞技场");
        // Presenter and adapter are created before the first load, because the refresh listener
        // and showLevels both use them.
        presenter = new PracticeSubjectDetailPresenter(this);
        adapter = new PracticeSubjectDetailAdapter(this, levels);
        mGvPracticeLevel.setAdapter(adapter);
        mGvPracticeLevel.setOnItemClickListener(this);
        initPageState();
        // Runs last, and the grid stays empty until the presenter calls back.
        presenter.loadLevelChapters(levelSectionId);
    }


    /**
     * Opens the version picker. Its answer comes back in onActivityResult under request code 1002,
     * carrying the new section and labels.
     */
    @OnClick(R.id.rl_change_version)
    public void onClick() {
        Intent it = new Intent(PracticeSubjectDetailActivity.this, PracticeVersionSelectActivity.class);
        it.putExtra("practiceTypeId", practiceTypeId);
        it.putExtra("subjectName", subjectName);
        it.putExtra("levelSectionId", levelSectionId);
        it.putExtra("intentType", "through");
        startActivityForResult(it, 1002);
    }

    private void initPageState() {
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onRefresh() {
                // Switches the page to loading before reissuing the request for the current
                // section, which then ends in showLevels, showEmpty or showError.
                mPageState.showLoading();
                presenter.loadLevelChapters(levelSectionId);
            }
        });
    }

    @Override
    public void showLevels(List<PracticeSubjectDetail> levels) {
        // broadcast that loading of the chapter list finished
        EduEvent eduEvent = new EduEvent(12023);
        EventBus.getDefault().post(eduEvent);

        // Refilled in place rather than reassigned, since this is the list object onCreate gave
        // the adapter.
        this.levels.clear();
        this.levels.addAll(levels);
        // Numbers items from 1 in server order; for example, three chapters get indexes 1, 2 and
        // 3.
        for (int i = 0; i < this.levels.size(); i++) {
            this.levels.get(i).setIndex(i+1);
        }
        adapter.notifyDataSetChanged();
        mPageState.showSuccess();
    }

    @Override
    public void showError() {
        // Unlike showLevels and showEmpty, this posts no EduEvent.
        mPageState.showError();
    }

    @Override
    public void showEmpty() {
        // broadcast that loading of the chapter list finished
        EduEvent eduEvent = new EduEvent(12023);
        EventBus.getDefault().post(eduEvent);

        mPageState.showEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check rejects a position past the current list. Only isAvailable 1 opens a
        // level, and any other value shows a toast; with two items where only the second is
        // available, position 1 opens it and position 0 toasts.
        if (position < levels.size() && levels.get(position).getIsAvailable() == 1) {
            recordFunctionStat("400028");
            // Saved so onActivityResult can update this item's stars.
            clickedPosition = position;
            Intent it = new Intent(PracticeSubjectDetailActivity.this, KnowledgePointListActivity.class);
            it.putExtra("levelChapterId", levels.get(position).getLevelChapterId());
            it.putExtra("name", levels.get(position).getName());
            it.putExtra("subjectName", subjectName);
            it.putExtra("mapType", mapType);
            startActivityForResult(it, 100);
        } else {
            showToast2("此关卡不能使用");
        }
    }


    /**
     * EventBus calls this on the main thread for each posted EduEvent while the activity is
     * registered, and only code 12024 reloads the current section.
     */
    public void onEventMainThread(EduEvent eduEvent) {
        if (eduEvent.getCode() == 12024) {
            presenter.loadLevelChapters(levelSectionId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Section, labels, subject and type all come from the picker's result, replacing
                // the values taken from the launching intent.
                levelSectionId = data.getIntExtra("levelSectionId",0);
                String materVersion = data.getStringExtra("materVersionName");
                String volumeVersion = data.getStringExtra("volumeVersionName");
                subjectName = data.getStringExtra("subjectName");
                practiceTypeId = data.getIntExtra("practiceTypeId", 0);
                mTvMaterVersion.setText(materVersion);
                mTvVolumeVersion.setText(volumeVersion);
                mTlTitle.setTitle(subjectName + "竞技场");

                // Reads the same extra again, so this loads the section just stored in
                // levelSectionId.
                presenter.loadLevelChapters(data.getIntExtra("levelSectionId", 0));
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Bounds check, because the list may have been reloaded with fewer items while the
            // child screen was open.
            if (clickedPosition < levels.size()) {
                PracticeSubjectDetail detail = levels.get(clickedPosition);
                // Keeps the current star count when there is no result intent or no starNum extra.
                // For example, own stars 1 and starNum 3 makes it 3.
                detail.setOwnStars(data != null ? data.getIntExtra("starNum", detail.getOwnStars()) : detail.getOwnStars());
            }
        }

    }

}
