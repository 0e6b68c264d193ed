// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, not served on Maven
// Central): one tab per page of a ViewPager, titled by its adapter, kept in step with the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlidingTabLayout extends TabStrip {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null pager or adapter throws NullPointerException here, while FlycoTabLayout throws
     * IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString(), 0);
        }
        // Only page selection is heard, so the indicator jumps to the new tab when a page settles,
        // while FlycoTabLayout's slides with each scroll.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SlidingTabLayout.super.setCurrentTab(position);
            }
        });
        super.setCurrentTab(viewPager.getCurrentItem());
    }

    /** Tab widths, like the indicator's, in dp. */
    public void setTabWidth(float tabWidth) {
        this.tabWidth = dp(tabWidth);
        for (int i = 0; i < getTabCount(); i++) {
            tabsContainer.getChildAt(i).getLayoutParams().width = (int) this.tabWidth;
            ((LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams()).weight = 0;
        }
        tabsContainer.requestLayout();
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = dp(indicatorWidth);
        invalidate();
    }

    @Override
    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }
}
