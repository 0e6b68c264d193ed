// Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout, not served on Maven
// Central): a row of text segments, the current one filled with the indicator colour.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty array gives an empty bar here, while FlycoTabLayout throws IllegalStateException
     * for null or empty titles.
     */
    public void setTabData(String[] titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i], 0);
        }
        updateTabSelection();
    }

    @Override
    void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < getTabCount(); i++) {
            tabsContainer.getChildAt(i).setBackgroundColor(i == currentTab ? indicatorPaint.getColor() : 0);
        }
    }
}
