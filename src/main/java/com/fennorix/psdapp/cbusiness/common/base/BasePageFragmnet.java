package com.fennorix.psdapp.cbusiness.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import java.util.List;

/**
 * Base for paged list screens: it refreshes on swipe and loads more at the list end, and the
 * presenter supplies the data.
 */
public abstract class BasePageFragmnet extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, BasePageView, LoadMoreListView.OnLoadMoreListener {

    /**
     * Package-private so BasePageFragmnetClickListener can switch it to loading.
     */
    MEmptyView emptyView;
    private RefreshListViewL listView;
    private BaseAdapter adapter;

    /**
     * 获取presenter
     */
    public abstract BasePagePresenter getPresenter();

    /**
     * 自动加载数据
     */
    protected boolean autoLoad = true;

    /**
     * As BasePageActivity.initPageList: pull to refresh reloads the first page and the list end
     * loads the next one. With autoLoad the first page is asked for at once.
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
}
