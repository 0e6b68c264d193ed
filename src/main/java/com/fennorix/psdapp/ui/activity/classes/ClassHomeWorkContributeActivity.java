/*
 * Shows a class's homework contribution list in a pull-to-refresh, load-more list, driven by
 * ClassHomeWorkContributePresenter. onCreate registers with LikeHelper for the main user and logs
 * an action, then builds the views and creates the presenter, which gets the class id from the
 * intent extra "classId" and starts a REFRESH load. The presenter answers through
 * showContributions or showLoadError, which stop both list indicators and set the PageStateView.
 * Pulling down, reaching the list end and the retry button all call presenter.loadData again with
 * REFRESH or LOADING_MORE. onDestroy releases the presenter and undoes the LikeHelper
 * registration.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.android.util.StringUtils;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.clazz.ClassHomeWorkContributeView;
import com.fennorix.psdapp.bean.clazz.ClassPersonContribution;
import com.fennorix.psdapp.common.statistics.ActionLogger;
import com.fennorix.psdapp.common.helper.LikeHelper;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.clazz.ClassHomeWorkContributePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.clazz.ContributionAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
 * 班级作业贡献榜页面
 */
public class ClassHomeWorkContributeActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ClassHomeWorkContributeView,
        LoadMoreListView.OnLoadMoreListener {
    private ActivityTitleLayout titleLayout;
    private RefreshListViewL listView = null;
    private PageStateView stateView;
    private ContributionAdapter adapter;
    private ClassHomeWorkContributePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_home_work_contribute);
        // Paired with the unregister in onDestroy; both are keyed by the same main user id.
        LikeHelper.getInstance().register(Token.getMainUserId(), 1002);
        ActionLogger.log("400056", this);
        // initViews runs first so that listView, stateView and adapter exist before the
        // presenter's first load can call back into showContributions or showLoadError.
        initViews();
        initPresenter();
    }

    public void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("班级作业");
        listView = (RefreshListViewL) findViewById(R.id.lv_student);
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        stateView = (PageStateView) findViewById(R.id.ps_loading);
        stateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry puts the page back into its loading state and reloads from the start as a
                // REFRESH, not as a load-more.
                stateView.showLoading();
                presenter.loadData(BasePresenterL.LoadType.REFRESH);
            }
        });
        // The page stays in its loading state until the first showContributions or showLoadError
        // arrives.
        stateView.showLoading();
        adapter = new ContributionAdapter(this);
        listView.setAdapter(adapter);
    }

    public void initPresenter() {
        presenter = new ClassHomeWorkContributePresenter(this);
        presenter.setView(this);
        presenter.setClassId(this.getIntent().getStringExtra("classId"));
        presenter.loadData(BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void showContributions(List<ClassPersonContribution> contributions, BasePresenterL.LoadType type) {
        // Both completion calls are made whatever the load type, so neither the refresh nor the
        // load-more indicator is left spinning.
        listView.onLoadMoreComplete();
        listView.onRefreshComplete();
        // Only a REFRESH result can show the empty page; an empty load-more result still shows
        // success instead.
        if (type == BasePresenterL.LoadType.REFRESH) {
            if (StringUtils.isEmpty(contributions)) {
                stateView.showEmpty();
            } else {
                stateView.showSuccess();
            }
        } else {
            stateView.showSuccess();
        }
        // The list goes to the adapter for both load types, even when it is empty.
        adapter.setData(contributions);
    }

    @Override
    public void showLoadError(String message, BasePresenterL.LoadType type) {
        listView.onLoadMoreComplete();
        listView.onRefreshComplete();
        showMessage(message);
        // A failed refresh shows the error page with its retry button; a failed load-more keeps
        // the content shown and relies on the message above. Any other LoadType only gets the
        // message.
        switch (type) {
            case REFRESH:
                stateView.showError();
                break;
            case LOADING_MORE:
                stateView.showSuccess();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        LikeHelper.getInstance().unregister(Token.getMainUserId());
    }

    @Override
    public void onRefresh() {
        presenter.loadData(BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        presenter.loadData(BasePresenterL.LoadType.LOADING_MORE);
    }
}
