/*
 * Shows the levels of one practice level section in a grid and lets the user open an available
 * level or switch the textbook version. onCreate reads the section and version names from the
 * launching intent, shows them, and asks the presenter to load the levels; the presenter answers
 * through showDetails or showError. The version picker and the level screen report back through
 * onActivityResult with request codes 1002 and 100. The details list is shared with the grid
 * adapter and is only ever changed in place.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PracticeSubjectDetailView;
import com.fennorix.psdapp.bean.pk.PracticeSubjectDetail;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.pk.PracticeSubjectDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.PracticeSubjectDetailAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.MEmptyView;

import java.util.ArrayList;
import java.util.List;

public class PracticeSubjectDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PracticeSubjectDetailView {
    @Bind(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @Bind(R.id.tv_mater_version)
    TextView mTvMaterVersion;
    @Bind(R.id.tv_volume_version)
    TextView mTvVolumeVersion;
    @Bind(R.id.tv_change_version)
    TextView mTvChangeVersion;
    @Bind(R.id.gv_practice_level)
    GridView mGvPracticeLevel;
    @Bind(R.id.mv_practice_subject_detail)
    MEmptyView mEmptySubjectDetail;
    /**
     * The section whose levels are shown; it is replaced when a new version is picked and reused
     * for every reload.
     */
    int levelSectionId;
    String subjectName;
    int practiceTypeId;//习题类型
    private PracticeSubjectDetailPresenter presenter;
    private PracticeSubjectDetailAdapter adapter;
    private List<PracticeSubjectDetail> details = new ArrayList<>();
    /**
     * Set in onItemClick so the result for request 100 updates the level that was opened.
     */
    private int selectedPosition;//当前选中位置
    /**
     * Passed on to the level screen; it is 1 unless the launching intent supplies "mapType".
     */
    int mapType = 1;//关卡地图类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_subject_detail);
        // A missing extra gives 0, and that value is still passed to loadSubjectDetail.
        levelSectionId = getIntent().getIntExtra("levelSectionId", 0);
        String materVersionName = getIntent().getStringExtra("materVersionName");
        String volumeVersionName = getIntent().getStringExtra("volumeVersionName");
        subjectName = getIntent().getStringExtra("subjectName");
        practiceTypeId = getIntent().getIntExtra("practiceTypeId", 0);
        mapType = getIntent().getIntExtra("mapType", 1);
        mTvMaterVersion.setText(materVersionName);
        mTvVolumeVersion.setText(volumeVersionName);
        mTlTitle.setTitle(subjectName + "竞技场");
        // The adapter is given the same details list, so the in-place clear and addAll in
        // showDetails change what the grid shows. initEmptyView runs before the first load so the
        // retry button already works if that load fails.
        presenter = new PracticeSubjectDetailPresenter(this);
        adapter = new PracticeSubjectDetailAdapter(this, details);
        mGvPracticeLevel.setAdapter(adapter);
        mGvPracticeLevel.setOnItemClickListener(this);
        initEmptyView();
        presenter.loadSubjectDetail(levelSectionId);
    }

    /**
     * Request code 1002 is the one onActivityResult expects here. The extra "through" makes the
     * version picker return its choice with setResult instead of opening a second detail screen.
     */
    @OnClick(R.id.rl_change_version)
    public void onClick() {
        Intent intent = new Intent(this, PracticeVersionSelectActivity.class);
        intent.putExtra("practiceTypeId", practiceTypeId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("levelSectionId", levelSectionId);
        intent.putExtra("intentType", "through");
        startActivityForResult(intent, 1002);
    }

    /**
     * The retry button shows the loading state and reloads the current levelSectionId. That is the
     * updated value when a different version was picked earlier.
     */
    private void initEmptyView() {
        mEmptySubjectDetail.setBindView(mGvPracticeLevel);
        mEmptySubjectDetail.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptySubjectDetail.showLoading();
                presenter.loadSubjectDetail(levelSectionId);
            }
        });
    }

    /**
     * Posts an EventMessage with code 12023, then swaps the list contents without replacing the
     * list, so the adapter keeps its reference. For example, three returned levels get indexes 1,
     * 2 and 3 before the grid is refreshed.
     */
    @Override
    public void showDetails(List<PracticeSubjectDetail> practiceSubjectDetails) {
        EventMessage eventMessage = new EventMessage(12023);
        EventBus.getDefault().post(eventMessage);
        details.clear();
        details.addAll(practiceSubjectDetails);
        // levels are numbered from 1 in display order
        for (int i = 0; i < details.size(); i++) {
            details.get(i).setIndex(i + 1);
        }
        adapter.notifyDataSetChanged();
        mEmptySubjectDetail.showContent();
    }

    @Override
    public void showLoading() {
        mEmptySubjectDetail.showError();
    }

    /**
     * Posts the same 12023 message as showDetails, so listeners hear of the end of a load whether
     * it succeeded or failed.
     */
    @Override
    public void showError() {
        EventMessage eventMessage = new EventMessage(12023);
        EventBus.getDefault().post(eventMessage);
        mEmptySubjectDetail.showEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check keeps get() within the list. Only getIsAvailable() == 1 opens a level;
        // any other value, or a position outside the list, shows a message instead.
        if (position < details.size() && details.get(position).getIsAvailable() == 1) {
            showToast("400028");
            selectedPosition = position;
            Intent intent = new Intent(this, KnowledgePointListActivity.class);
            intent.putExtra("levelChapterId", details.get(position).getLevelChapterId());
            intent.putExtra("name", details.get(position).getName());
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("mapType", mapType);
            // Request code 100 is matched in onActivityResult, which writes the returned star
            // count into the item at selectedPosition.
            startActivityForResult(intent, 100);
        } else {
            showMessage("此关卡不能使用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a null result leaves the current section and its labels unchanged.
        // mapType is not read from the result and keeps its earlier value.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                levelSectionId = data.getIntExtra("levelSectionId", 0);
                String materVersionName = data.getStringExtra("materVersionName");
                String volumeVersionName = data.getStringExtra("volumeVersionName");
                subjectName = data.getStringExtra("subjectName");
                practiceTypeId = data.getIntExtra("practiceTypeId", 0);
                mTvMaterVersion.setText(materVersionName);
                mTvVolumeVersion.setText(volumeVersionName);
                mTlTitle.setTitle(subjectName + "竞技场");
                // Reads the same "levelSectionId" extra that was stored above, so the load and
                // later retries use the same section.
                presenter.loadSubjectDetail(data.getIntExtra("levelSectionId", 0));
            }

        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // The index is checked again because a reload may have replaced the list with fewer
            // items since the level was opened.
            if (selectedPosition < details.size()) {
                PracticeSubjectDetail detail = details.get(selectedPosition);
                // When "starNum" is missing or data is null, the item keeps its current star
                // count.
                detail.setOwnStars(data != null ? data.getIntExtra("starNum", detail.getOwnStars()) : detail.getOwnStars());
            }
        }
    }

    /**
     * EventBus calls this on the main thread when a message arrives. Only code 12024 triggers a
     * reload, and it uses the current levelSectionId.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 12024) {
            presenter.loadSubjectDetail(levelSectionId);
        }
    }
}
