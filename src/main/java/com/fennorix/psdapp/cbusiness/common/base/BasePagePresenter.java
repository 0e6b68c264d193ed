package com.fennorix.psdapp.cbusiness.common.base;

import com.fennorix.android.mvp.BasePresenter;

/**
 * Holds the paging state that BasePageActivity.onLoadMore reads; subclasses implement loadPage and
 * must update currentPage and totalPages from each response.
 */
public abstract class BasePagePresenter extends BasePresenter {

  protected int firstPage = 1;
  protected int currentPage = firstPage;
  protected int pageSize = 10;
  protected int totalPages;
  protected BasePageView view;

  public BasePagePresenter(BasePageView view) {
    super(view);
    this.view = view;
  }

  public void refresh() {
    // Always asks for page 1, whatever firstPage holds.
    loadPage(1);
  }

  protected abstract void loadPage(int page);
}
