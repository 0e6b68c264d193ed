/*
 * Shows the textbook versions for one practice type and lets the student pick one volume inside a
 * version. On create it reads the practice type, subject, current volume id and mode from the
 * intent, wires the list adapter, and asks the presenter to load versions. The presenter answers
 * through showVersions, showEmpty or showError. The adapter keeps the chosen volume, and the right
 * click reads it back to either return it as a result or open the subject detail screen, depending
 * on the mode. While a volume pager inside a row is being swiped, the adapter turns the outer list
 * off through setListEnabled.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

public class PracticeVersionSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, PracticeVersionSelectAdapter.PracticeVersionSelectCallBack, PracticeVersionSelectView {

    @BindView(R.id.lv_practice_version)
    RefreshListViewL mLvPracticeVersion;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    /**
     * Holds the current volume selection; showVersions seeds it and onRightClick reads it back.
     */
    private PracticeVersionSelectAdapter adapter;

    private PracticeVersionSelectPresenter presenter;

    /**
     * This same list object is handed to the adapter, so showVersions refills it in place instead
     * of assigning a new list.
     */
    private List<MaterVersion> materVersions = new ArrayList<MaterVersion>();

    int practiceTypeId;
    String subjectName;

    /**
     * Id of the volume already chosen, used outside "subject" mode to preselect it; 0 when the
     * extra is absent.
     */
    int levelSectionId;
    /**
     * Expected to be "through" or "subject"; any other value makes onRightClick just finish and
     * showVersions take the preselect path.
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

        setupPageState();

        adapter = new PracticeVersionSelectAdapter(this, materVersions);
        adapter.setCallBack(this);
        mLvPracticeVersion.setAdapter(adapter);
        mLvPracticeVersion.setOnRefresh(this);
        mLvPracticeVersion.setOnLoadMoreListener(this);

        presenter = new PracticeVersionSelectPresenter(this);
        // Results arrive later through showVersions, showEmpty or showError.
        presenter.loadVersions(practiceTypeId);
    }

    @Override
    public void onRightClick(View rightView) {
        // getSelectedVolume never returns null; before anything is picked it is an empty
        // VolumeVersion with id 0, which this check treats as no selection.
        VolumeVersion version = adapter.getSelectedVolume();
        if(version.getLevelSectionId() == 0){
            showToast2("请选择一个版本分册");
        } else {
            Intent intent = new Intent(this, PracticeSubjectDetailActivity.class);
            intent.putExtra("levelSectionId", version.getLevelSectionId());
            intent.putExtra("volumeVersionName", version.getName());
            intent.putExtra("materVersionName", version.getMaterVersionName());
            intent.putExtra("practiceTypeId", practiceTypeId);
            intent.putExtra("subjectName", subjectName);

            // "through" hands the chosen volume back to the caller as the result, and "subject"
            // opens the detail screen with it; in every mode this screen then finishes.
            if(intentType.equals("through")){
                setResult(RESULT_OK, intent);
            } else if(intentType.equals("subject")) {
                startActivity(intent);
            }
            finish();
        }

    }

    private void setupPageState() {
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry from the error or empty page: show loading, then reload the same practice
                // type.
                mPageState.showLoading();
                presenter.loadVersions(practiceTypeId);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void showVersions(List<MaterVersion> versions) {
        // In "subject" mode every version starts expanded and nothing is preselected.
        if(intentType.equals("subject")){
            for(MaterVersion version : versions){
                version.setShowVolume(true);
            }
        } else {
            // 选中当前册
            for(MaterVersion version : versions){
                // Marks the volume whose id matches the incoming levelSectionId as selected,
                // expands its version, tags it with the version name and makes it the adapter's
                // selection. The break ends only the inner loop, so the scan continues through the
                // remaining versions.
                for(VolumeVersion volume : version.getLevelSectionList()){
                    if(volume.getLevelSectionId() == levelSectionId){
                        volume.setSelected(true);
                        version.setShowVolume(true);

                        volume.setMaterVersionName(version.getName());
                        adapter.setSelectedVolume(volume);
                        break;
                    }
                }
            }
        }

        // The list is refilled only after the flags are set, so the redraw shows them.
        materVersions.clear();
        materVersions.addAll(versions);
        adapter.notifyDataSetChanged();
        mPageState.showSuccess();
        mLvPracticeVersion.stopRefresh();
    }

    @Override
    public void showError() {
        mPageState.showError();
        mLvPracticeVersion.stopRefresh();
    }

    @Override
    public void showEmpty() {
        mPageState.showEmpty();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so the load-more request is completed at once.
        mLvPracticeVersion.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list; showVersions or showError then stops the refresh
        // indicator.
        presenter.loadVersions(practiceTypeId);
    }

    @Override
    public void setListEnabled(boolean enabled) {
        // The adapter calls this whenever a volume pager's scroll state changes, passing false
        // while the pager is not idle; the null check covers a call after the bound view was
        // cleared.
        if (null != mLvPracticeVersion) {
            mLvPracticeVersion.setEnabled(enabled);
        }
    }

}
