/*
 * A SwipeRefreshLayout that wraps a LoadMoreListView it creates in its constructor. Most list
 * settings, the adapter and the load-more listener are forwarded to that inner list. The swipe
 * gesture uses SwipeRefreshLayout's own listener, and stopRefresh ends it. Load-more completion is
 * forwarded to finishLoading.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fennorix.psdapp.R;

/**
 * @ClassName: RefreshListViewL
 * @Description: 封装的带下拉刷新和加载更多的ListView控件
 */
public class RefreshListViewL extends SwipeRefreshLayout {

    private LoadMoreListView listView;

    /**
     * Kept alongside the inner list's own copy; nothing in this class reads it back.
     */
    private BaseAdapter adapter;

    public LoadMoreListView getLoadMoreListView() {
        return listView;
    }

    /**
     * Replaces only the field. The list added in initView stays in the layout, but later forwarded
     * calls go to the new list.
     */
    public void setLoadMoreListView(LoadMoreListView listView) {
        this.listView = listView;
    }

    public RefreshListViewL(Context context) {
        this(context, null);
    }

    public RefreshListViewL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The only child added here, so SwipeRefreshLayout treats this list as the view whose
        // scrolling decides whether a pull may start.
        listView = new LoadMoreListView(context);
        // Passing a colour resource as the selector resource makes the row press highlight
        // transparent.
        listView.setSelector(R.color.transparent);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        listView.setLayoutParams(lp);
        // These colours take turns in the refresh spinner.
        setColorSchemeResources(R.color.theme_main_blue, R.color.theme_score_1,
                R.color.splash_bg_color, R.color.boutique_app_cost_color1);
        addView(listView);
    }

    public void setDivider(Drawable divider) {
        if (listView != null) {
            listView.setDivider(divider);
        }
    }

    public void setSelector(Drawable selector) {
        if (listView != null) {
            listView.setSelector(selector);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void setEmptyView(View emptyView) {
        if (listView != null) {
            listView.setEmptyView(emptyView);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener listener) {
        if (listView != null) {
            listView.setOnLoadMoreListener(listener);
        }
    }

    /**
     * Must be called after each load-more finishes so the inner list's loading state is cleared.
     */
    public void onLoadMoreComplete() {
        if (listView != null) {
            listView.finishLoading();
        }
    }

    public void setOnRefresh(SwipeRefreshLayout.OnRefreshListener listener) {
        // The listener runs when the user swipes down far enough. The spinner keeps turning until
        // stopRefresh is called.
        setOnRefreshListener(listener);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /**
     * Unlike the setters that check for null, this uses listView directly, so it needs a list to
     * be set.
     */
    public void setdividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setHeadeView(View v) {
        if (listView != null) {
            // Each call adds one more header to the inner list; none are replaced.
            listView.addHeaderView(v);
        }
    }

    public void setFooterView(View v) {
        if (listView != null) {
            listView.addFooterView(v);
        }
    }

    public void setLoadMoreColor(int color) {
        if (listView != null) {
            listView.setLoadMoreColor(color);
        }
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setFirstItemStateListener(LoadMoreListView.OnHeadInVisbleListener listener){
        listView.setOnHeadInVisbleListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Installs the scroll listener on the inner list, not on this layout.
        listView.setOnScrollListener(listener);
    }

}
