/*
 * A RelativeLayout that scrolls its own content vertically under the finger and, on release,
 * animates back into range or jumps to an end. onMeasure makes the view at least one screen tall
 * plus 400 px. onTouchEvent scrolls on MOVE, and on UP it chooses Scroller animations from the net
 * scroll direction (mStart to mEnd) and the fling speed. computeScroll then steps those animations
 * frame by frame. Drag scrolling only happens when the view is at least as tall as the screen.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ElasticityViewGroup extends RelativeLayout {
    private VelocityTracker mVelocityTracker;
    Scroller mScroller;
    /**
     * mLastY is the last touch y used for drag deltas; mStart and mEnd are getScrollY() at finger
     * down and finger up, and their difference gives the gesture direction.
     */
    int mLastY, mStart, mEnd;
    int mScreenHeight;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mActivePointerId;
    /**
     * Set when a release animation is started and cleared by computeScroll once the Scroller has
     * finished.
     */
    private boolean isScrolling;

    public ElasticityViewGroup(Context context) {
        super(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        initScrollView();
    }

    public ElasticityViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        initScrollView();
    }

    public ElasticityViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        initScrollView();
    }

    private void initScrollView() {
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int y = (int) event.getY();
        obtainVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mStart = getScrollY();
                break;
            case MotionEvent.ACTION_UP:
                mEnd = getScrollY();
                int m = mEnd - mStart;
                // Views shorter than the screen get no release animation, which matches MOVE,
                // where their scrolling is blocked.
                if (getHeight() >= mScreenHeight) {
                    if (wantScrollToNext()) {
                        // A fast fling (over 2000 px/s either way) while scrolling down jumps to
                        // the bottom position, getHeight() - mScreenHeight.
                        if (Math.abs(getVelocity()) > 2000) {

                            mScroller.startScroll(0, getScrollY(), 0, getHeight() - mScreenHeight
                                    - getScrollY(), 500);
                        }
                        // Snaps back when the content has been dragged past its bottom; e.g.
                        // height 2320, screen 1920, scrollY 500 gives a distance of -100 back to
                        // 400. This call replaces the fling animation when both apply.
                        if (getScrollY() + mScreenHeight > getHeight()) {
                            mScroller
                                .startScroll(
                                    0,
                                    getScrollY(),
                                    0,
                                    -(getScrollY()
                                            + mScreenHeight - getHeight()),
                                500);
                        }

                    }
                    if (wantScrollToPre()) {
                        // A fast fling while scrolling up animates back to the top (scrollY 0)
                        // over 500 ms.
                        if (Math.abs(getVelocity()) > 2000) {
                            mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                        }
                    }
                    isScrolling = true;
                    postInvalidate();
                    recycleVelocity();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int scrollerY = getScrollY();
                // A new drag stops any running release animation so the finger and the Scroller do
                // not fight over scrollY.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Moving the finger down gives a negative dy. A step that would pass the top is
                // dropped entirely rather than clamped; e.g. scrollY 10 with dy -15 stays at 10.
                // Downward scrolling has no limit here; UP snaps it back.
                int dy = mLastY - y;
                if (dy < 0) {
                    if (scrollerY + dy < 0) {
                        dy = 0;
                    }
                }
                if (getHeight() < mScreenHeight) {
                    dy = 0;
                }
                scrollBy(0, dy);
                mLastY = y;
                break;
        }
        return true;
    }

    private int getVelocity() {
        // Units of 1000 make the velocity pixels per second, the scale of the 2000 threshold in
        // onTouchEvent.
        mVelocityTracker.computeCurrentVelocity(1000);
        int yVelocity = (int) mVelocityTracker.getYVelocity();
        return yVelocity;
    }

    /**
     * The tracker is released on UP so that the next gesture's first event obtains a fresh one.
     */
    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void obtainVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 得到上一个界面
     */
    private boolean wantScrollToPre() {
        return(mEnd < mStart);
    }

    /**
     * 得到下一个界面
     */
    private boolean wantScrollToNext() {
        return (mEnd > mStart);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's current y and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        } else {
            isScrolling = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int myHeight = 0;

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Heights of all children except the last are summed, each measured with the parent's
        // specs; the sum is then raised to at least the screen height.
        for (int i = 0; i < count - 1; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            myHeight += childView.getMeasuredHeight(); // 累计高度
        }

        if (myHeight < mScreenHeight) {
            myHeight = mScreenHeight;
        }
        // The measured total is at least the screen height, plus 400 px. For example, children of
        // 800 and 900 on a 1920 screen give 2320. Measuring again at that exact height applies it
        // in this pass; a new layout asked for while measuring would be dropped.
        mlp.height = myHeight + 400;
        // Measuring again with an EXACTLY spec makes the measured height equal the adjusted total,
        // so later touch code sees it through getHeight().
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mlp.height, MeasureSpec.EXACTLY));
    }
}
