/*
 * Lists practice subjects and sends the user into one. PracticeSubjectPresenter.loadSubjects fills
 * subjects, the list the adapter reads, through PracticeSubjectView callbacks that also stop
 * pull-to-refresh and switch MEmptyView between the list, loading, error and empty states. Loads
 * start in onCreate, on pull-to-refresh, on the empty view's button and on an EduEvent with code
 * 12023. A click on an available subject checks presenter.lastPracticeList: a subject never
 * practised opens version selection, while one already practised opens its detail page with the
 * saved version names. Lacking permission shows a dialog whose only button closes the screen, and
 * destroying the screen posts an EduEvent with code 12037.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PracticeSubjectView;
import com.fennorix.psdapp.student.pk.home.PracticeSubject;
import com.fennorix.psdapp.student.pk.home.PracticeUserLastList;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.presenter.pk.PracticeSubjectPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.pk.home.PracticeSubjectDetailActivity;
import com.fennorix.psdapp.student.pk.home.PracticeSubjectListAdapter;
import com.fennorix.psdapp.student.pk.home.PracticeVersionSelectActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：科目页
 */
public class PracticeSubjectListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, PracticeSubjectView, LoadMoreListView.OnLoadMoreListener{

    /**
     * Package-visible so PracticeSubjectListActivity$$ViewBinder can assign it.
     */
    @Bind(R.id.lv_select_subject)
    RefreshListViewL mLvSelectSubject;

    @Bind(R.id.mv_empty_subject)
    MEmptyView mEmptySubject;

    private PracticeSubjectPresenter presenter;
    private PracticeSubjectListAdapter subjectAdapter;

    /**
     * Built once in initDialog and shown by onNoPermission.
     */
    private AlertDialog permissionDialog;
    /**
     * Shared with subjectAdapter and refilled in place; onItemClick indexes it by list position.
     */
    private List<PracticeSubject> subjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_subject_list);
        presenter = new PracticeSubjectPresenter(this);
        // The dialog and empty view are set up before any load, so the callbacks from loadSubjects
        // find them ready.
        initDialog();
        initEmptyView();
        mLvSelectSubject.setOnRefresh(this);
        mLvSelectSubject.setOnLoadMoreListener(this);
        mLvSelectSubject.setOnItemClickListener(this);
        subjectAdapter = new PracticeSubjectListAdapter(this,subjects);
        mLvSelectSubject.setAdapter(subjectAdapter);
        presenter.loadSubjects();
    }

    private void initDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PracticeSubjectListActivity.this.finish();
            }
        };

        // Not cancelable by the back key or an outside touch, so the only way out is the button,
        // which finishes the activity.
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage("您没有权限使用练习功能")
                .setPositiveButton("取消", onClickListener).create();
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
    }

    private void initEmptyView() {
        mEmptySubject.setBindView(mLvSelectSubject);
        mEmptySubject.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptySubject.showLoading();
                presenter.loadSubjects();
            }
        });
    }

    /**
     * EventBus calls methods of this name on the main thread for posted EduEvents while this
     * object is registered; only code 12023 reloads the subjects.
     */
    public void onEventMainThread(EduEvent event) {
        if (12023 == event.getCode()) {
            presenter.loadSubjects();

        }
    }

    @Override
    public void onLoadSubjectsSuccess(List<PracticeSubject> subjectList) {
        // Copies the result into the adapter's list, then shows the list in place of the empty
        // view and ends the refresh.
        subjects.clear();
        subjects.addAll(subjectList);
        subjectAdapter.notifyDataSetChanged();
        mEmptySubject.showBindView();
        mLvSelectSubject.stopRefresh();
    }

    @Override
    public void onLoadSubjectsError() {
        mEmptySubject.showError();
        mLvSelectSubject.stopRefresh();
    }

    @Override
    public void onNoPermission() {
        // The list stays visible behind the dialog, which ends the screen when its button is
        // pressed.
        permissionDialog.show();
        mEmptySubject.showBindView();
        mLvSelectSubject.stopRefresh();
    }

    @Override
    public void onSubjectsNoNetwork() {
        // A missing network shows the same error state as a failed request.
        mEmptySubject.showError();
        mLvSelectSubject.stopRefresh();
    }

    @Override
    public void onSubjectsEmpty() {
        mEmptySubject.showEmpty();
        mLvSelectSubject.stopRefresh();
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PracticeRankActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Load-more finishes at once; subjects come only from loadSubjects.
        mLvSelectSubject.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        presenter.loadSubjects();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        //判断科目是否可用
        if (subjects.get(position).getIsAvailable() == 1) {
            //判断该科目有没有进入过
            boolean isNew = true;
            // These defaults are used when no earlier practice of this subject is found.
            String materVersionName = "";
            String volumeVersionName = "";
            int levelSectionId = 0;
            // Takes the first entry whose practice type id equals the subject id. For example,
            // subject id 3 with an entry of practiceTypeId 3 marks the subject as not new and
            // copies that entry's version name, section name and section id.
            for (PracticeUserLastList list : presenter.lastPracticeList) {
                if (list.getPracticeTypeId() == subjects.get(position).getSubjectId()) {
                    isNew = false;
                    materVersionName = list.getLevelVersionName();
                    volumeVersionName = list.getLevelSectionName();
                    levelSectionId = list.getLevelSectionId();
                    break;
                }
            }
            //进入新科目
            if (isNew) {
                // A first visit goes to version selection with intentType "subject", the subject
                // id and the subject name.
                intent.setClass(this, PracticeVersionSelectActivity.class);
                intent.putExtra("intentType", "subject");
                intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                intent.putExtra("subjectName", subjects.get(position).getSubjectName());
            } //进入已选过版本的科目
            else {
                // A repeat visit skips selection and opens the detail page with the saved section
                // id and version names.
                intent.setClass(this, PracticeSubjectDetailActivity.class);
                intent.putExtra("levelSectionId", levelSectionId);
                intent.putExtra("subjectName", subjects.get(position).getSubjectName());
                intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                intent.putExtra("materVersionName", materVersionName);
                intent.putExtra("volumeVersionName", volumeVersionName);
            }
            startActivity(intent);
        } else {
            // Any isAvailable value other than 1 blocks entry with a toast.
            showToast("此科目不可使用");
        }
    }

    /**
     * 功能描述：销毁界面时发送事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EduEvent subscribers on the default EventBus receive this on every destroy, including
        // one caused by the permission dialog finishing the screen.
        EduEvent event = new EduEvent(12037);
        EventBus.getDefault().post(event);
    }
}
