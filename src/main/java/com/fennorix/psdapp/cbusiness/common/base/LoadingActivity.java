/*
 * Screen base that routes loading, error and content states to a page state view, which init must
 * supply before any state method is called.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.view.View;

import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public abstract class LoadingActivity extends BaseActivity implements LoadingView {
  private PageStateView stateView;

  public void init(PageStateView stateView, View refreshView){
    this.stateView = stateView;
  }

  @Override
  public void showLoading() {
    stateView.showLoading();
  }

  @Override
  public void hideLoading() {
    // Ending a load shows the success state, the same as showContent.
    stateView.showSuccess();
  }

  @Override
  public void onRetry() {

  }

  @Override
  public void showError() {
    stateView.showError();
  }

  @Override
  public void showContent() {
    stateView.showSuccess();
  }
}
