/*
 * Drives refresh and load-more from one loading flag, so the two never run at the same time.
 * onTouchEvent measures a pull that starts at the top, and onScrollStateChanged watches for the
 * last row when scrolling stops. Both start a request only while loading is false, and only
 * onRefreshComplete or setNoMoreData clears the flag. Scroll reports reach outside code through
 * onListScrolled.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its OnRefreshListener to refresh when it is pulled down from the top, and to
 * load more when it stops scrolling with its last row shown. onRefreshComplete ends either;
 * setNoMoreData stops load-more until the next refresh.
 */
public class RefreshListViewA extends ListView implements AbsListView.OnScrollListener {
    /**
     * Threshold in dp, scaled by screen density. At density 3.0, for example, a pull must exceed
     * 180 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener listener;
    /**
     * Both flags start false, so nothing triggers until setRefreshAndLoadEnabled is called.
     */
    private boolean refreshEnabled;
    private boolean loadEnabled;
    private boolean loading;
    private boolean noMoreData;
    /**
     * -1 means the current touch did not begin at the top, so releasing it counts as no pull.
     */
    private float downY = -1;

    public RefreshListViewA(Context context) {
        this(context, null);
    }

    public RefreshListViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener. A later setOnScrollListener call would replace it
        // and stop load-more.
        super.setOnScrollListener(this);
    }

    public void setRefreshAndLoadEnabled(boolean refreshEnabled, boolean loadEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.loadEnabled = loadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        loading = false;
    }

    public void setNoMoreData() {
        noMoreData = true;
        // Also clears loading, so the load that found no more data counts as finished.
        loading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The pull is measured only on release, from where the touch went down to where it
                // lifted. A touch that started below the top counts as 0.
                float pull = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                if (refreshEnabled && !loading && listener != null
                        && pull > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    loading = true;
                    // A refresh reloads from the start, so a previous no-more-data stop no longer
                    // applies.
                    noMoreData = false;
                    listener.onPullRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // An empty list counts as at the top. Otherwise the first row must be position 0 and must
        // not be scrolled above the top padding.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && loadEnabled && !loading && !noMoreData && listener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded on every scroll callback, whatever the refresh state.
        if (listener != null) {
            listener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
