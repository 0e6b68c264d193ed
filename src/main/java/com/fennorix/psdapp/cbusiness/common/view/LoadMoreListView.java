/*
 * ListView that asks a listener for more data when scrolling stops or flings at the last row, and
 * reports how much of the first visible row shows. A footer added at construction is hidden by a
 * negative top padding equal to its height and revealed while loading. The loading flag blocks
 * further requests until finishLoading, which hides the footer again. One inner scroll listener
 * drives both the load trigger and the head callbacks, so setting another scroll listener would
 * replace both.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennorix.psdapp.R;

/**
 * 支持上拉加载更多的ListView
 */
public class LoadMoreListView extends ListView {

    // 当前是否在加载数据
    private boolean loading = false;
    // 加载页脚view
    private View footerView;
    // 页脚高度
    private int footerHeight;
    // 加载页脚布局
    private LinearLayout loadMoreLayout;
    // 上拉加载更多监听
    private OnLoadMoreListener loadMoreListener;
    // 当头部的View可见时,头部view的显示情况监听
    private OnHeadInVisbleListener headVisibleListener;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    /**
     * 初始化页脚view
     */
    private void initFooter() {
        // Inflated without a parent. measure(0, 0), an unspecified size both ways, then gives its
        // natural height.
        footerView = View.inflate(getContext(), R.layout.refresh_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_load_more);
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        // A top padding of minus its own height hides the footer. A 60 px footer gets padding -60,
        // which pulls its content up out of view.
        footerView.setPadding(0, -1 * footerHeight, 0, 0);
        addFooterView(footerView);
        setOnScrollListener(new MyScrollListener());
    }

    /**
     * 报头被划过去时,通知相关变化
     *
     * @param listener
     */
    public void setOnHeadInVisbleListener(OnHeadInVisbleListener listener) {
        this.headVisibleListener = listener;
    }

    /**
     * 添加上拉加载数据监听
     *
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 加载完数据
     */
    public void finishLoading() {
        // Must be called after each load. Until then loading stays true and onLoadMore does not
        // fire again.
        footerView.setPadding(0, -1 * footerHeight, 0, 0);
        loading = false;
    }

    /**
     * set background color
     *
     * @param colorRes
     */
    public void setLoadMoreColor(int colorRes) {
        // Takes a color resource id, which is resolved here, not a color value.
        footerView.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * 上拉加载更多接口
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * 头部view显示情况监听口
     */
    public interface OnHeadInVisbleListener {
        /**
         * Called when scrolling settles with position 0 first and its top at or below the list's
         * top edge.
         */
        public void onHeadShown();

        /**
         * @param HeadHeight       available length of the head item shown
         * @param footerViewHeight total height of the head item
         */
        public void onHeadReturned(float HeadHeight, float footerViewHeight);

        public void onHeadMoved(float headHeight, float footerViewHeight);

        /**
         * Receives the visible height of the first row, which is its height plus its non-positive
         * top.
         */
        public void onHeadPulled(float HeadHeight);

        public void onHeadHidden();
    }

    /**
     * 滑动监听
     */
    private class MyScrollListener implements OnScrollListener {
        /**
         * Top of the first row from the last onScroll while position 0 was first. It is compared
         * with the new top to tell direction.
         */
        private float previousTop = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滑动监听接口
            if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || OnScrollListener.SCROLL_STATE_FLING == scrollState)
                    && loadMoreListener != null) {
                // 最后一项可见位置,来判断是否到页面底部,底部则开始数据加载
                if (getLastVisiblePosition() == (getCount() - 1) && !loading) {
                    // getCount includes the footer, so this fires once the footer row is the last
                    // visible one. The flag prevents a second request while one is running.
                    loading = true;
                    footerView.setPadding(0, 0, 0, 0);
                    // Selecting past the last index scrolls to the end so the revealed footer
                    // shows.
                    setSelection(getCount());
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }

                // 此处处理当头部的View可见时的事件处理,见上文定义的接口
                View firstVisibleItemView = getChildAt(0);
                if (firstVisibleItemView != null) {
                    // headHeight and footerViewHeight
                    float halfHeight = firstVisibleItemView.getHeight();
                    float tempTop = firstVisibleItemView.getTop();
                    // 可见的第一个Item索引为0,并且这个Item的top大于0,也就是完全可见了
                    if (getFirstVisiblePosition() == 0 && firstVisibleItemView.getTop() >= 0) {
                        // Head callbacks fire only when a listener is set. Any other case,
                        // including position 0 partly scrolled off, goes to onHeadPulled.
                        if (headVisibleListener != null) {
                            headVisibleListener.onHeadShown();
                        }
                    } else {
                        if (headVisibleListener != null) {
                            headVisibleListener.onHeadPulled(halfHeight + tempTop);
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // 此处处理当头部的view不可见时的滚动事件处理
            View firstVisibleItemView = getChildAt(0);
            // 第一行item布局
            if (firstVisibleItemView != null) {
                float halfHeight = firstVisibleItemView.getHeight();
                // 可见的第一个item索引为0

                if (getFirstVisiblePosition() == 0) {
                    // The top grows more negative as content scrolls up. Previous -20 and now -50
                    // gives 50 > 20, so a 200 px row reports onHeadMoved(150, 200). An unchanged
                    // top reports nothing.
                    float tempTop = firstVisibleItemView.getTop();
                    // 上滑,响应上滑事件
                    if (-tempTop > -previousTop) {
                        if (headVisibleListener != null) {
                            headVisibleListener.onHeadMoved(halfHeight + tempTop, halfHeight);
                        }
                    }
                    // 下滑,处理下滑事件
                    else if (-tempTop < -previousTop) {
                        if (headVisibleListener != null) {
                            headVisibleListener.onHeadReturned(halfHeight + tempTop, halfHeight);
                        }
                    }
                    // Only updated while position 0 is first. After the row scrolls off and back,
                    // the first comparison uses the last top seen before it left.
                    previousTop = tempTop;
                } else {
                    // Fires on every scroll callback while position 0 is off screen, not just
                    // once.
                    if (headVisibleListener != null) {
                        headVisibleListener.onHeadHidden();
                    }
                }
            }
        }
    }
}
