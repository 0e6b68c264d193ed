/*
 * A SwipeRefreshLayout wrapping a LoadMoreListView, forwarding list settings and listeners to it
 * as its sibling wrapper does. It also stops claiming the gesture once a drag goes clearly
 * sideways. onInterceptTouchEvent records where the finger went down. A later move that strays far
 * enough horizontally is left to child views rather than being taken as a refresh pull.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fennorix.psdapp.R;

public class RefreshListViewY extends SwipeRefreshLayout {

    private LoadMoreListView listView;

    private BaseAdapter adapter;

    public LoadMoreListView getLoadMoreListView() {
        return listView;
    }

    public void setLoadMoreListView(LoadMoreListView listView) {
        this.listView = listView;
    }

    /**
     * This is the only constructor, so the view must be built with an AttributeSet, as happens
     * when it is inflated from XML.
     */
    public RefreshListViewY(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Read after initView, but this is safe because nothing reads touchSlop until a touch
        // arrives.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void initView(Context context) {
        // The only child added here, so it is the list that SwipeRefreshLayout watches to decide
        // when a pull may start.
        listView = new LoadMoreListView(context);
        // Passing a colour resource as the selector makes the row press highlight transparent.
        listView.setSelector(R.color.transparent);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // A newly created list has no layout params, so normally this branch runs. Either way the
        // list fills the layout.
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
        if (null != listView) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void setEmptyView(View emptyView) {
        if (listView != null) {
            listView.setEmptyView(emptyView);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Kept alongside the inner list's copy; it is not read back in this class.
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

    public void setOnRefresh(SwipeRefreshLayout.OnRefreshListener listener) {
        // The listener runs on a completed swipe. This class has no method that stops the spinner,
        // so callers use setRefreshing(false).
        setOnRefreshListener(listener);
    }

    public void setdividerHeight(int height) {
        // Uses listView directly, so a list must be set when this is called.
        listView.setDividerHeight(height);
    }

    public void setHeadeView(View v) {
        if (listView != null) {
            // Each call adds one more header to the inner list.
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

    /**
     * The system touch slop in pixels for this context, used as part of the sideways threshold.
     */
    private int touchSlop;
    /**
     * X position of the last down event, used as the origin for measuring sideways drift.
     */
    private float downX;

    // 横向滑动超过阈值时不拦截，交给子控件处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance is compared, against the slop plus 60 px. For example,
                // with a slop of 24, a move 90 px sideways goes past 84, so this layout does not
                // take the gesture even if it also moved down.
                if (Math.abs(event.getX() - downX) > touchSlop + 60) {
                    return false;
                }
                break;
        }
        // Down events and small sideways moves fall through to SwipeRefreshLayout's own decision
        // to intercept.
        return super.onInterceptTouchEvent(event);
    }

    public void setSelection(int pos) {
        // Uses listView directly, so a list must be set.
        listView.setSelection(pos);
    }
}
