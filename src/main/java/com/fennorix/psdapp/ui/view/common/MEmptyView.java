/*
 * Shows one of four state views (loading, error, empty, and empty with guide) in place of a bound
 * content view. All four are inflated once up front. Each show method removes every child,
 * attaches only the wanted view and makes this container visible, while showContent hides the
 * container and shows the bound view. A frame animation runs only while the loading view is
 * showing and is stopped on every change of state.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;

/**
 * Custom View for the loading view, empty data view, error view.
 * 根据所绑定的View得到响应的状态，设置初始的view对象赋值
 */
public class MEmptyView extends RelativeLayout implements View.OnClickListener{

	private View boundView;
	private View loadingView;
	private View errorView;
	private View emptyView;
	private View emptyNewView;
	private Button errorButton;
	private Button emptyButton;
	private AnimationDrawable loadingAnimation;
	/**
	 * One LayoutParams instance is reused for every addView; each show method removes the previous
	 * child before adding, so it is attached to one view at a time.
	 */
	private LayoutParams matchParams;
	private Context context;

	public MEmptyView(Context context) {
		super(context);
		matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.context = context;
		initViews();
	}

	public MEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.context = context;
		initViews();
	}

	public MEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.context = context;
		initViews();
	}

	/**
	 * 绑定一个View，然后设置控件的状态为loading
	 */
	public void setBindView(View view) {
		this.boundView = view;
		showLoading();
	}

	public void showLoading() {
		// 设置控件为不可见
		if (boundView != null) {
			boundView.setVisibility(View.GONE);
		}
		// 移除所有的child呀
		removeAllViews();
		// 加载等待的动画界面
		addView(loadingView, matchParams);
		// loading动画界面可见
		setVisibility(View.VISIBLE);
		ImageView imageview = ((ImageView) loadingView.findViewById(R.id.move));
		// Stopping first keeps an earlier animation from running on when showLoading is called
		// twice. The image's drawable must be an AnimationDrawable, or the cast below throws.
		stopAnimation();
		loadingAnimation = (AnimationDrawable) imageview.getDrawable();
		loadingAnimation.start();
	}

	/**
	 * 设置显示内容啊
	 */
	public void showContent() {
		setVisibility(View.GONE);
		stopAnimation();
		if (boundView != null) {
			boundView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 空数据无向导
	 */
	public void showEmpty() {
		stopAnimation();

		if (boundView != null) {
			boundView.setVisibility(View.GONE);
		}
		removeAllViews();
		addView(emptyView, matchParams);
		setVisibility(View.VISIBLE);
	}

	/**
	 * 空数据有向导
	 */
	public void showEmptyNew() {
		stopAnimation();

		// Unlike the other states, this one does nothing at all when no view is bound.
		if (boundView != null) {
			boundView.setVisibility(View.GONE);
			removeAllViews();
			addView(emptyNewView, matchParams);
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 失败重新加载
	 */
	public void showError() {
		stopAnimation();
		if (boundView != null) {
			boundView.setVisibility(View.GONE);
		}
		removeAllViews();
		addView(errorView, matchParams);
		setVisibility(View.VISIBLE);
	}

	/**
	 * 停止loading动画
	 */
	private void stopAnimation() {
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
		}
	}

	/**
	 * Runs from each constructor. Calling it again re-inflates every view, and buttons wired
	 * through setOnButtonClickListener beforehand would belong to the old views.
	 */
	public void initViews() {
		loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
		errorView = LayoutInflater.from(context).inflate(R.layout.view_error, null);
		errorButton = (Button) errorView.findViewById(R.id.buttonError);
		emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
		emptyNewView = LayoutInflater.from(context).inflate(R.layout.view_empty_new, null);
		emptyButton = (Button) emptyView.findViewById(R.id.buttonEmpty);
		emptyView.findViewById(R.id.rl_empty).setOnClickListener(this);
	}

	/**
	 * The same listener is set on both the error button and the empty button, so it must tell them
	 * apart by view id if their actions differ.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		errorButton.setOnClickListener(listener);
		emptyButton.setOnClickListener(listener);
	}

	@Override
	public void onClick(View view) {
	}
}
