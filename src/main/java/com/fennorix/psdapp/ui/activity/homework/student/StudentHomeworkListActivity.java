/*
 * Lists a student's homework, filtered by subject and state, in a refreshable, paged list with a
 * page-state view for loading, error and empty states. Every load goes through
 * presenter.loadHomeworks with the current subjectId and homeworkType plus a mode string:
 * "refreshdata" replaces the list and "loadmore" extends it. The presenter reports back through
 * the HomeworkListView callbacks, which switch the list and state view and feed the adapter. The
 * filter icon toggles the subject panel, whose confirm callback updates both filter values and
 * reloads. showLoading disables the filter icon, and each other view callback enables it again.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.student.HomeworkListView;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.bean.homework.student.HomeworkState;
import com.fennorix.psdapp.bean.homework.student.StudentHomework;
import com.fennorix.psdapp.bean.homework.student.StudentHomeworkNew;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.StudentHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.adapter.homework.HomeworkListAdapter2;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.homework.student.HomeworkListSubjectView;
import com.fennorix.psdapp.ui.view.record.RecordPlayer;

import java.util.List;

public class StudentHomeworkListActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeworkListView
        , LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.sb_subject_filter)
    HomeworkListSubjectView mHomeworkListSubjectView;
    @Bind(R.id.iv_filter)
    ImageView mIvFilter;
    @Bind(R.id.lv_stu_homework)
    RefreshListViewL mLvStuHomework;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    /**
     * Current filter values sent with every load. They start as an empty subject id and type "0"
     * and change only when the subject panel confirms a choice.
     */
    private String subjectId = "";
    private String homeworkType = "0";

    private StudentHomeworkPresenter presenter;
    private StudentHomework currentHomework;
    private HomeworkListAdapter2 adapter;
    private HomeworkSubject selectedSubject;
    private HomeworkState selectedState;
    private boolean showBackButton;
    private long pendingTimestamp = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework_list);
        initViews();
        initListeners();
    }


    private void initViews() {
        // The isshowback extra, false by default, decides both whether the back button is visible
        // and whether onKeyDown finishes the activity on Back.
        showBackButton = getIntent().getBooleanExtra("isshowback", false);
        if (showBackButton) {
            mBtnBack.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.GONE);
        }
        presenter = new StudentHomeworkPresenter(this, this);
        presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
        // The adapter starts with null data; showHomeworks fills it.
        adapter = new HomeworkListAdapter2(this, null);
        mLvStuHomework.setAdapter(adapter);
    }

    private void initListeners() {
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
            }
        });

        //未练习点击事件
        mStateView.setOnUnfinishedEmptyClickListener(new PageStateView.UnfinishedClickListener() {
            @Override
            public void onUnfinishedClick() {
                //到pk界面
                startActivity(new Intent(StudentHomeworkListActivity.this, PkArenaHomeActivity.class));
                //延时1.5秒发送事件
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage(12066));
                    }
                }, 1500);
            }
        });

        //刷新
        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);

        //条件筛选
        mIvFilter.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        //条件筛选
        selectedSubject = mHomeworkListSubjectView.getDefaultSubject();
        selectedState = mHomeworkListSubjectView.getDefaultState();

        mHomeworkListSubjectView.setHomeworkListSubjectListener(new HomeworkListSubjectView.SubjectStateListener() {
            @Override
            public void onSubjectStateConfirmed(HomeworkSubject subject, HomeworkState state) {
                selectedSubject = subject;
                selectedState = state;

                subjectId = selectedSubject.getSubjectId();
                homeworkType = selectedState.getType();
                presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1002 that carries data counts. The homework in
        // currentHomework then gets isDone "2" and the returned haID, and the rows are redrawn;
        // nothing happens while currentHomework is null.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            if (null != currentHomework) {
                currentHomework.setIsDone("2");
                currentHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
                adapter.notifyDataSetChanged();
            }
        }
    }


    public void onEventMainThread(EventMessage eventMessage) {
        // Event type 12019 triggers a full refresh through onRefresh.
        if (eventMessage.getType() == 12019) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_filter:
                if (mHomeworkListSubjectView.getVisibility() == View.GONE) {
                    mHomeworkListSubjectView.setVisibility(View.VISIBLE);
                } else {
                    mHomeworkListSubjectView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from the start with the current filters and calls
        // RecordPlayer.stopAll.
        presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
        RecordPlayer.stopAll();
    }

    @Override
    public void onLoadMore() {
        presenter.loadHomeworks(subjectId, homeworkType, "loadmore");
        // The load-more indicator ends as soon as the request is sent, not when appendHomeworks
        // arrives.
        mLvStuHomework.finishLoadMore();
    }

    @Override
    public void showHomeworks(List<StudentHomeworkNew> lists) {
        mIvFilter.setEnabled(true);
        mLvStuHomework.finishRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        adapter.setData(lists);
    }

    @Override
    public void appendHomeworks(List<StudentHomeworkNew> lists) {
        mIvFilter.setEnabled(true);
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        // Unlike showHomeworks, this does not end a refresh; it adds the page through
        // adapter.appendData.
        adapter.appendData(lists);
    }

    @Override
    public void showEmptyHomeworks() {
        mIvFilter.setEnabled(true);
        mLvStuHomework.finishRefresh();
        // Hides the list, puts the state view into its error state and clears the adapter.
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        adapter.clear();
    }

    @Override
    public void showLoadFailed() {
        // Leaves the list and state view as they are and only shows a toast.
        mIvFilter.setEnabled(true);
        showToast("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void showNoNewHomework() {
        mIvFilter.setEnabled(true);
        showToast("没有新的作业呦!");
    }

    @Override
    public void showErrorState() {
        mIvFilter.setEnabled(true);
        mLvStuHomework.finishRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        // Hides the list and shows the unfinished-empty state, whose click handler is set in
        // initListeners, then clears the adapter.
        mStateView.showEmptyUnfinished();
        adapter.clear();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
        // The filter icon stays disabled until a result callback enables it, so the filter cannot
        // be opened mid-load.
        mIvFilter.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the filter panel and stops recordings.
        mHomeworkListSubjectView.setVisibility(View.GONE);
        RecordPlayer.stopAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return so changes made while away, such as those in
        // onActivityResult, show up.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isshowback set, the Back key finishes the activity and is consumed.
        if (showBackButton && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
