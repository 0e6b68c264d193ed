/*
 * Lists the student's unfinished homework and hands all loading to
 * StudentUnFinishedHomeworkPresenter, which answers through the view callbacks below. onCreate
 * sets the layout, then initData builds the presenter, requests the first load and attaches the
 * adapter, and initListeners wires the buttons and the list. Retry, pull-to-refresh, load-more and
 * event 12019 call back into the presenter. Its callbacks then switch between the list and the
 * page-state view's loading, empty and content states.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;
import com.fennorix.psdapp.student.homework.presenter.StudentUnFinishedHomeworkPresenter;
import com.fennorix.psdapp.student.homework.viewinterface.StudentUnFinishedHomeworkView;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.util.List;

public class StudentUnFinishedHomeworkListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener,StudentUnFinishedHomeworkView {

	private StudentHomeworkListAdapter adapter;

	@Bind(R.id.back_btn)
	ImageView mBtnBack;
	@Bind(R.id.lv_stu_homework)
	RefreshListViewL mLvStuHomework;
	@Bind(R.id.page_state_view)
	PageStateView mStateView;

	private String searchKey = "";
	private String pageNum = "0";
	private StudentUnFinishedHomeworkPresenter presenter;

	private StudentHomework currentHomework;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
		setContentView(R.layout.activity_student_unfinished_homework);
		initData();
		initListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// The activity fills both constructor parameters, and it is the
		// StudentUnFinishedHomeworkView the presenter reports to.
		presenter=new StudentUnFinishedHomeworkPresenter(StudentUnFinishedHomeworkListActivity.this,StudentUnFinishedHomeworkListActivity.this);
		// The retry button, pull-to-refresh and event 12019 all pass this same "refreshdata" mode;
		// only onLoadMore passes "loadmore".
		presenter.loadUnfinishedHomeworks("refreshdata");
		/*start 初始化数据*/
		adapter = new StudentHomeworkListAdapter(this, null);
		mLvStuHomework.setAdapter(adapter);
		/*end*/
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners(){
		//页面点击事件监听
		mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
			@Override
			public void onBtnClick() {
				//请求新的作业列表
				presenter.loadUnfinishedHomeworks("refreshdata");
			}
		});
		// Tapping the empty-state button opens the PK arena home and finishes this screen, so Back
		// does not return to the empty list.
		mStateView.setOnUnfinishedEmptyClickListener(new PageStateView.OnUnfinishedEmptyClickListener() {
			@Override
			public void onUnfinishedEmptyClick() {
				StudentUnFinishedHomeworkListActivity.this.startActivity(new Intent(StudentUnFinishedHomeworkListActivity.this, PkArenaHomeActivity.class));
				StudentUnFinishedHomeworkListActivity.this.finish();
			}
		});

		//加载更多
		mLvStuHomework.setOnLoadMoreListener(StudentUnFinishedHomeworkListActivity.this);
		mLvStuHomework.setOnRefresh(StudentUnFinishedHomeworkListActivity.this);

		//点击返回
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only for request code 1002 with RESULT_OK and a non-null Intent;
		// anything else leaves the list untouched.
		if (requestCode != 1002 || resultCode != RESULT_OK || data == null) {
			return;
		}
		if (currentHomework != null) {
			// Marks the row done with "2" and stores the returned haID extra, then redraws from
			// the same objects without asking the presenter to reload.
			currentHomework.setIsDone("2");
			currentHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 *事件接收
	 * @param event
     */
	public void onEventMainThread(EduEvent event) {
		// Only event type 12019 triggers a reload; every other EduEvent is ignored here.
		if (event.getType() == 12019) {
			onRefresh();
		}
	}

	//下刷新
	@Override
	public void onRefresh() {
		presenter.loadUnfinishedHomeworks("refreshdata");
		// Also stops any audio still playing so it does not carry over into the reloaded list.
		PlayUtil.stopPlay();
	}
	//加载更多
	@Override
	public void onLoadMore() {
		presenter.loadUnfinishedHomeworks("loadmore");
		// The footer is reset right after the request is issued, not when appendUnfinishedList
		// later arrives.
		mLvStuHomework.loadMoreComplete();
	}

	/**
	 * 展示 新的作业列表
	 * @param homeworkList
     */
	@Override
	public void showUnfinishedList(List<StudentHomeworkNew> homeworkList) {
		// Ends the pull indicator and replaces all rows, unlike appendUnfinishedList, which keeps
		// the existing rows and leaves the indicator alone.
		mLvStuHomework.refreshComplete();
		mLvStuHomework.setVisibility(View.VISIBLE);
		mStateView.showContent();
		adapter.setData(homeworkList);
	}

	/**
	 * 加载更多的作业列表
	 * @param homeworkList
     */
	@Override
	public void appendUnfinishedList(List<StudentHomeworkNew> homeworkList) {
		mLvStuHomework.setVisibility(View.VISIBLE);
		mStateView.showContent();
		adapter.addData(homeworkList);
	}

	/**
	 * 展示加载为空的页面
	 */
	@Override
	public void showEmptyState() {
		mLvStuHomework.refreshComplete();
		mLvStuHomework.setVisibility(View.GONE);
		mStateView.showEmpty();
		adapter.clear();
	}

	@Override
	public void hideEmptyState() {
		showToast("获取新的作业失败了,请重试呦!");

	}

	@Override
	public void showNetworkError() {
		showToast("没有新的作业呦!");
	}

	/**
	 * 展示refreshing
	 */
	@Override
	public void showRefreshing() {
		// While loading, the pull indicator is ended and the list is hidden and cleared, leaving
		// only the page-state loading view visible.
		mLvStuHomework.refreshComplete();
		mLvStuHomework.setVisibility(View.GONE);
		mStateView.showLoading();
		adapter.clear();
	}

	@Override
	public void hideRefreshing() {
		mStateView.hideLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlayUtil.stopPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
}
