/*
 * Switches between a bound content view and three stacked placeholder layouts (a no-data message
 * with an action button, a no-data box, and a loading view) so that one of the four is visible at
 * a time. All three placeholders are inflated once and added to fill the container, and each show
 * method then only toggles visibility. setBindView must be called before any show method, because
 * each of them sets the bound view's visibility without a null check.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 占位符页
 */
public class EmptyDataView extends RelativeLayout {

	private View emptyView;
	private View emptyBoxView;
	private TextView infoText;
	private TextView actionButton;
	private View loadingView;
	/**
	 * The content view that the show methods toggle; it is not added as a child of this layout.
	 */
	private View boundView;

	public EmptyDataView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setBindView(View boundView) {
		this.boundView = boundView;
	}

	private void initViews() {
		// Init empty view and add it.
		emptyView = LayoutInflater.from(getContext()).inflate(
				R.layout.empty_no_data, null);

		loadingView = LayoutInflater.from(getContext()).inflate(
				R.layout.empty_loading, null);
		emptyBoxView = LayoutInflater.from(getContext()).inflate(
				R.layout.empty_no_data_box, null);

		infoText = (TextView) emptyView.findViewById(R.id.tv_empty_data_info);
		actionButton = (TextView) emptyView.findViewById(R.id.btn_empty_data);
		// Children added later draw on top, so the loading view sits above the other two, though
		// only one is made visible at a time.
		this.addView(emptyView, getMatchParams());
		this.addView(emptyBoxView, getMatchParams());
		this.addView(loadingView, getMatchParams());

	}

	public void showLoading() {
		boundView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		emptyBoxView.setVisibility(GONE);
		loadingView.setVisibility(VISIBLE);
	}

	public void showEmptyBox() {
		loadingView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		emptyBoxView.setVisibility(VISIBLE);
		boundView.setVisibility(GONE);
	}

	public void showContent() {
		loadingView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		emptyBoxView.setVisibility(GONE);
		boundView.setVisibility(VISIBLE);
	}

	public void showEmpty() {
		loadingView.setVisibility(GONE);
		emptyView.setVisibility(VISIBLE);
		emptyBoxView.setVisibility(GONE);
		boundView.setVisibility(GONE);
		// The no-data and network-error states use the same layout and differ only in this text.
		infoText.setText("大王，没有内容哦!");
	}

	/**
	 * 显示网络错误
	 */
	public void showNetworkError() {
		boundView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		emptyBoxView.setVisibility(GONE);
		emptyView.setVisibility(VISIBLE);
		infoText.setText("大王，网络好像有问题哦!");
	}

	public void setEmptyBtnOnClick(OnClickListener clickListener) {
		actionButton.setOnClickListener(clickListener);
	}

	private RelativeLayout.LayoutParams getMatchParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
}
