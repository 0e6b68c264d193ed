/*
 * Contract between presenters and screens. Only showToast must be written; the loading, progress
 * and state hooks do nothing unless a screen overrides them. The other names are defaults that
 * forward, so overriding showToast changes what every message name shows, unless a screen
 * overrides an alias itself.
 */
package com.fennorix.android.mvp;

/**
 * View side of the presenters: messages, the loading dialog and upload progress.
 * <p>
 * The screens implement showToast, showLoadingDialog and dismissLoadingDialog; the request
 * handlers and presenters call them under the other names too, which lead to those three
 * (BaseActivity shows showToast2, showMessage and showToastMessage itself, as a screen may give
 * showToast another job).
 */
public interface IBaseView {

    void showToast(String msg);

    default void showLoadingDialog(String msg) {
    }

    default void dismissLoadingDialog() {
    }

    default void onStateChanged(int state, int reason) {
    }

    default void showToastMessage(String msg) {
        showToast(msg);
    }

    default void showMessage(String msg) {
        showToast(msg);
    }

    default void showToast2(String msg) {
        showToast(msg);
    }

    default void showLoadingView(String msg) {
        showLoadingDialog(msg);
    }

    default void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    default void dismissLoadingView() {
        dismissLoadingDialog();
    }

    default void dismissLoading() {
        dismissLoadingDialog();
    }

    default void hideLoading() {
        dismissLoadingDialog();
    }

    default void cancelLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * Progress reaches the screen only here; updateProgress and showProgress forward to it, so a
     * screen overrides just onProgress.
     */
    default void onProgress(int current, int total) {
    }

    default void updateProgress(int current, int total) {
        onProgress(current, total);
    }

    default void showProgress(int current, int total) {
        onProgress(current, total);
    }
}
