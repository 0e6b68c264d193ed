/*
 * Wraps a SegmentTabLayout, inflated from novice_segment_tab_layout, inside a RelativeLayout.
 * Callers set the titles, the tab listener and read the selected tab through this wrapper only.
 */
package com.fennorix.psdapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;

public class NoviceSegmentTabLayout extends RelativeLayout {
    private SegmentTabLayout segmentTabLayout;

    public NoviceSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.novice_segment_tab_layout, null);
        segmentTabLayout = (SegmentTabLayout) rootView.findViewById(R.id.top_bar);
        addView(rootView, getMatchParams());
    }

    private LayoutParams getMatchParams() {
        return new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
    }

    /**
     * Each string in mTitles becomes one tab, in array order.
     */
    public void setSegmentTabData(String[] mTitles) {
        segmentTabLayout.setTabData(mTitles);
    }

    public void setSegmentTabListener(OnTabSelectListener listener) {
        // 设置TabLayout监听
        segmentTabLayout.setOnTabSelectListener(listener);
    }

    /**
     * Returns the index of the selected tab.
     */
    public int getCurrentTab() {
        return segmentTabLayout.getCurrentTab();
    }
}
