/*
 * A ListView with a footer that appears, and asks a listener for more rows, when scrolling stops
 * at the end of the list. The footer is hidden by a negative top padding equal to its own height.
 * The loading flag stays set until the caller calls hideFooter, so no second request fires while
 * one is pending.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennorix.psdapp.R;

/**
 * 滑动加载更多的ListView
 */
public class LoadMoreListView extends ListView {

	private LinearLayout loadMoreLayout;// 加载更多的布局
	private View footerView;// ListView的底部视图
	private int footerHeight;// footerView的高度
	private OnLoadMoreListener loadMoreListener;// 加载更多的监听
	private boolean loading = false;// 是否正在加载更多数据标记

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initFooter();
	}

	/**
	 * 初始化footer
	 */
	private void initFooter() {
		footerView = View.inflate(this.getContext(), R.layout.refresh_footer, null);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_load_more);
		// Measuring with 0 specs, which means UNSPECIFIED, gives the footer's natural height
		// before it is laid out.
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		// 一开始先隐藏起来
		footerView.setPadding(0, -footerHeight, 0, 0);
		// The list installs its own scroll listener next, so an outside call to
		// setOnScrollListener replaces it and stops load-more.
		this.addFooterView(footerView);
		// 绑定滚动事件
		this.setOnScrollListener(new ScrollListener());
	}

	/**
	 * 滚动的监听
	 */
	private class ScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
			// 停止滚动或者惯性滑动时才触发加载更多
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || OnScrollListener.SCROLL_STATE_FLING == scrollState) {
				// getCount includes the footer row. For example, 20 rows plus the footer give a
				// count of 21, and this triggers once position 20, the footer, is the last visible
				// item.
				if (LoadMoreListView.this.getLastVisiblePosition() == LoadMoreListView.this.getCount() - 1 && !loading) {
					loading = true;
					footerView.setPadding(0, 0, 0, 0);
					LoadMoreListView.this.setSelection(LoadMoreListView.this.getCount());// 滑到ListView的最后一个Item
					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
		}
	}

	/**
	 * 设置加载更多数据的监听
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 加载完数据后隐藏loadMore布局
	 */
	public void hideFooter() {
		// Must be called after each load, whether it succeeds or fails, or loading stays true and
		// no further requests are made.
		footerView.setPadding(0, -footerHeight, 0, 0);
		loading = false;
	}

	/**
	 * 加载更多数据的回调接口
	 */
	public interface OnLoadMoreListener {

		/** 加载更多数据 */
		public void onLoadMore();

	}

	/** 设置上拉加载更多显示的颜色 */
	@SuppressWarnings("deprecation")
    public void setLoadMoreColor(int color) {
		// The argument is a color resource id, which is resolved here to a color value.
		footerView.setBackgroundColor(getResources().getColor(color));
	}
}
