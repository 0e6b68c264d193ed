package com.fennorix.psdapp.cbusiness.common.base;

import android.view.View;

import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * Every page-state method does nothing until setPageStateView is called.
 */
public abstract class BaseLoadingActivity extends BaseActivity implements LoadingView {
    private PageStateView pageStateView;

    /**
     * Call this before the show methods; it also attaches childView and sets the default page.
     */
    public void setPageStateView(PageStateView pageStateView, View childView) {
        this.pageStateView = pageStateView;
        this.pageStateView.setChildView(childView);
        this.pageStateView.setDefaultPage(1);
    }

    @Override
    public void showContent2() {
        if (pageStateView != null) {
            pageStateView.showSuccess();
        }
    }

    @Override
    public void showLoading() {
        if (pageStateView != null) {
            pageStateView.showLoading();
        }
    }

    @Override
    public void showContentView() {
        if (pageStateView != null) {
            pageStateView.showSuccess();
        }
    }

    @Override
    public void showEmptyView() {
        if (pageStateView != null) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showErrorView() {
        if (pageStateView != null) {
            pageStateView.showError();
        }
    }



}
