/*
 * Wraps a SegmentTabLayout from the FlycoTabLayout library, inflated from a layout and filling
 * this view. It passes the tab data, the selection listener and current-tab queries straight to
 * that inner view.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;

/**
 * Package:com.fennorix.psdapp.ui.view.common
 */
public class ActivitySegmentTabLayout extends RelativeLayout {

    private SegmentTabLayout segmentTabLayout;

    public ActivitySegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.activity_segment_tab_layout, null);
        segmentTabLayout = (SegmentTabLayout) mView.findViewById(R.id.top_bar);
        // Match-parent params make the inner tab bar fill this wrapper.
        addView(mView, getMatchParams());
    }

    private LayoutParams getMatchParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Titles become tabs in array order, so the index returned by getCurrentTab refers to
     * segmentData at that index.
     */
    public void setSegmentTabData(String[] segmentData) {
        segmentTabLayout.setTabData(segmentData);
    }

    public void setSegmentTabListener(OnTabSelectListener tabSelectListener) {
        segmentTabLayout.setOnTabSelectListener(tabSelectListener);
    }

    public int getCurrentTab() {
        return segmentTabLayout.getCurrentTab();
    }
}
