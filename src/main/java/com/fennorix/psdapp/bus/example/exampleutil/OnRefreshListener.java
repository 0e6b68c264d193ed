/*
 * Callbacks the sticky list fires: pull-down refresh on release, load-more at the bottom, and each
 * scroll.
 */
package com.fennorix.psdapp.bus.example.exampleutil;

import android.widget.AbsListView;

public interface OnRefreshListener {

    /**
     * 下拉刷新
     */
    public void onPullDownRefresh();

    /* 上拉刷新 */
    public void onLoadMoring();

    public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
