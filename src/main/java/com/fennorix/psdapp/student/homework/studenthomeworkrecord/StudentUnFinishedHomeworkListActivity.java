/*
 * Shows the student's unfinished homework as a pull-to-refresh list that can load more pages, and
 * lets StudentUnFinishedHomeworkPresenter decide which screen state is visible. On creation it
 * builds the presenter, asks it for page one with "refreshdata", and attaches an adapter that
 * starts with no data. The presenter then calls back through the StudentUnFinishedHomeworkView
 * methods to fill, extend or clear the list and to switch PageStateView between loading, error,
 * empty and success. Pull-down, the reload button and event code 12019 all restart from page one,
 * while reaching the list end asks for the next page.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.util.List;

public class StudentUnFinishedHomeworkListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, StudentUnFinishedHomeworkView {
    @BindView(R.id.back_btn)
    ImageView mBtnBack;
    @BindView(R.id.lv_stu_homework)
    RefreshListViewL mLvStuHomework;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;

    private StudentHomeworkListAdapter adapter;
    private StudentHomework selectedHomework;
    private StudentUnFinishedHomeworkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar tint is wrapped so that a failure there only prints a trace and still
        // lets the layout be set below.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_student_unfinished_homework);
        // initData runs first so the presenter that every listener calls into already exists when
        // the listeners are attached.
        initData();
        initListeners();
    }

    private void initData() {
        presenter = new StudentUnFinishedHomeworkPresenter(this, this);
        presenter.loadHomeworks("refreshdata");
        // The adapter starts with null data and gets its rows only through showHomeworkList or
        // appendHomeworks.
        adapter = new StudentHomeworkListAdapter(this, null);
        mLvStuHomework.setAdapter(adapter);
    }

    private void initListeners() {
        mStateView.setClickListener(new BtnClickListener() {

            //重新加载按钮点击回调
            @Override
            public void onRefresh() {
                presenter.loadHomeworks("refreshdata");
            }

            //勤加练点击回调
            @Override
            public void onSkip() {
                // The skip button opens PkArenaHomeActivity and finishes this screen, so going
                // back from there does not land on the empty list.
                startActivity(new Intent(StudentUnFinishedHomeworkListActivity.this, PkArenaHomeActivity.class));
                finish();
            }
        });
        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1002 that carries data is handled; the held item is
        // marked "2" (fetched items are marked "1") and given the returned "haID" extra, then
        // redrawn in place without a new request.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            if (selectedHomework != null) {
                selectedHomework.setIsDone("2");
                selectedHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(EduEvent event) {
        // An EduEvent with code 12019 triggers the same page-one reload as a pull-down.
        if (event.getCode() == 12019) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadHomeworks("refreshdata");
        // Any PlayUtil audio is stopped because the rows it may belong to are about to be
        // replaced.
        PlayUtil.stop();
    }

    @Override
    public void onLoadMore() {
        presenter.loadHomeworks("loadmore");
        // The footer is released as soon as the request is sent, not when it returns; paging state
        // lives only in the presenter's pageIndex.
        mLvStuHomework.onLoadMoreComplete();
    }

    @Override
    public void showHomeworkList(List<StudentHomeworkNew> homeworks) {
        // A page-one result replaces all rows and ends the pull-down spinner, unlike
        // appendHomeworks which only adds rows at the end.
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        adapter.setData(homeworks);
    }

    @Override
    public void appendHomeworks(List<StudentHomeworkNew> homeworks) {
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        adapter.addData(homeworks);
    }

    @Override
    public void showLoadFail() {
        mLvStuHomework.stopRefresh();
        // On a failed page-one load the list is hidden and its rows cleared so stale items cannot
        // show behind the error view.
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        adapter.clearData();
    }

    @Override
    public void showRetryToast() {
        showToast2("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void showNoMoreToast() {
        showToast2("没有新的作业呦!");
    }

    @Override
    public void showEmpty() {
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showNoHomework();
        adapter.clearData();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped when the screen leaves the foreground.
        PlayUtil.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before initData has created the adapter; otherwise rows
        // are redrawn with their current state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
