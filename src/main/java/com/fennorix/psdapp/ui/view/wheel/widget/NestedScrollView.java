/*
 * A ScrollView whose own touch listener, on each touch, looks for a descendant WheelView tagged
 * with a fixed string. When one is found, it tells that wheel's parent it may intercept touches
 * again.
 */
package com.fennorix.psdapp.ui.view.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.fennorix.psdapp.cbusiness.common.view.wheel.widget.WheelView;

/**
 * 滚动控制
 * 
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    /**
     * 触摸监听
     */
    private void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tag must equal this string; with no such descendant the touch is simply
                // passed on.
                WheelView wheelView = (WheelView) findViewWithTag("com.wx.wheelview");
                if (wheelView != null) {
                    wheelView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the normal ScrollView handling, so scrolling
                // still works.
                return false;
            }
        });
    }
}
