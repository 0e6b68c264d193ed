/*
 * Shows a student's homework list with a subject/state filter panel, pull-to-refresh and load-more
 * paging. Every load goes through StudentHomeworkPresenter.loadHomeworks with the current
 * subjectId and homeworkType plus a mode string: "refreshdata" for the first load, a refresh, a
 * retry or a filter change, and "loadmore" for paging. The presenter answers through the
 * StudentHomeworkView callbacks below, which switch between the list, the PageStateView states and
 * toasts. Rows are drawn by StudentHomeworkListAdapter, whose screens are started for result with
 * request code 1002 and report back in onActivityResult.
 */
package com.fennorix.psdapp.student.homework;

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
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.HomeworkState;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;
import com.fennorix.psdapp.student.homework.presenter.StudentHomeworkPresenter;
import com.fennorix.psdapp.student.homework.view.HomeworkListSubjectView;
import com.fennorix.psdapp.student.homework.viewinterface.StudentHomeworkView;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.util.List;

/**
 * 我的作业页面
 */
public class StudentHomeworkListActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, LoadMoreListView.OnLoadMoreListener, StudentHomeworkView {
	@Bind(R.id.sb_subject_filter) HomeworkListSubjectView mHomeworkListSubjectView;
	// 筛选器
	@Bind(R.id.iv_filter) ImageView mIvFilter;
	// ListView
	@Bind(R.id.lv_stu_homework) RefreshListViewL mLvStuHomework;
	// 页面状态

	@Bind(R.id.page_state_view) PageStateView mStateView;
	private StudentHomeworkListAdapter adapter;
	// 业务
	private StudentHomeworkPresenter presenter;
	private StudentHomework studentHomework;
	/**
	 * An empty subjectId and type "0" are the first-load values, which the existing comments call
	 * all subjects and all homework; only the filter listener changes them.
	 */
	private String subjectId = "";// 默认加载全部学科
	private String homeworkType = "0";// 默认加载全部作业
	private long lastRefreshTime = 0l;   //上次刷新时间
	private HomeworkSubject subject;
	private HomeworkState state;
	@Bind(R.id.btn_back) ImageView mBtnBack;
	/**
	 * Read from the "isshowback" extra and false when it is absent; it sets the back button's
	 * visibility and decides whether onKeyDown finishes the screen itself.
	 */
	private boolean showBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 沉浸式状态栏
		StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
		setContentView(R.layout.activity_student_homework_list);
		initViews();
		initListeners();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		showBackButton = getIntent().getBooleanExtra("isshowback",false);
		if (showBackButton){
			mBtnBack.setVisibility(View.VISIBLE);
		}else {
			mBtnBack.setVisibility(View.GONE);
		}
		// The presenter gets this activity both as context and as the StudentHomeworkView it
		// reports to, and the first load is requested with the default filter.
		presenter = new StudentHomeworkPresenter(this, this);
		presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
		// The adapter starts with a null list and gets its rows later through showHomeworkList or
		// appendHomeworkList.
		adapter = new StudentHomeworkListAdapter(this, null);
		mLvStuHomework.setAdapter(adapter);
	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		// 页面状态加载按钮事件
		mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
			@Override
			public void onBtnClick() {
				// 重新加载数据
				presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
			}
		});
		mStateView.setOnUnfinishedEmptyClickListener(new PageStateView.OnUnfinishedEmptyClickListener() {
			@Override
			public void onUnfinishedEmptyClick() {
				// 跳转到PK擂台
				startActivity(new Intent(StudentHomeworkListActivity.this,PkArenaHomeActivity.class));
				// A main-thread Handler posts the event 1.5 seconds after startActivity is called,
				// so subscribers to type 12066 receive it after the arena screen has had that time
				// to start.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new EduEvent(12066));
					}
				},1500);

			}
		});
		// mLvStuHomework加载更多监听器
		mLvStuHomework.setOnLoadMoreListener(this);
		// 刷新监听器
		mLvStuHomework.setOnRefresh(this);
		// 筛选按钮
		mIvFilter.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		//筛选控件的监听
		subject = mHomeworkListSubjectView.getDefaultSubject();
		state = mHomeworkListSubjectView.getDefaultState();
		mHomeworkListSubjectView.setHomeworkListSubjectListener(new HomeworkListSubjectView.HomeworkListSubjectListener() {
			@Override
			public void onSelected(HomeworkSubject subject, HomeworkState state) {
				StudentHomeworkListActivity.this.subject = subject;
				StudentHomeworkListActivity.this.state = state;
				// A new selection replaces both filter values and reloads in refresh mode.
				subjectId = StudentHomeworkListActivity.this.subject.getSubjectId();
				homeworkType = StudentHomeworkListActivity.this.state.getType();
				presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every screen the adapter opens uses request code 1002. The row changes in place only
		// when the result is OK, data is present and studentHomework is set. "2" is the isDone
		// value the adapter draws with the finished badge, and the new answer id comes from the
		// "haID" extra.
		if (requestCode == 1002) {
			// 提交报告成功
			if (resultCode == RESULT_OK && data != null && studentHomework != null) {
				// 将作业状态变为已完成
				studentHomework.setIsDone("2");
				studentHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
				// 更新UI
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 订阅事件,收到对应事件后刷新列表
	 */
	public void onEventMainThread(EduEvent event) {
		// EventBus calls this on the main thread for each posted EduEvent. Only type 12019
		// reloads, and that reload also stops audio; all other types are ignored.
		switch (event.getType()) {
		case 12019:
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_filter:
			// The filter icon toggles the panel between GONE and VISIBLE; onPause also hides it.
			if (mHomeworkListSubjectView.getVisibility()==View.GONE){
				mHomeworkListSubjectView.setVisibility(View.VISIBLE);
			}else {
				mHomeworkListSubjectView.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_back:
			finish();
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		presenter.loadHomeworks(subjectId, homeworkType, "refreshdata");
		// 刷新数据时释放音频播放
		PlayUtil.stop();
	}

	@Override
	public void loadMore() {
		// completeLoadMore runs right after the request is issued, not when appendHomeworkList
		// delivers the rows.
		presenter.loadHomeworks(subjectId, homeworkType, "loadmore");
		mLvStuHomework.completeLoadMore();
	}

	/**
	 * 设置HomeworkList
	 */
	@Override
	public void showHomeworkList(List<StudentHomeworkNew> list) {
		mIvFilter.setEnabled(true);
		mLvStuHomework.completeRefresh();
		mLvStuHomework.setVisibility(View.VISIBLE);
		mStateView.hide();
		// setData replaces the adapter's rows, whereas appendHomeworkList calls addData to extend
		// them and leaves the refresh indicator alone.
		adapter.setData(list);
	}

	@Override
	public void appendHomeworkList(List<StudentHomeworkNew> list) {
		mIvFilter.setEnabled(true);
		mLvStuHomework.setVisibility(View.VISIBLE);
		mStateView.hide();
		adapter.addData(list);
	}

	@Override
	public void showEmptyState() {
		mIvFilter.setEnabled(true);
		// 设置刷新为空状态
		mLvStuHomework.completeRefresh();
		mLvStuHomework.setVisibility(View.GONE);
		// An empty result hides the list and clears the adapter, so old rows are not left behind
		// the empty state.
		mStateView.showEmpty();
		adapter.clear();
	}

	@Override
	public void hideEmptyState() {
		mIvFilter.setEnabled(true);
		showToast("获取新的作业失败了,请重试呦!");
	}

	@Override
	public void showNetworkError() {
		mIvFilter.setEnabled(true);
		showToast("没有新的作业呦!");
	}

	@Override
	public void showRefreshing() {
		mIvFilter.setEnabled(true);
		// 设置刷新数据状态
		mLvStuHomework.completeRefresh();
		mLvStuHomework.setVisibility(View.GONE);
		// Shows PageStateView's error state and empties the list; the state view's button then
		// reloads in refresh mode through the listener set in initListeners.
		mStateView.showError();
		adapter.clear();
	}

	@Override
	public void hideRefreshing() {
		// Shows the loading state and disables the filter icon, so its clicks are not delivered
		// during a load; each of the other six view callbacks enables it again.
		mStateView.showLoading();
		mIvFilter.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen closes the filter panel and stops any voice clip started from a row.
		mHomeworkListSubjectView.setVisibility(View.GONE);
		PlayUtil.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter!=null){
			// Redraws the rows so that item fields changed while the screen was in the background,
			// such as a done state set in onActivityResult, are shown.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isCalledFinish;
		// When opened with the back button, the back key finishes the screen and
		// returns true.
		if (showBackButton && keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			 isCalledFinish = true;
		}else {
			isCalledFinish = super.onKeyDown(keyCode, event);
		}

		return isCalledFinish;

	}
}
