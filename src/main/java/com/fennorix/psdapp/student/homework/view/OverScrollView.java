/*
 * Turns ScrollView position changes into listener callbacks. Each vertical move reports a start
 * once per burst, then the position and the direction. Each move also restarts a delayed task,
 * which reports the end once moves stop for SCROLL_END_DELAY milliseconds. The scrolling flag
 * links the two: the first move sets it and the end task clears it. Over-scroll is reported on its
 * own from onOverScrolled, whenever the vertical position is clamped.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to an OnScrollListener and can jump to its bottom.
 */
public class OverScrollView extends ScrollView {
    /** A scroll counts as ended when the position has not changed for this long. */
    private static final long SCROLL_END_DELAY = 100;

    private OnScrollListener onScrollListener;
    /**
     * True from the first move of a burst until the end task runs; it keeps the start callback
     * from firing again within one burst.
     */
    private boolean scrolling;

    /**
     * Screens implement the callbacks they need; each gets the new scroll position.
     */
    public interface OnScrollListener {
        /** Any change of the scroll position. */
        default void onScroll(int scrollY) {
        }

        /** A scroll past the top or bottom edge. */
        default void onOverScroll(int scrollY) {
        }

        /** The position moved up (towards the top of the content). */
        default void onScrollUp(int scrollY) {
        }

        /** The position moved down (towards the bottom of the content). */
        default void onScrollDown(int scrollY) {
        }

        /** The first position change after the view was still. */
        default void hidePlayerOnScrollStart(int scrollY) {
        }

        /** The position has stopped changing. */
        default void hidePlayerOnScrollEnd(int scrollY) {
        }
    }

    /**
     * Posted through the view, so it runs on the UI thread after the delay. It reads getScrollY
     * when it runs, not when it was posted.
     */
    private final Runnable scrollEndTask = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (onScrollListener != null) {
                onScrollListener.hidePlayerOnScrollEnd(getScrollY());
            }
        }
    };

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void scrollToBottom() {
        View child = getChildAt(0);
        if (child != null) {
            // The target is the child height minus the view height, floored at 0. For example, a
            // 2000 child in an 800 view scrolls to 1200; a child shorter than the view gives 0, so
            // nothing moves.
            smoothScrollTo(0, Math.max(0, child.getHeight() - getHeight()));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only changes and a missing listener produce no callbacks and leave the end
        // task unscheduled, so scrolling stays unchanged.
        if (onScrollListener == null || t == oldt) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            onScrollListener.hidePlayerOnScrollStart(t);
        }
        onScrollListener.onScroll(t);
        // Larger offsets are further down the content, so a rising t counts as scrolling down.
        if (t > oldt) {
            onScrollListener.onScrollDown(t);
        } else {
            onScrollListener.onScrollUp(t);
        }
        // Removing before posting keeps a single pending end task, so each move pushes the end
        // later. For example, moves at 0, 50 and 120 ms give one end callback at 220 ms.
        removeCallbacks(scrollEndTask);
        postDelayed(scrollEndTask, SCROLL_END_DELAY);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only vertical clamping is reported; horizontal clamping is ignored.
        if (clampedY && onScrollListener != null) {
            onScrollListener.onOverScroll(scrollY);
        }
    }
}
