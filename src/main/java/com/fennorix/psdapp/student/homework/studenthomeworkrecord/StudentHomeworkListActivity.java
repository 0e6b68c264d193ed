/*
 * Screen that lists a student's homework with pull-to-refresh, load-more paging and a
 * subject/state filter panel. The activity holds the current subjectId and stateType and passes
 * them to StudentHomeworkPresenter.loadHomeworks in "refreshdata" or "loadmore" mode. The
 * presenter answers through the StudentHomeworkView callbacks, which switch between the list and
 * the page state view, enable the filter button again and hand data to StudentHomeworkListAdapter.
 * A refresh replaces the adapter data, while load-more appends to it. Refreshes start on create,
 * on the retry button, on filter confirmation, on pull-down and on EduEvent code 12019.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.bean.HomeworkState;
import com.fennorix.psdapp.student.homework.view.HomeworkListSubjectView;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.util.List;

/**
 * 功能说明：学生作业查看列表页
 */
public class StudentHomeworkListActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, StudentHomeworkView {

    @BindView(R.id.iv_filter)
    ImageView mIvFilter;
    @BindView(R.id.lv_stu_homework)
    RefreshListViewL mLvStuHomework;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.sb_subject_filter)
    HomeworkListSubjectView mHomeworkListSubjectView;
    private StudentHomeworkListAdapter adapter;
    private StudentHomeworkPresenter presenter;
    /**
     * Together with stateType "0", this empty subject id is the filter used for the first load,
     * before the filter panel reports any choice.
     */
    private String subjectId = "";
    private String stateType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to tint the status bar is printed and ignored, so onCreate still goes on to
        // set the layout.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_student_homework_list);
        showAdError();
        initListeners();
    }

    /**
     * Reads the "isshowback" extra, default false, into showBack, which also governs onKeyDown,
     * and shows or hides the back button to match. It then creates the presenter, starts the first
     * refresh load and attaches an adapter that starts with null data.
     */
    private void showAdError() {
        showBack = getIntent().getBooleanExtra("isshowback", false);
        if (showBack) {
            mBtnBack.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.GONE);
        }
        presenter = new StudentHomeworkPresenter(this,this);
        presenter.loadHomeworks(subjectId, stateType, "refreshdata");
        adapter = new StudentHomeworkListAdapter(this, null);
        mLvStuHomework.setAdapter(adapter);
    }

    /**
     * subject and state start from the panel's defaults, but subjectId and stateType keep their
     * initial values until onConfirm runs.
     */
    private void initListeners() {
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeworks(subjectId, stateType, "refreshdata");
            }

            @Override
            public void onSkip() {
                // Opens PkArenaHomeActivity, then posts EduEvent 12066 on the default EventBus
                // 1500 ms later, through a Handler bound to this thread's looper.
                Intent intent = new Intent(StudentHomeworkListActivity.this, PkArenaHomeActivity.class);
                startActivity(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EduEvent(12066));
                    }
                }, 1500);
            }
        });
        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);
        mIvFilter.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        subject = mHomeworkListSubjectView.getDefaultSubject();
        state = mHomeworkListSubjectView.getDefaultState();
        mHomeworkListSubjectView.setHomeworkListSubjectListener(new HomeworkListSubjectView.HomeworkListSubjectListener() {
            @Override
            public void onConfirm(HomeworkSubject newSubject, HomeworkState newState) {
                // Confirming the filter stores both choices and reloads from the first page with
                // the new subject id and state type.
                subject = newSubject;
                state = newState;
                subjectId = subject.getSubjectId();
                stateType = state.getType();
                presenter.loadHomeworks(subjectId, stateType, "refreshdata");
            }
        });
    }

    private HomeworkSubject subject;
    private HomeworkState state;
    private boolean showBack;

    private StudentHomework pendingHomework;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1002 with RESULT_OK and non-null data, marks pendingHomework's isDone as
        // "2", stores the "haID" extra as its answer id and redraws the list. Other request codes,
        // cancelled results or a null pendingHomework change nothing.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && data != null && pendingHomework != null) {
                //只更新提交状态
                pendingHomework.setIsDone("2");
                pendingHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
                adapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * 收到刷新事件时重新加载列表
     */
    public void onEventMainThread(EduEvent eduEvent) {
        // greenrobot EventBus delivers events to methods named onEventMainThread on the main
        // thread. Only code 12019 causes a reload here, and every other code is ignored.
        if (eduEvent.getCode() == 12019) {
            onRefresh();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter://显示或者隐藏筛选框
                if(mHomeworkListSubjectView.getVisibility() == View.GONE){
                    mHomeworkListSubjectView.setVisibility(View.VISIBLE);
                }else{
                    mHomeworkListSubjectView.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }

    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        presenter.loadHomeworks(subjectId, stateType, "refreshdata");
        PlayUtil.stop();
    }

    @Override
    public void onLoadMore() {
        // The list's load-more state is reset right after the request is issued, not when the page
        // arrives.
        presenter.loadHomeworks(subjectId, stateType, "loadmore");
        mLvStuHomework.onLoadMoreComplete();
    }

    /**
     * Refresh result: the adapter contents are replaced rather than extended, and the pull
     * indicator is ended.
     */
    @Override
    public void onDataLoaded(List<StudentHomeworkNew> data) {
        mIvFilter.setEnabled(true);
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        adapter.setData(data);
    }

    /**
     * Paging result: the data is appended to the adapter, and unlike onDataLoaded this callback
     * does not call stopRefresh.
     */
    @Override
    public void onMoreDataLoaded(List<StudentHomeworkNew> data) {
        mIvFilter.setEnabled(true);
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        adapter.addData(data);
    }

    /**
     * A failed refresh hides the list, shows the error state, whose retry runs a new refresh, and
     * empties the adapter.
     */
    @Override
    public void onLoadFailed() {
        mIvFilter.setEnabled(true);
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        adapter.clearData();
    }

    /**
     * A failed page load keeps the rows already shown and only shows a toast.
     */
    @Override
    public void onLoadMoreFailed() {
        mIvFilter.setEnabled(true);
        showToast2("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void onNoMoreData() {
        mIvFilter.setEnabled(true);
        showToast2("没有新的作业呦!");

    }

    /**
     * Same steps as onLoadFailed, but it shows the no-homework state instead of the error state.
     */
    @Override
    public void onEmpty() {
        mIvFilter.setEnabled(true);
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showNoHomework();
        adapter.clearData();
    }

    @Override
    public void showRefreshing() {
        mStateView.showLoading();
        mIvFilter.setEnabled(false);
    }

    @Override
    protected void onPause() {
        // Leaving the foreground hides the filter panel and calls PlayUtil.stop, as onRefresh
        // does.
        super.onPause();
        mHomeworkListSubjectView.setVisibility(View.GONE);
        PlayUtil.stop();
    }

    @Override
    protected void onResume() {
        // Redraws the existing rows each time the screen resumes, without loading new data.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When "isshowback" was set, the back key finishes the activity.
        if (showBack && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
