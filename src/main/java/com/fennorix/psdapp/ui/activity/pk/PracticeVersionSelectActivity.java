/*
 * Lists the textbook versions and their volumes for one practice type and lets the user pick a
 * volume. The presenter loads the versions, and showVersions expands the groups and marks the
 * current volume before refreshing the shared list. When the user confirms, onRightClick either
 * hands the choice back to the caller or opens the detail screen, depending on the "intentType"
 * extra. Pull-to-refresh and the empty view's retry button both reload the same practice type.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PracticeVersionView;
import com.fennorix.psdapp.bean.pk.MaterVersion;
import com.fennorix.psdapp.bean.pk.VolumeVersion;
import com.fennorix.psdapp.presenter.pk.PracticeVersionSelectPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.PracticeVersionAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class PracticeVersionSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PracticeVersionView, PracticeVersionAdapter.VersionClickListener, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.lv_practice_version)
    RefreshListViewL mLvPracticeVersion;
    @Bind(R.id.mv_empty_version)
    MEmptyView mEmptyVersion;
    int practiceTypeId;
    String subjectName;
    private PracticeVersionSelectPresenter presenter;
    private List<MaterVersion> versions = new ArrayList<>();
    private PracticeVersionAdapter adapter;
    /**
     * The section the caller is showing now; in "through" mode showVersions pre-selects the volume
     * with this id.
     */
    int levelSectionId;
    /**
     * Read in onRightClick and showVersions; those branches act only on the values "through" and
     * "subject".
     */
    String intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_version_select);
        practiceTypeId = getIntent().getIntExtra("practiceTypeId", 0);
        subjectName = getIntent().getStringExtra("subjectName");
        levelSectionId = getIntent().getIntExtra("levelSectionId", 0);
        intentType = getIntent().getStringExtra("intentType");
        initEmptyView();
        adapter = new PracticeVersionAdapter(this, versions);
        adapter.setVersionClickListener(this);
        mLvPracticeVersion.setAdapter(adapter);
        mLvPracticeVersion.setOnRefresh(this);
        mLvPracticeVersion.setOnLoadMoreListener(this);
        presenter = new PracticeVersionSelectPresenter(this);
        presenter.loadVersions(practiceTypeId);
    }

    @Override
    public void onRightClick(View view) {
        VolumeVersion volumeVersion = adapter.getSelectedVolume();
        // A levelSectionId of 0 means no volume has been chosen, so the screen stays open and
        // shows a message.
        if (volumeVersion.getLevelSectionId() == 0) {
            showMessage("请选择一个版本分册");
        } else {
            Intent intent = new Intent(this, PracticeSubjectDetailActivity.class);
            intent.putExtra("levelSectionId", volumeVersion.getLevelSectionId());
            intent.putExtra("volumeVersionName", volumeVersion.getName());
            intent.putExtra("materVersionName", volumeVersion.getMaterVersionName());
            intent.putExtra("practiceTypeId", practiceTypeId);
            intent.putExtra("subjectName", subjectName);
            // "through": return the choice to the caller; "subject": open the detail screen
            if (intentType.equals("through")) {
                setResult(RESULT_OK, intent);
            } else if (intentType.equals("subject")) {
                startActivity(intent);
            }
            // The screen closes after either branch, so the caller or the new detail screen takes
            // over.
            finish();
        }
    }

    private void initEmptyView() {
        mEmptyVersion.setBindView(mLvPracticeVersion);
        mEmptyVersion.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyVersion.showLoading();
                presenter.loadVersions(practiceTypeId);
            }
        });
    }

    @Override
    public void showVersions(List<MaterVersion> materVersionList) {
        // In "subject" mode every group is expanded and nothing is pre-selected, so the user must
        // pick a volume before confirming.
        if (intentType.equals("subject")) {
            for (MaterVersion materVersion : materVersionList) {
                materVersion.setShowVolume(true);
            }
        } else {
            for (MaterVersion materVersion : materVersionList) {
                // break leaves only the inner loop, so every group is still searched. If the
                // current id appears in several groups, each match is marked and the last one
                // becomes the adapter's selection.
                for (VolumeVersion volumeVersion : materVersion.getLevelSectionList()) {
                    if (volumeVersion.getLevelSectionId() == levelSectionId) {
                        volumeVersion.setSelected(true);
                        materVersion.setShowVolume(true);
                        // The group name is copied onto the volume because onRightClick sends it
                        // back as "materVersionName".
                        volumeVersion.setMaterVersionName(materVersion.getName());
                        adapter.setSelectedVolume(volumeVersion);
                        break;
                    }
                }
            }
        }
        // The list the adapter holds is refilled in place rather than replaced.
        versions.clear();
        versions.addAll(materVersionList);
        adapter.notifyDataSetChanged();
        mEmptyVersion.showContent();
        mLvPracticeVersion.stopRefresh();
    }

    @Override
    public void showError() {
        mEmptyVersion.showError();
        mLvPracticeVersion.stopRefresh();
    }

    @Override
    public void showEmpty() {
        mEmptyVersion.showEmpty();
    }

    @Override
    public void onLoadMore() {
        mLvPracticeVersion.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        presenter.loadVersions(practiceTypeId);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (mLvPracticeVersion != null) {
            mLvPracticeVersion.setEnabled(enabled);
        }
    }
}
