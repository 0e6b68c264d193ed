package com.fennorix.psdapp.cbusiness.common.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;

/**
 * Base for paged list screens: it refreshes on swipe and loads more at the list end, and the
 * presenter supplies the data.
 */
public abstract class BasePageFragmnet extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, BasePageView, LoadMoreListView.OnLoadMoreListener {

    /**
     * Package-private so BasePageFragmnetClickListener can switch it to loading.
     */
    MEmptyView emptyView;

    /**
     * 获取presenter
     */
    public abstract BasePagePresenter getPresenter();

    /**
     * 自动加载数据
     */
    protected boolean autoLoad = true;
}
