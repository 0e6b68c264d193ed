/*
 * Base activity for paged lists. Pulling the list down asks the presenter from getPresenter for
 * page 1, and reaching the end of the list asks for the next page. The presenter answers through
 * BasePageView: showPageData on success or showPage on failure. Both answers stop the refresh and
 * load-more indicators and update the optional empty view. initPageList must run before any of
 * these callbacks, since listView and adapter start null.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public abstract class BasePageActivity  extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BasePageView, LoadMoreListView.OnLoadMoreListener {
    PageStateView pageStateView;
    /**
     * When false, no page loads until refresh is called on the presenter.
     */
    protected boolean autoLoad = true;
    protected RefreshListViewL listView;
    private MEmptyView emptyView;
    private BaseAdapter adapter;

    public abstract BasePagePresenter getPresenter();

    /**
     * Pull to refresh reloads the first page and the list end loads the next one. The adapter
     * must show the list the presenter fills. With autoLoad the first page is asked for at once.
     */
    public void initPageList(RefreshListViewL listView, MEmptyView emptyView, BaseAdapter adapter) {
        this.listView = listView;
        this.emptyView = emptyView;
        this.adapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        if (emptyView != null) {
            emptyView.setBindView(listView);
        }
        if (autoLoad) {
            getPresenter().refresh();
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * Past the last page nothing is asked for.
     */
    @Override
    public void onLoadMore() {
        BasePagePresenter presenter = getPresenter();
        // This reads the presenter's paging fields, which its loadPage must keep current. With
        // currentPage 2 and totalPages 3 it asks for page 3; while totalPages is still 0, nothing
        // is asked for.
        if (presenter.currentPage < presenter.totalPages) {
            presenter.loadPage(presenter.currentPage + 1);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void showPageData(int page, List data) {
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            if (data == null || data.isEmpty()) {
                emptyView.showEmpty();
            } else {
                emptyView.showBindView();
            }
        }
    }

    /**
     * A page that failed to load: what the list shows stays, an empty list shows the error.
     */
    @Override
    public void showPage(int page) {
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        if (emptyView != null && adapter.getCount() == 0) {
            emptyView.showError();
        }
    }

    /**
     * A page-state retry: shows the loading state and asks the presenter for the first page again.
     */
    static class RetryClickListener
        implements BtnClickListener
    {
        /**
         * Must be set before a retry, and its pageStateView must be assigned as well.
         */
        BasePageActivity pageActivity;

        @Override
        public void onRefresh() {
            this.pageActivity.pageStateView.showLoading();
            this.pageActivity.getPresenter().refresh();
        }

        @Override
        public void onSkip() {
        }
    }
}
