package com.fennorix.psdapp.cbusiness.common.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public abstract class BasePageActivity  extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BasePageView, LoadMoreListView.OnLoadMoreListener {
    PageStateView pageStateView;
    protected boolean autoLoad = true;
    public abstract BasePagePresenter getPresenter();
}
