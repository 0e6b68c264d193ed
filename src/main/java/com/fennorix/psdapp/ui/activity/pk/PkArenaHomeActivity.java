/*
 * Shows the PK arena's subject list with the user's star, PK and strength counters, and routes
 * taps to practice, ranking, history and mall screens. onCreate wires up the presenter, which
 * reports back through the PkArenaHomeView callbacks; these fill the shared subjects list and
 * switch mEmptyDataView between content, empty and error states. The counters are rewritten from
 * PkStateManager's cached user info on resume, after a successful mall result and on event 12069,
 * or from a PkUserInfo the presenter passes in. Tapping an available subject either resumes the
 * last practiced section found in presenter.lastPracticeList or opens version selection.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.fennorix.android.util.ConvertUtil;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.pk.PkArenaHomeView;
import com.fennorix.psdapp.bean.pk.PkUserInfo;
import com.fennorix.psdapp.bean.pk.PkUserInfoBusiness;
import com.fennorix.psdapp.bean.pk.PracticeSubject;
import com.fennorix.psdapp.bean.pk.PracticeUserLastList;
import com.fennorix.psdapp.common.app.EventMessage;
import com.fennorix.psdapp.common.app.PkStateManager;
import com.fennorix.psdapp.presenter.pk.PkArenaHomePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.pk.SubjectAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * PK竞技场的科目选择界面
 */
public class PkArenaHomeActivity extends BaseLoadingActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, PkArenaHomeView, LoadMoreListView.OnLoadMoreListener {

    /**
     * Created in onCreate with this activity as both context and attached view; every subject
     * load, retry and refresh goes through it.
     */
    private PkArenaHomePresenter presenter;
    @Bind(R.id.lv_select_subject)
    ListView mLvSelectSubject;
    @Bind(R.id.tv_start)
    HKFontTextView tvStartCount;
    @Bind(R.id.tv_pk_count)
    HKFontTextView tvPkCount;
    @Bind(R.id.tv_tili_count)
    HKFontTextView tvStrengthCount;
    @Bind(R.id.load_view)
    EmptyDataView mEmptyDataView;
    @Bind(R.id.ll_bind)
    LinearLayout mLlBindView;
    /**
     * Shared with subjectAdapter; onSubjectsLoaded clears and refills it in place so the adapter
     * keeps the same reference, and onItemClick indexes into it directly.
     */
    private List<PracticeSubject> subjects = new ArrayList<>();
    private SubjectAdapter subjectAdapter;
    private AlertDialog noPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena_subject_select);
        presenter = new PkArenaHomePresenter(this);
        presenter.attachView(this);
        initNoPermissionDialog();
        mLvSelectSubject.setOnItemClickListener(this);
        setClickListener(R.id.iv_to_pk_rank, this);
        setClickListener(R.id.iv_to_pk_zj, this);
        setClickListener(R.id.iv_to_pk_shop, this);
        setClickListener(R.id.iv_to_through_rank, this);
        setClickListener(R.id.iv_pk_more, this);
        setClickListener(R.id.iv_tili_more, this);

        subjectAdapter = new SubjectAdapter(this, subjects);
        // The footer is added before setAdapter because ListView rejects later footers on older
        // platform versions; the footer row's position then equals subjects.size(), which
        // onItemClick guards against.
        View footer = LayoutInflater.from(this).inflate(R.layout.pk_area_home_footer, null);
        mLvSelectSubject.addFooterView(footer);
        presenter.loadSubjects();
        mLvSelectSubject.setAdapter(subjectAdapter);
        mLvSelectSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Ties the state view to the content container so it can swap between them; its retry
        // button repeats the subject load.
        mEmptyDataView.setBindView(mLlBindView);
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadSubjects();
            }
        });
        initLoadingView(mEmptyDataView, mLlBindView);
    }

    private void initNoPermissionDialog() {
        // Non-cancelable dialog whose only button finishes the activity, so a user without
        // permission cannot stay on this screen.
        noPermissionDialog = new AlertDialog.Builder(this).setMessage("您没有权限使用练习功能")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create();
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.setCanceledOnTouchOutside(false);
    }

    // 12023 reloads the subject list, 12069 refreshes the star/PK/strength counters
    public void onEventMainThread(EventMessage message) {
        if (message.getType() == 12023) {
            presenter.loadSubjects();
        } else if (message.getType() == 12069) {
            PkUserInfoBusiness userInfo = PkStateManager.getUserInfo();
            // With no cached user info the counters keep their previous text.
            if (userInfo == null) {
                return;
            }
            tvStartCount.setText(ConvertUtil.formatCount(userInfo.getStarts()));
            tvPkCount.setText(ConvertUtil.formatCount(userInfo.getFight()));
            tvStrengthCount.setText(ConvertUtil.formatCount(userInfo.getStrength()));
        }
    }

    @Override
    public void onSubjectsLoaded(List<PracticeSubject> list) {
        // Even an empty list ends in showContentView here; the empty state comes only from
        // onNoData.
        subjects.clear();
        subjects.addAll(list);
        subjectAdapter.notifyDataSetChanged();
        mEmptyDataView.showContentView();
    }

    @Override
    public void onLoadFailed() {
        mEmptyDataView.showErrorView();
    }

    @Override
    public void onNoPermission() {
        noPermissionDialog.show();
    }

    @Override
    public void onRequestError() {
        mEmptyDataView.showErrorView();
    }

    @Override
    public void onUserInfoLoaded(PkUserInfo pkUserInfo) {
        tvStartCount.setText(pkUserInfo.getStartCount());
        tvPkCount.setText(pkUserInfo.getPkCount());
        tvStrengthCount.setText(pkUserInfo.getStrengthCount());
    }

    @Override
    public void onNoData() {
        mEmptyDataView.showEmptyView();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer row, so a footer tap does
        // nothing; for example, with 3 subjects the footer sits at position 3.
        if (position >= subjects.size()) {
            return;
        }
        Intent intent = new Intent();
        String volumeName = "";
        String materName = "";
        int volumeId = 0;
        // Only subjects flagged 1 open a screen; any other value shows a toast instead.
        if (subjects.get(position).getIsAvailable() == 1) {
            boolean flag = false;
            // Finds the user's last practice record for this subject by matching its practice type
            // id to the subject id; the first match supplies the section id and names.
            for (PracticeUserLastList levelInfo : presenter.lastPracticeList) {
                if (levelInfo.getPracticeTypeId() == (subjects.get(position).getSubjectId())) {
                    flag = true;
                    volumeId = levelInfo.getLevelSectionId();
                    volumeName = levelInfo.getLevelSectionName();
                    materName = levelInfo.getLevelVersionName();
                    break;
                }
            }

            if (flag) {
                intent.setClass(this, PracticeSubjectDetailActivity.class);
                intent.putExtra("levelSectionId", volumeId);
                intent.putExtra("subjectName", subjects.get(position).getSubjectName());
                intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                // mapType is the one-based list position, so the third subject (position 2) sends
                // 3; reordering the subjects changes this value.
                intent.putExtra("mapType", position + 1);
                intent.putExtra("materVersionName", materName);
                intent.putExtra("volumeVersionName", volumeName);
            } else {
                // Without a record, the user is sent to version selection for the subject, tagged
                // with intentType subject.
                intent.setClass(this, PracticeVersionSelectActivity.class);
                intent.putExtra("intentType", "subject");
                intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                intent.putExtra("subjectName", subjects.get(position).getSubjectName());
            }
            startActivity(intent);
        } else {
            showToast("此科目不可使用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts an EventMessage of type 12037 after the base teardown, so subscribers are notified
        // when this activity is destroyed.
        EventMessage eventMessage = new EventMessage(12037);
        EventBus.getDefault().post(eventMessage);
    }

    //刷新
    @Override
    public void onRefresh() {
        presenter.loadSubjects();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_pk_rank:
                //跳到PK排行
                openActivity(PkRankListActivity.class);
                break;
            case R.id.iv_to_pk_zj:
                //跳到PK战绩
                openActivity(PkHistoryActivity.class);
                break;
            // The shop button and both more buttons open the same mall screen with request code
            // 100, which onActivityResult matches to refresh the counters.
            case R.id.iv_to_pk_shop:
            case R.id.iv_tili_more:
            case R.id.iv_pk_more:
                Intent intent = new Intent();
                intent.setClass(this, AthleticMallActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_to_through_rank:
                //跳到闯关排行
                openActivity(BreakThroughRankActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful mall result refreshes the counters; other request codes or a cancelled
        // result leave them as they are.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            PkUserInfoBusiness userInfo = PkStateManager.getUserInfo();
            if (userInfo == null) {
                return;
            }
            tvStartCount.setText(ConvertUtil.formatCount(userInfo.getStarts()));
            tvPkCount.setText(ConvertUtil.formatCount(userInfo.getFight()));
            tvStrengthCount.setText(ConvertUtil.formatCount(userInfo.getStrength()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume picks up changes made to PkStateManager's cached info while
        // another screen was in front.
        PkUserInfoBusiness userInfo = PkStateManager.getUserInfo();
        if (userInfo != null) {
            tvStartCount.setText(ConvertUtil.formatCount(userInfo.getStarts()));
            tvPkCount.setText(ConvertUtil.formatCount(userInfo.getFight()));
            tvStrengthCount.setText(ConvertUtil.formatCount(userInfo.getStrength()));
        }
    }
}
