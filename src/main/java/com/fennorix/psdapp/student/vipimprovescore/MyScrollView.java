/*
 * ScrollView that reports its vertical scroll offset to a single registered listener each time the
 * scroll position changes, so a screen can react as its header moves out of view.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 提分精灵 检测滚动的ScrollView
 */

public class MyScrollView extends ScrollView {

    public interface OnHeadInVisibleListener {
        void onScrolled(float offset);}

    private OnHeadInVisibleListener listener;

    public MyScrollView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MyScrollView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * Reports t only when a child exists and a listener is set; the horizontal values are ignored
     * and super.onScrollChanged is not called.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (getChildAt(0) != null) {
            if (listener != null) {
                listener.onScrolled(t);
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops the reports.
     */
    public void setVisibleListener(OnHeadInVisibleListener listener) {
        this.listener = listener;
    }
}
