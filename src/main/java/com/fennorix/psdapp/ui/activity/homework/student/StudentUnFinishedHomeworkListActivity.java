/*
 * Lists the student's unfinished homework with pull-to-refresh and load-more.
 * UnFinishedHomeworkPresenter is called with "refreshdata" for the first page and "loadmore" for
 * further pages. It reports back through the UnFinishedHomeworkView callbacks, which replace or
 * append adapter data or switch the state view to loading, error or empty. A retry, a pull-down
 * and EventBus event 12019 all request a fresh load. Audio from AudioPlayer is stopped on refresh
 * and on pause.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.homework.list.UnFinishedHomeworkView;
import com.fennorix.psdapp.bean.homework.student.StudentHomework;
import com.fennorix.psdapp.bean.homework.student.StudentHomeworkNew;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.UnFinishedHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.adapter.homework.HomeworkListAdapter2;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.util.List;

/**
 * 学生端未完成作业列表
 */
public class StudentUnFinishedHomeworkListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, UnFinishedHomeworkView,
        LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.lv_stu_homework)
    RefreshListViewL mLvStuHomework;
    @Bind(R.id.back_btn)
    ImageView mBtnBack;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    private HomeworkListAdapter2 adapter;
    /**
     * onActivityResult updates this entry only when it is non-null.
     */
    private StudentHomework selectedHomework;

    private UnFinishedHomeworkPresenter presenter;
    private String keyword = "";
    private String pageCursor = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_unfinished_homework);
        initData();
        onPracticeClick();
    }

    /**
     * The adapter starts with null data and is filled by onLoadSuccess or onLoadMoreSuccess.
     */
    private void initData() {
        presenter = new UnFinishedHomeworkPresenter(this, this);
        presenter.loadHomework("refreshdata");
        adapter = new HomeworkListAdapter2(StudentUnFinishedHomeworkListActivity.this,
                null);
        mLvStuHomework.setAdapter(adapter);
    }

    /**
     * 设置各控件的监听
     */
    private void onPracticeClick() {

        // 重新刷新
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadHomework("refreshdata");
            }
        });

        // 跳转到pk跳转界面
        mStateView
            .setOnUnfinishedEmptyClickListener(new PageStateView.UnfinishedClickListener() {
                // From the empty state, the student can open the PK arena; this list is closed
                // once the arena activity has been started.
                @Override
                public void onGoToArena() {
                    Intent intent = new Intent(
                            StudentUnFinishedHomeworkListActivity.this,
                            PkArenaHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);

        // 返回键的点击事件
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only request 1002 with RESULT_OK and result data updates the entry. It gets isDone "2"
        // and the "haID" extra, and then the list is redrawn.
        if (requestCode == 1002
                && resultCode == RESULT_OK && data != null
                && selectedHomework != null) {
            selectedHomework.setIsDone("2");
            selectedHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
            this.adapter.notifyDataSetChanged();
        }
    }

    // 作业完成后的通知
    public void onEventMainThread(EventMessage eventMessage) {
        int eventCode = eventMessage.getCode();
        if (eventCode == 12019) {
            this.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh also stops any audio that is playing in the list.
        this.presenter.loadHomework("refreshdata");
        AudioPlayer.stopPlaying();
    }

    @Override
    public void onLoadMore() {
        presenter.loadHomework("loadmore");
        // The load-more indicator is cleared as soon as the request is sent, not when the result
        // arrives.
        mLvStuHomework.completeLoadMore();
    }

    @Override
    public void onLoadSuccess(List<StudentHomeworkNew> dataList) {// 刷新成功
        // 隐藏刷新控件,显示数据
        mLvStuHomework.completeRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        // A refresh replaces the whole list with the new page.
        this.adapter.setData(dataList);
    }

    @Override
    public void onLoadMoreSuccess(List<StudentHomeworkNew> dataList) {
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        // A further page is appended, and the refresh indicator is left as it is.
        this.adapter.addData(dataList);
    }

    @Override
    public void onLoadError() {
        // 隐藏刷新控件,显示错误状态图
        mLvStuHomework.completeRefresh();
        // On a load error the list is hidden and emptied, and the error view offers a retry.
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        adapter.clear();

    }

    @Override
    public void onRefreshError() {
        // A failed refresh keeps the current list and only shows a toast.
        mLvStuHomework.completeRefresh();
        showToast("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void onNoNewHomework() {
        showToast("没有新的作业呦!");
    }

    @Override
    public void onEmptyResult() {
        // 隐藏刷新控件
        mLvStuHomework.completeRefresh();
        // 隐藏刷新控件,显示空状态图
        mLvStuHomework.setVisibility(View.GONE);
        // With no unfinished homework, the list is hidden and the empty view is shown.
        mStateView.showEmptyUnfinished();

        adapter.clear();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped whenever the screen leaves the foreground.
        AudioPlayer.stopPlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is redrawn on return, which also shows changes made to the items while the
        // screen was away.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
