/*
 * Adds a pull-down refresh header and a load-more footer to a sticky-headers list. Both extra
 * views are measured before they are attached and hidden by negative padding equal to their
 * height. A downward drag pulls the header at half the finger distance and steps currentState from
 * Pull_Down to Release_Reafresh; lifting the finger in that state enters Refreshing and calls
 * onPullDownRefresh. onScroll tracks the first visible row and whether the end is reached, and
 * onScrollStateChanged then opens the footer and calls onLoadMoring. Only onRefreshFinish leaves
 * Refreshing, and only it or hideNoMoreData clears isLoadMoring.
 */
package com.fennorix.psdapp.bus.example.exampleutil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyStickyHeadersListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {
    private Animation downAnimation, upAnimation;
    private View headerView, footerView;
    /**
     * Natural heights from measureItem; the negative of each is the padding that hides its view
     * fully.
     */
    private int headerViewHeight, footerViewHeight;
    private TextView tvState, tvLastUpdateTime;
    private ImageView ivArrow;
    private ProgressBar mProgressBar;
    private LinearLayout ll_nomore, moreing;
    private final String TAG="RefreshListView";
    /**
     * Set by onScroll; the header can be dragged only while position 0 is the first visible row.
     */
    private int firstVisibleItemPosition;
    /**
     * Stays 0 until the first down event; a move seen while it is 0 adopts its own Y as the start.
     */
    private int downY = 0;//用户按下时候的Y坐标
    /**
     * Head enables header dragging and starts on. Foot enables load-more and starts off. Both stay
     * that way until setHeadAndFoot changes them.
     */
    private boolean Head = true, Foot;

    /**
     * Pull_Down while the header is not fully pulled out, Release_Reafresh once it is pulled past
     * its full height, and Refreshing from release until onRefreshFinish.
     */
    public enum DisplayMode {
        Pull_Down,

        Release_Reafresh,

        Refreshing
    }


    //当前状态
    private DisplayMode currentState = DisplayMode.Pull_Down;
    /**
     * Set by onScroll; true only when the last row is on screen and the list is longer than one
     * screen.
     */
    private boolean isToBottom = false;
    /**
     * Blocks a second load-more while one is showing. The no-more-data methods also set it to hold
     * off further loads.
     */
    private boolean isLoadMoring = false;
    /**
     * True while the footer shows its no-more-data view; onRefreshFinish then resets the footer as
     * well as the header.
     */
    private boolean nomoreDate = false;

    //通知回调
    private OnRefreshListener mOnRefreshListener;

    /**
     * The header is built before the footer, and this view registers itself as scroll listener so
     * onScroll and onScrollStateChanged receive list scrolls.
     */
    public MyStickyHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
        initFooter();
        setOnScrollListener(this);
        // Repeats the header drag logic from onTouchEvent but returns true while dragging, which
        // consumes that move; outside a drag it returns false so the event goes on.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果是正在刷新的状态就什么都不需要做
                        if (currentState == DisplayMode.Refreshing || !Head) break;

                        if (downY == 0) downY = (int) event.getY();
                        int moveY = (int) event.getY();
                        // The header moves half the finger travel. For example, with height 100, a
                        // press at 200 and a move to 460, diffY is 130 and paddingTop is 30: the
                        // header is fully shown with 30 px to spare and the state becomes
                        // Release_Reafresh.
                        int diffY = (moveY - downY) / 2;
                        int paddingTop = -headerViewHeight + diffY;
                        // paddingTop above -height means the finger moved down; upward drags fall
                        // through to normal list scrolling.
                        if (firstVisibleItemPosition == 0 && paddingTop > -headerViewHeight) {
                            if (paddingTop > 0 && currentState == DisplayMode.Pull_Down) {
                                Log.i(TAG, "完全显示, 执行动画进入到松开刷新的状态");
                                currentState = DisplayMode.Release_Reafresh;
                                refreshHeaderViewState();
                            } else if (paddingTop < 0 && currentState == DisplayMode.Release_Reafresh) {
                                Log.i(TAG, "没有完全显示, 执行动画进入到下拉刷新的状态");
                                currentState = DisplayMode.Pull_Down;
                                refreshHeaderViewState();
                            }
                            headerView.setPadding(0, paddingTop, 0, 0);
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Pull_Down at release means the header was not pulled far enough, so it
                        // snaps back hidden without a refresh.
                        if (currentState == DisplayMode.Pull_Down) {
                            //设置顶部完全隐藏
                            headerView.setPadding(0, -headerViewHeight, 0, 0);
                        } else if (currentState == DisplayMode.Release_Reafresh) {
                            currentState = DisplayMode.Refreshing;
                            refreshHeaderViewState();
                            // Zero padding shows the header at exactly its own height while
                            // refreshing.
                            headerView.setPadding(0, 0, 0, 0);

                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.onPullDownRefresh();//通知更新
                            }
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }


    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // Measured before the padding is set, because the negative padding would otherwise shrink
        // the measured height.
        measureItem(footerView);
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, 0, 0, -footerViewHeight); // also hide footer at Initial
        ll_nomore = (LinearLayout) footerView.findViewById(R.id.ll_nomore);
        moreing = (LinearLayout) footerView.findViewById(R.id.ll_moreing);
        // The footer starts in its loading form; showNoMoreData swaps in the no-more view.
        moreing.setVisibility(VISIBLE);
        ll_nomore.setVisibility(GONE);
        addFooterView(footerView);
    }

    private void initHeader() {
        headerView = View.inflate(getContext(), R.layout.listview_header, null);
        ivArrow = (ImageView) headerView.findViewById(R.id.iv_listview_header_arrow);
        mProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_listview_header);
        tvState = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
        tvLastUpdateTime = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
        ivArrow.setMinimumWidth(50);
        // getLastUpdateTime returns the current time, so the label shows when the header was last
        // reset rather than a stored value.
        tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
        measureItem(headerView);
        headerViewHeight = headerView.getMeasuredHeight();
        Log.i(TAG, "头布局的高度: " + headerViewHeight);
        addHeaderView(headerView);
        // Padding comes after measuring for the same reason as for the footer; the header starts
        // hidden.
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        initAnimation();
    }


    private void initAnimation() {
        //向上转
        upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);

        //向下转
        downAnimation = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    /**
     * Measures a view that has not been laid out. Width gets an unspecified spec. Height is exact
     * when the layout params give a positive height and unspecified otherwise, so wrap-content
     * yields the content's natural height. Missing params default to match-parent width and
     * wrap-content height.
     */
    private void measureItem(View headerView) {
        ViewGroup.LayoutParams p = headerView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Same drag logic as the touch listener, except that Refreshing returns false at once and Head
     * is tested inside the drag condition. Events outside a drag reach the base list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //如果是正在刷新的状态就什么都不需要做
                if (currentState == DisplayMode.Refreshing) return false;

                if (downY == 0) downY = (int) event.getY();
                int moveY = (int) event.getY();
                int diffY = (moveY - downY) / 2;
                int paddingTop = -headerViewHeight + diffY;
                if (Head && firstVisibleItemPosition == 0 && paddingTop > -headerViewHeight) {
                    if (paddingTop > 0 && currentState == DisplayMode.Pull_Down) {
                        Log.i(TAG, "完全显示, 执行动画进入到松开刷新的状态");
                        currentState = DisplayMode.Release_Reafresh;
                        refreshHeaderViewState();
                    } else if (paddingTop < 0 && currentState == DisplayMode.Release_Reafresh) {
                        Log.i(TAG, "没有完全显示, 执行动画进入到下拉刷新的状态");
                        currentState = DisplayMode.Pull_Down;
                        refreshHeaderViewState();
                    }
                    headerView.setPadding(0, paddingTop, 0, 0);
                    // Consumes the move so the list does not also scroll while the header follows
                    // the finger.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (currentState == DisplayMode.Pull_Down) {
                    //设置顶部完全隐藏
                    headerView.setPadding(0, -headerViewHeight, 0, 0);
                } else if (currentState == DisplayMode.Release_Reafresh) {
                    currentState = DisplayMode.Refreshing;
                    refreshHeaderViewState();
                    headerView.setPadding(0, 0, 0, 0);

                    // The listener is optional; without one the header stays in Refreshing until
                    // onRefreshFinish is called.
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullDownRefresh();//通知更新
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 收起头布局
     */
    public void onRefreshFinish() {
        // With data still expected, a finished load-more hides only the footer and leaves the
        // header alone. Otherwise the header collapses and its time label updates.
        if (!nomoreDate) {
            if (isLoadMoring) {
                isLoadMoring = false;
                footerView.setPadding(0, 0, 0, -footerViewHeight);
            } else {
                currentState = DisplayMode.Pull_Down;
                headerView.setPadding(0, -headerViewHeight, 0, 0);
                mProgressBar.setVisibility(GONE);
                ivArrow.setVisibility(VISIBLE);
                tvState.setText("下拉刷新");
                tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
            }
        } else {
            // In the no-more-data case both views are reset: the header collapses, the footer
            // returns to its hidden loading form, and the flags clear so load-more can run again.
            currentState = DisplayMode.Pull_Down;
            headerView.setPadding(0, -headerViewHeight, 0, 0);
            mProgressBar.setVisibility(GONE);
            ivArrow.setVisibility(VISIBLE);
            tvState.setText("下拉刷新");
            tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
            if (nomoreDate) {
                nomoreDate = false;
                isLoadMoring = false;
                moreing.setVisibility(VISIBLE);
                ll_nomore.setVisibility(GONE);
                footerView.setPadding(0, 0, 0, -footerViewHeight);
            }
        }
    }

    /**
     * isLoadMoring is set too, so reaching the bottom does not fire onLoadMoring while the no-more
     * message is shown.
     */
    public void showNoMoreData() {
        nomoreDate = true;
        isLoadMoring = true;
        moreing.setVisibility(GONE);
        ll_nomore.setVisibility(VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Shows the footer in its loading form and marks a load in progress, without calling
     * onLoadMoring.
     */
    public void showNoMoreData1() {
        nomoreDate = false;
        isLoadMoring = true;
        moreing.setVisibility(VISIBLE);
        ll_nomore.setVisibility(GONE);
        footerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Returns the footer to its initial hidden loading state and allows load-more again.
     */
    public void hideNoMoreData() {
        nomoreDate = false;
        isLoadMoring = false;
        moreing.setVisibility(VISIBLE);
        ll_nomore.setVisibility(GONE);
        footerView.setPadding(0, 0, 0, -footerViewHeight); // also hide footer at Initial
    }

    //获取上次刷新的时间
    private String getLastUpdateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * 根据状态切换动画，要用再调用
     */
    private void refreshHeaderViewState() {
        // Called only on a state change, so each flip of the arrow plays once.
        if (currentState == DisplayMode.Pull_Down) {
            ivArrow.startAnimation(downAnimation);
            tvState.setText("下拉刷新");

        } else if (currentState ==DisplayMode.Release_Reafresh) {
            ivArrow.startAnimation(upAnimation);
            tvState.setText("松开刷新");

        } else if (currentState ==DisplayMode.Refreshing) {
            // clearAnimation drops the held rotation; onRefreshFinish later shows the arrow again.
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            tvState.setText("正在刷新中..");
        }
   }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (Foot) {
            // Fires when scrolling stops or flings at the bottom, and only once per load because
            // isLoadMoring is set first.
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) && !isLoadMoring && isToBottom) {
                isLoadMoring = true;
                Log.i(TAG, "加载更多信息");
                footerView.setPadding(0, 0, 0, 0);
                setSelection(getCount()); // Auto Scroll to footer
                if (mOnRefreshListener != null)
                    mOnRefreshListener.onLoadMoring();//加载更多
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisibleItemPosition = firstVisibleItem;
        if (mOnRefreshListener != null)
            mOnRefreshListener.onScrollListener(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // For example, first 15, visible 5 and total 20 give true. First 0, visible 8 and total 8
        // give false, because a list that fits on one screen never triggers load-more.
        isToBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > visibleItemCount;
    }


    /**
     * Needed to turn on load-more. Setting Head to false stops header dragging but not a refresh
     * already under way.
     */
    public void setHeadAndFoot(boolean head, boolean foot) {
        this.Head = head;
        this.Foot = foot;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }
}
