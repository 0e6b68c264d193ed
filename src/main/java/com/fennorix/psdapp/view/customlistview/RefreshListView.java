/*
 * The list is its own scroll listener and drives both features through the header's and footer's
 * padding. Pulling down while the first row shows moves the header's top padding by half the
 * finger travel and steps a three-state machine. Releasing past the threshold enters Refreshing
 * and calls onPullDownRefresh. Reaching the bottom while idle or flinging reveals the footer and
 * calls onLoadMoring. The owner must call onRefreshFinish when either load ends, and
 * showNoMoreData when the data runs out.
 */
package com.fennorix.psdapp.view.customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List with a pull-down refresh header and an auto load-more footer, as MyStickyHeadersListView
 * does for sticky lists. setHeadAndFoot turns each on; the listener hears a release past the
 * header's height, reaching the bottom, and every scroll.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header's states: Pull_Down is below the threshold, Release_Reafresh is past it, and
     * Refreshing lasts until onRefreshFinish.
     */
    private enum DisplayMode {
        Pull_Down, Release_Reafresh, Refreshing
    }

    private Animation downAnimation, upAnimation;
    private View headerView, footerView;
    private int headerViewHeight, footerViewHeight;
    private TextView tvState, tvLastUpdateTime;
    private ImageView ivArrow;
    private ProgressBar mProgressBar;
    private LinearLayout ll_nomore, moreing;
    /**
     * Set in onScroll; a pull moves the header only while this is 0, the header's own position.
     */
    private int firstVisibleItemPosition;
    /**
     * 0 means no start point is known, and ACTION_MOVE then takes its first point as the start.
     */
    private int downY = 0;
    /**
     * Both are off by default, so until setHeadAndFoot turns them on, touches go straight to
     * ListView and load-more never fires.
     */
    private boolean head, foot;
    private DisplayMode currentState = DisplayMode.Pull_Down;
    private boolean isToBottom = false;
    /**
     * Also acts as a lock: while true, onScrollStateChanged starts no new load.
     */
    private boolean isLoadMoring = false;
    private boolean nomoreDate = false;
    private OnRefreshListener mOnRefreshListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
        initFooter();
        // The list listens to itself, and another setOnScrollListener call would replace this and
        // stop both features; owners get scroll events through onScrollListener instead.
        super.setOnScrollListener(this);
    }

    private void initHeader() {
        headerView = View.inflate(getContext(), R.layout.listview_header, null);
        ivArrow = (ImageView) headerView.findViewById(R.id.iv_listview_header_arrow);
        mProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_listview_header);
        tvState = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
        tvLastUpdateTime = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
        tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
        // The header is measured before it is attached so its height is known; a top padding of
        // minus that height pushes it out of sight.
        measureItem(headerView);
        headerViewHeight = headerView.getMeasuredHeight();
        addHeaderView(headerView);
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        // Up turns the arrow 180° about its centre, and down goes on from -180 to -360, so the
        // arrow turns back the same way. FillAfter keeps the end angle after each 500 ms run.
        upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);
        downAnimation = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        measureItem(footerView);
        footerViewHeight = footerView.getMeasuredHeight();
        // A negative bottom padding hides the footer in the same way; it is shown only by setting
        // the padding to 0.
        footerView.setPadding(0, 0, 0, -footerViewHeight);
        ll_nomore = (LinearLayout) footerView.findViewById(R.id.ll_nomore);
        moreing = (LinearLayout) footerView.findViewById(R.id.ll_moreing);
        // The footer starts with its loading part shown and the end-of-data part hidden.
        moreing.setVisibility(VISIBLE);
        ll_nomore.setVisibility(GONE);
        addFooterView(footerView);
    }

    /**
     * Measures a view that is not yet in a layout. The width comes from its params against a
     * parent size of 0, and the height is exact if fixed, else unspecified so the view takes its
     * natural height. A view inflated with a null parent has no params, hence the default.
     */
    private void measureItem(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the header off, every event goes to ListView unchanged.
        if (!head) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh a move returns without reaching ListView, so the list does not
                // scroll.
                if (currentState == DisplayMode.Refreshing) return false;
                // A move with no known start, for example after an earlier UP reset it, takes this
                // point as the start.
                if (downY == 0) downY = (int) event.getY();
                // The padding is half the finger travel, counted from the hidden position.
                // Dragging 300px gives -h+150, so with h = 120 the padding is 30, past 0, and the
                // header is fully shown.
                int paddingTop = -headerViewHeight + ((int) event.getY() - downY) / 2;
                // Only a downward pull at the top is taken over; any other move falls through to
                // normal scrolling.
                if (firstVisibleItemPosition == 0 && paddingTop > -headerViewHeight) {
                    // Crossing padding 0 flips the state once in each direction, so the arrow
                    // animation starts only when the state changes.
                    if (paddingTop > 0 && currentState == DisplayMode.Pull_Down) {
                        currentState = DisplayMode.Release_Reafresh;
                        refreshHeaderViewState();
                    } else if (paddingTop < 0 && currentState == DisplayMode.Release_Reafresh) {
                        currentState = DisplayMode.Pull_Down;
                        refreshHeaderViewState();
                    }
                    headerView.setPadding(0, paddingTop, 0, 0);
                    // The event is consumed so ListView does not scroll while the header
                    // stretches.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                downY = 0;
                // Released before the threshold, the header snaps back out of sight; in Refreshing
                // nothing changes here.
                if (currentState == DisplayMode.Pull_Down) {
                    headerView.setPadding(0, -headerViewHeight, 0, 0);
                } else if (currentState == DisplayMode.Release_Reafresh) {
                    currentState = DisplayMode.Refreshing;
                    refreshHeaderViewState();
                    // Padding 0 holds the header exactly in view while the refresh runs.
                    headerView.setPadding(0, 0, 0, 0);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullDownRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // UP and DOWN always reach ListView too, so its own gesture tracking starts and ends
        // normally.
        return super.onTouchEvent(event);
    }

    /**
     * Hides the footer after a load-more, else the header after a refresh; after showNoMoreData
     * both are reset.
     */
    public void onRefreshFinish() {
        // A running load-more is finished first and the header is left alone, so one call ends
        // only one of the two loads.
        if (!nomoreDate && isLoadMoring) {
            isLoadMoring = false;
            footerView.setPadding(0, 0, 0, -footerViewHeight);
            return;
        }
        currentState = DisplayMode.Pull_Down;
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        mProgressBar.setVisibility(GONE);
        ivArrow.setVisibility(VISIBLE);
        tvState.setText("下拉刷新");
        tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
        // A refresh clears the end-of-data state: the footer goes back to its loading look, hides,
        // and load-more is allowed again.
        if (nomoreDate) {
            nomoreDate = false;
            isLoadMoring = false;
            moreing.setVisibility(VISIBLE);
            ll_nomore.setVisibility(GONE);
            footerView.setPadding(0, 0, 0, -footerViewHeight);
        }
    }

    /**
     * Shows the end-of-data footer; it blocks load-more until onRefreshFinish.
     */
    public void showNoMoreData() {
        nomoreDate = true;
        // Setting the lock keeps onScrollStateChanged from starting another load while the end
        // footer shows.
        isLoadMoring = true;
        moreing.setVisibility(GONE);
        ll_nomore.setVisibility(VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    private String getLastUpdateTime() {
        // Uses the default locale and time zone; it is called when the header is built and after
        // each refresh, so the label shows when the last refresh ended.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void refreshHeaderViewState() {
        if (currentState == DisplayMode.Pull_Down) {
            ivArrow.startAnimation(downAnimation);
            tvState.setText("下拉刷新");
        } else if (currentState == DisplayMode.Release_Reafresh) {
            ivArrow.startAnimation(upAnimation);
            tvState.setText("松开刷新");
        } else {
            // The rotation is cleared before the arrow is hidden, and the spinner takes its place.
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            tvState.setText("正在刷新中..");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starts a load only when the footer is on, the bottom was reached and no load is running.
        // FLING counts too, so a fast throw to the bottom also triggers it.
        if (foot && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && !isLoadMoring && isToBottom) {
            isLoadMoring = true;
            footerView.setPadding(0, 0, 0, 0);
            // Scrolls to the end so the newly revealed footer is in view.
            setSelection(getCount());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMoring();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisibleItemPosition = firstVisibleItem;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onScrollListener(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The list is at the bottom when the last visible row is the last row and it is longer
        // than the screen. 10 rows with 10 visible never counts; 20 rows with the first visible at
        // 12 and 8 visible does.
        isToBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > visibleItemCount;
    }

    /**
     * Must be called for either feature to work; both stay off until then.
     */
    public void setHeadAndFoot(boolean head, boolean foot) {
        this.head = head;
        this.foot = foot;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }
}
