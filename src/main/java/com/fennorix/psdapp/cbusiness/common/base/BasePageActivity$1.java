package com.fennorix.psdapp.cbusiness.common.base;

import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;

class BasePageActivity$1
  implements BtnClickListener
{
  BasePageActivity val$pageActivity;

  @Override
  public void onRefresh() {
    this.val$pageActivity.pageStateView.showLoading();
    this.val$pageActivity.getPresenter().refresh();
  }

  @Override
  public void onSkip() {
  }
}
