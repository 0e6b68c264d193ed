/*
 * Wraps a segmented tab bar, inflated from a layout, inside a RelativeLayout. Screens can set the
 * tab titles, listen for selection and read the selected index without reaching the inner bar. All
 * three public methods forward to that bar, which the constructor looks up.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;

public class NoviceSegmentTabLayout extends RelativeLayout {

    private SegmentTabLayout tabLayout;

    public NoviceSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its XML layout attributes are dropped; addView
        // then gives it an explicit match-parent size so it fills this view.
        View view = inflater.inflate(R.layout.novice_segment_tab_layout, null);
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.top_bar);
        addView(view, getMatchParams());
    }

    private RelativeLayout.LayoutParams getMatchParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSegmentTabData(String[] tabData) {
        tabLayout.setTabData(tabData);
    }

    public void setSegmentTabListener(OnTabSelectListener listener) {
        tabLayout.setOnTabSelectListener(listener);
    }

    public int getCurrentTab() {
        return tabLayout.getCurrentTab();
    }
}
