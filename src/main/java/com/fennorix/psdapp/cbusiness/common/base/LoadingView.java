/*
 * Each state's chain ends in an empty method: loading at showLoading, content at showContent2,
 * failure at showNetworkError, empty at showNoData. Overriding a name earlier in a chain stops the
 * forwarding there, so the later names are not reached.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import com.fennorix.android.mvp.IBaseView;

/**
 * View of a page with loading, content, error and empty states.
 * <p>
 * The screens name each state in several ways. Within a state the names form a chain, each
 * leading to the next, so a call under any name reaches the one that the screen implements:
 * LoadingActivity, BaseLoadingActivity and BaseLoadingFragment implement names further down than
 * their presenters call.
 */
public interface LoadingView extends IBaseView {

    default void showLoadingView() {
        showLoading();
    }

    default void showProgress() {
        showLoading();
    }

    default void showLoading() {
    }

    default void showLoadSuccess() {
        showContentView();
    }

    default void showContentView() {
        showContent();
    }

    default void showContent() {
        showContent2();
    }

    default void showContent2() {
    }

    default void showLoadFail() {
        showLoadFailed();
    }

    default void showLoadFailed() {
        showErrorView();
    }

    default void showErrorView() {
        showError();
    }

    default void showError() {
        showNetworkError();
    }

    default void showNetworkError() {
    }

    default void showEmptyState() {
        showEmpty();
    }

    default void showEmpty() {
        showEmptyData();
    }

    default void showEmptyData() {
        showEmptyView();
    }

    default void showEmptyView() {
        showNoData();
    }

    default void showNoData() {
    }

    /**
     * Part of no chain, since no default calls it, so it runs only when called by this name.
     */
    default void showEmptyBox() {
    }

    /**
     * Also outside every chain; it does nothing unless a screen overrides it.
     */
    default void showBindView() {
    }

    /** The retry button of the error page. */
    default void onRetry() {
    }

    /**
     * Unrelated to the no-argument showProgress(), which forwards to showLoading; this overload
     * does nothing unless overridden.
     */
    default void showProgress(String message) {
    }

    default void dismissProgress() {
    }

    /**
     * No range check; total and progress are passed through as given.
     */
    default void setProgress(int total, int progress) {
    }
}
