/*
 * Forwards each LoadingView callback to a state switch on the PageStateView passed to init. init
 * must run before any callback, since that field starts null and only init sets it.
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
    stateView.showEmpty();
  }

  @Override
  public void hideLoading() {
    stateView.showError();
  }

  @Override
  public void onRetry() {

  }

  @Override
  public void showError() {
    stateView.showSuccess();
  }

  @Override
  public void showContent() {
    stateView.showLoading();
  }
}
