/*
 * Callbacks a refreshable list reports: a pull to refresh, each scroll change and a load-more
 * request.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.widget.AbsListView;

public interface OnRefreshListener {

    void onPullRefresh();

    void onListScrolled(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount);

    void onLoadMore();
}
