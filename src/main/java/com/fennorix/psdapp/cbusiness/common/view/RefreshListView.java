/*
 * A ListView with a pull-down refresh header and a tap-to-load-more footer. Touches go from
 * onTouchEvent to handleActionDown, handleActionMove and handleActionUp, but only while a refresh
 * listener is set and refresh is enabled. These handlers change the header's top padding and move
 * headerState through setHeaderState. Pulling can only start when onScroll has recorded position 0
 * as the first visible item. Releasing past the header's height calls onRefresh and holds
 * REFRSHING until the caller calls refreshComplete. A footer tap calls onLoadMore once and ignores
 * further taps until the caller resets footerState through setNoMoreData or onLoadMoreComplete.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements
		android.view.View.OnClickListener, AbsListView.OnScrollListener {

	public static interface ILoadMoreViewState {

	}

	public static interface IListViewState {

	}

	// 未处于拉动状态
	private final static int NONE_PULL_REFRESH = 0;
	// 松开刷新
	private final static int RELEASE_TO_REFRESH = 2;
	// 下拉刷新
	private final static int PULL_TO_REFRESH = 1;
	// 刷新中
	private final static int REFRSHING = 3;
	// 正常
	private final static int NORMAL = 0;
	// 正在刷新
	private final static int LOADING = 1;
	// 没有更多了
	private final static int NO_MORE = 2;
	// 获取更多按钮
	private TextView loadMoreTextView;
	// 获取更多视图
	private View loadMoreView;
	// 加载中视图
	private View loadingLayout;
	// 下拉箭头的动画
	private RotateAnimation flipUpAnimation, flipDownAnimation;
	// 刷新事件接口
	private IOnRefreshListener refreshListener;

	/**
	 * Prompt text in the header, rewritten by setHeaderState in the pulling, release and
	 * refreshing states.
	 */
	private TextView tipsTextView;

	private TextView lastUpdatedTextView;

	/**
	 * Arrow that the flip animations rotate; it is hidden while refreshing.
	 */
	private ImageView arrowImageView;

	private ProgressBar progressBar;

	private IOnLoadMoreListener loadMoreListener;

	// 标记是否已记录下拉起点
	private boolean isPulling = false;
	// 当前头拉动算法Y轴的位置
	private int startY = 0;
	// 第一个可见项的位置
	private int firstVisibleItem = -1;
	// 手指当前Y轴位置
	private int moveY = 0;
	// 当前header的状态
	private int headerState = 0;
	// 是否释放中
	private boolean isRecovering = false;
	// 头部
	private View headerView;

	/**
	 * Measured once in initHeaderView. The negative value hides the header through top padding,
	 * and the positive value is the pull distance that switches to RELEASE_TO_REFRESH.
	 */
	private int headerHeight, headerWidth;
	// 上文
	private Context context = null;
	// 是否可选择
	private boolean canSelect = true;

	private View footerView;

	/**
	 * Takes NORMAL, LOADING or NO_MORE. These share numbers with the header constants, but the two
	 * state fields are kept apart.
	 */
	private int footerState = 0;

	private boolean refreshEnabled = true;

	/**
	 * onTouchEvent handles no pull gestures while this listener is null, so pull-to-refresh is off
	 * until a listener is set.
	 */
	public void setOnRefreshListener(IOnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 转发出刷新事件
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 设置刷新完成
	 */
	public void refreshComplete() {
		// Hides the header again by shifting it up by its full measured height. The update time
		// uses an hour, minute and second pattern with no zero padding.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		lastUpdatedTextView.setText("最近更新:"
				+ new SimpleDateFormat("yyyy-MM-dd H:m:s").format(new Date()));
		setHeaderState(NONE_PULL_REFRESH);
	}

	public void onRefreshComplete() {
		refreshComplete();
	}

	/**
	 * 下拉刷新开关，关闭后下拉不再刷新
	 */
	public void setRefreshEnabled(boolean refreshEnabled) {
		// Setting this to false only stops touch handling. It does not hide a header that is
		// already showing or end a refresh in progress.
		this.refreshEnabled = refreshEnabled;
	}

	public RefreshListView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		initHeaderView(context);
		initFooterView(context);
		// Registers this view as its own scroll listener so firstVisibleItem stays current. A
		// later outside call to setOnScrollListener replaces it, and then the pull gate reads a
		// stale value.
		setOnScrollListener(this);
	}

	/**
	 * 初始化下拉头
	 */
	private void initHeaderView(Context context) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.edu_list_refresh_head, null);
		// 箭头
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		// The minimum width is in pixels.
		arrowImageView.setMinimumWidth(60);
		// 加载圈圈
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		// 提示
		tipsTextView = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		// 最近更新
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);
		// 获取头的尺寸
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// 初始化数据，然后隐藏头
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Adding the header first makes it adapter position 0, so firstVisibleItem == 0 means the
		// list is scrolled to its top. Passing false means the header cannot be selected.
		addHeaderView(headerView, null, false);

		// 向上拉的动画
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		// 向下拉的动画
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
	}

	private void initFooterView(Context context) {
		// 设置foot
		footerView = LayoutInflater.from(context).inflate(
				R.layout.edu_list_load_more, null);
		loadMoreView = footerView.findViewById(R.id.loadMoreView);
		loadMoreTextView = (TextView) footerView.findViewById(R.id.load_more_tv);
		loadingLayout = footerView.findViewById(R.id.loading_layout);
		// The click goes to onClick, which responds only to this view's id.
		loadMoreView.setOnClickListener(this);
		addFooterView(footerView);
	}

	public void setFooterVisible(boolean isSHow) {
		if (footerView != null) {
			if (isSHow) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		}
	}

	public void isShowLoadmore(boolean isShow) {
		setFooterVisible(isShow);
	}

	/**
	 * 计算尺寸
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Falls back to a width that fills the parent and a height that wraps its content when the
		// view has no layout params.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 宽度实际上没用到
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height, for example 80, is measured EXACTLY at 80. MATCH_PARENT or
		// WRAP_CONTENT is measured UNSPECIFIED, so the header takes the height of its content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// Gestures are always passed to super afterwards, so the list still scrolls normally
			// while it is being pulled.
			if (refreshListener != null && refreshEnabled) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handleActionDown(ev);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					handleActionUp(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					handleActionMove(ev);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 当手指按下时调用，为了保证运行正确，需要区分Header刷新.
	 * 
	 * @param ev
	 */
	private void handleActionDown(MotionEvent ev) {
		// Records the start point only when the list is at its top. Otherwise pulling has to begin
		// later, in handleActionMove.
		if (!isPulling && firstVisibleItem == 0) {
			startY = (int) ev.getY();
			isPulling = true;
		}
	}

	/**
	 * 当手指移动时调用，为了保证运行正确，需要区分刷新时候的和非刷新时候的逻辑.
	 * 
	 * @param ev
	 */
	private void handleActionMove(MotionEvent ev) {
		moveY = (int) ev.getY();
		// If a drag began lower in the list and scrolls up to the top, the current finger position
		// becomes the start point there.
		if (!isPulling && firstVisibleItem == 0) {
			startY = (int) ev.getY();
			isPulling = true;
		}
		if (isPulling && headerState != REFRSHING) {
			// 拉动距离
			final int pullDistance = (moveY - startY) / 2;
			switch (headerState) {
			case NONE_PULL_REFRESH:
				// An upward drag from the resting state leaves the header hidden.
				if (pullDistance > 0) {
					headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
					setHeaderState(PULL_TO_REFRESH);
				}
				break;
			// 正在下拉
			case PULL_TO_REFRESH:
				// Keeps the list pinned at its top while the header stretches, so the drag does
				// not also scroll the rows.
				setSelection(0);
				headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
				if (pullDistance < 0) {// 缩回去
					setHeaderState(NONE_PULL_REFRESH);
				} else if (pullDistance > headerHeight) {// 拉到足够的距离变为释放更新
					setHeaderState(RELEASE_TO_REFRESH);
				}
				break;
			// header可以显示了，继续向下拉
			case RELEASE_TO_REFRESH:
				setSelection(0);
				headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
				// Moving back to within the header's height returns to the pull state.
				// isRecovering tells setHeaderState to play the flip-down animation.
				if (pullDistance >= 0 && pullDistance <= headerHeight) {
					isRecovering = true;
					setHeaderState(PULL_TO_REFRESH);
				} else if (pullDistance < 0) {
					setHeaderState(NONE_PULL_REFRESH);
				}
				break;
			}
		}
	}

	/**
	 * 当手指抬起时调用，为了保证运行正确，需要区分刷新时候的和非刷新时候的逻辑.
	 * 
	 * @param ev
	 */
	private void handleActionUp(MotionEvent ev) {
		// Clears the gesture flags so the next down event records a fresh start point.
		isPulling = false;
		isRecovering = false;
		if (headerState != REFRSHING) {
			switch (headerState) {
			// 非刷新中，说明需要隐藏Header
			case PULL_TO_REFRESH:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				setHeaderState(NONE_PULL_REFRESH);
				break;
			// 已经是刷新状态，说明需要保持显示Header
			case RELEASE_TO_REFRESH:
				// Zero padding shows the whole header. It stays in REFRSHING, and ignores further
				// pulls, until refreshComplete is called.
				headerView.setPadding(0, 0, 0, 0);
				setHeaderState(REFRSHING);
				notifyRefresh();
				break;
			}
		}
	}

	/**
	 * 是否可以选择的
	 * 
	 * @param isCanSelect
	 */
	public void setIsCanSelected(boolean isCanSelect) {
		canSelect = isCanSelect;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While canSelect is false every touch is refused, so the list and its rows get no
		// scrolls, clicks or pulls.
		if (canSelect) {
			return super.dispatchTouchEvent(ev);
		}
		return false;
	}

	/**
	 * 重置头部状态
	 * 
	 * @param state
	 */
	private void setHeaderState(int state) {
		// Updates the header views for the new state and then stores it. An unknown value returns
		// early, so headerState stays as it was.
		switch (state) {
		case NONE_PULL_REFRESH:
			// Leaves the tips text and the progress bar as they were. A refresh that has ended
			// keeps them hidden in the collapsed header until the next pull sets them.
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.icon_arrow);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉可以刷新");
			arrowImageView.clearAnimation();
			// isRecovering is true only when coming back from RELEASE_TO_REFRESH. It is cleared
			// here so the flip-down plays once per return.
			if (isRecovering) {
				isRecovering = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipDownAnimation);
			}
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("松开刷新数据");
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			break;
		case REFRSHING:
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("载入中...");
			break;
		default:
			return;
		}
		headerState = state;
	}

	public static interface IOnRefreshListener {
		public void onRefresh();
	}

	public static interface IOnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * 获取更多监听接口
	 * 
	 * @param listener
	 */
	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void onClick(View paramView) {
		// A tap starts loading only when a listener is set and the footer is NORMAL. Taps while
		// LOADING or NO_MORE do nothing, which prevents repeat onLoadMore calls.
		switch (paramView.getId()) {
		case R.id.loadMoreView:
			if (loadMoreListener != null) {
				if (footerState == NORMAL) {
					setFooterState(LOADING);
					loadMoreListener.onLoadMore();
				}
			}
			break;
		}
	}

	/**
	 * 设置下拉尾部状态：是否有更多
	 */
	public void setNoMoreData(boolean noMoreData) {
		// Passing false returns the footer to NORMAL and allows taps again. Until the caller calls
		// this after a load, the footer stays LOADING and ignores taps.
		if (noMoreData) {
			setFooterState(NO_MORE);
		} else {
			setFooterState(NORMAL);
		}
	}

	/**
	 * 加载更多完成：noMoreData 为 true 时显示没有更多数据
	 */
	public void onLoadMoreComplete(boolean noMoreData) {
		setNoMoreData(noMoreData);
	}

	/**
	 * 重置尾部状态
	 * 
	 * @param state
	 */
	private void setFooterState(int state) {
		// Only the footer's child views change here. Whether the footer is shown at all is
		// controlled separately by setFooterVisible.
		switch (state) {
		case NORMAL:
			loadingLayout.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.VISIBLE);
			loadMoreTextView.setText("查看更多");
			break;
		case LOADING:
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreTextView.setVisibility(View.GONE);
			break;
		case NO_MORE:
			loadingLayout.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.VISIBLE);
			loadMoreTextView.setText("没有更多数据了");
			break;
		}
		footerState = state;
	}

}
