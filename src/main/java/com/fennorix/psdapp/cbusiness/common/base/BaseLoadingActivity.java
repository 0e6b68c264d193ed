/*
 * Activity base that sends the LoadingView page states to a PageStateView that wraps a child view,
 * to an EmptyDataView bound to a content view, or to both. Each show method forwards to every
 * widget that has been set, in that order.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.view.View;

import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * Every page-state method does nothing until setPageStateView or setLoadingViews is called.
 */
public abstract class BaseLoadingActivity extends BaseActivity implements LoadingView {
    private PageStateView pageStateView;
    private EmptyDataView emptyDataView;

    /**
     * The EmptyDataView alternative to setPageStateView: the show methods then switch between its
     * loading, no-data and network-error pages and bindView.
     */
    public void setLoadingViews(EmptyDataView emptyDataView, View bindView) {
        this.emptyDataView = emptyDataView;
        this.emptyDataView.setBindView(bindView);
    }

    /**
     * Wraps childView and sets default page 1; a second call replaces the earlier PageStateView,
     * while an EmptyDataView set earlier keeps receiving calls too.
     */
    public void setPageStateView(PageStateView pageStateView, View childView) {
        this.pageStateView = pageStateView;
        this.pageStateView.setChildView(childView);
        this.pageStateView.setDefaultPage(1);
    }

    /**
     * Does the same as showContentView: the success page or the bound view.
     */
    @Override
    public void showContent2() {
        if (pageStateView != null) {
            pageStateView.showSuccess();
        }
        if (emptyDataView != null) {
            emptyDataView.showBindView();
        }
    }

    @Override
    public void showLoading() {
        if (pageStateView != null) {
            pageStateView.showLoading();
        }
        if (emptyDataView != null) {
            emptyDataView.showLoading();
        }
    }

    @Override
    public void showContentView() {
        if (pageStateView != null) {
            pageStateView.showSuccess();
        }
        if (emptyDataView != null) {
            emptyDataView.showBindView();
        }
    }

    @Override
    public void showEmptyView() {
        if (pageStateView != null) {
            pageStateView.showEmpty();
        }
        if (emptyDataView != null) {
            emptyDataView.showNoData();
        }
    }

    /**
     * Maps to the PageStateView error page and the EmptyDataView network-error page.
     */
    @Override
    public void showErrorView() {
        if (pageStateView != null) {
            pageStateView.showError();
        }
        if (emptyDataView != null) {
            emptyDataView.showNetworkError();
        }
    }



}
