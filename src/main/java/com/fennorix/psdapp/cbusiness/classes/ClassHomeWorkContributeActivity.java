/*
 * Shows a class's homework contributions in a pull-to-refresh list that also loads more rows at
 * the bottom, backed by ClassHomeWorkContributePresenter. onCreate loads user tags for group 1002,
 * builds the views and starts a refresh for the class id taken from the intent. Swipe-refresh,
 * load-more and the error page's retry button all call loadContributions with the matching load
 * type. The presenter answers through showContributions or showLoadError, which stop both list
 * indicators and switch the page-state overlay. onDestroy detaches the presenter and saves the
 * tags.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class ClassHomeWorkContributeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ClassContributionListInterface, LoadMoreListView.OnLoadMoreListener {

	/**
	 * Full-page overlay that switches between loading, empty, error and content states over the
	 * list.
	 */
	private PageStateView pageStateView;
	/**
	 * 列表
	 */
	private RefreshListViewL listView = null;
	/**
	 * 适配器
	 */
	private ClassPersonContributionAdapter adapter;
	/**
	 * {@link ClassHomeWorkContributePresenter}
	 */
	private ClassHomeWorkContributePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_home_work_contribute);
		// Group 1002 is the same tag group the presenter reads in getTagUsers to mark rows;
		// onDestroy saves these tags again.
		TagsUtil.getInstance().loadTags(Token.getMainUserId(), 1002);//加载标签
		FunctionStatistics.trackFunctionAction("400056", this);
		// Views are built before the presenter starts its first load, so the response callbacks
		// and the retry listener find listView, adapter and pageStateView already set.
		initViews();
		this.initPresenter();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		ActivityTitleLayout layout = (ActivityTitleLayout) findViewById(R.id.tl_title);
		layout.setTitle("班级作业");
		listView = (RefreshListViewL) findViewById(R.id.lv_student);
		listView.setOnRefresh(this);
		listView.setOnLoadMoreListener(this);
		pageStateView = (PageStateView) findViewById(R.id.ps_loading);
		// Retry on the error page shows the spinner again and repeats a first-page load.
		pageStateView.setClickListener(new BtnClickListener() {
			@Override
			public void onSkip() {

			}

			@Override
			public void onRefresh() {
				pageStateView.showLoading();
				presenter.loadContributions(BasePresenterL.LoadType.REFRESH);
			}
		});
		adapter = new ClassPersonContributionAdapter(this);
		listView.setAdapter(adapter);
	}

	public void initPresenter() {
		presenter = new ClassHomeWorkContributePresenter(this);
		presenter.attachView(this);
		// May be null or empty; the model then falls back to Token.getClassId().
		String classId = getIntent().getStringExtra("classId");
		presenter.setClassId(classId);
		presenter.loadContributions(BasePresenterL.LoadType.REFRESH);
	}

	@Override
	public void showContributions(List<ClassPersonContribution> contributions, BasePresenterL.LoadType loadType) {
		// Both indicators are stopped whichever gesture started the load, since only one load runs
		// at a time.
		listView.onLoadMoreComplete();
		listView.stopRefresh();
		// Only a refresh can reveal the empty page: a refresh with no rows shows empty, while a
		// load-more always shows content because earlier rows are still listed.
		if (loadType == BasePresenterL.LoadType.REFRESH) {
			if (Util.isEmpty(contributions)) {
				pageStateView.showEmpty();
			} else {
				pageStateView.showSuccess();
			}
		} else {
			pageStateView.showSuccess();
		}
		// Receives the model's whole accumulated list, not only the newest page.
		adapter.setData(contributions);
	}

	@Override
	public void showLoadError(String msg, BasePresenterL.LoadType loadType) {
		listView.onLoadMoreComplete();
		listView.stopRefresh();
		showToast2(msg);
		// A failed refresh covers the list with the error page; a failed load-more keeps the rows
		// already shown and only shows the toast.
		switch (loadType) {
		case REFRESH:
			pageStateView.showError();
			break;
		case LOADING_MORE:
			pageStateView.showSuccess();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After detaching, late responses find getView() null and are dropped by the presenter.
		presenter.detachView();
		TagsUtil.getInstance().saveTags(Token.getMainUserId());//保存标签
	}

	@Override
	public void onRefresh() {
		presenter.loadContributions(BasePresenterL.LoadType.REFRESH);
	}

	@Override
	public void onLoadMore() {
		presenter.loadContributions(BasePresenterL.LoadType.LOADING_MORE);
	}
}
