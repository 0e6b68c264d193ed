// Part of the stand-in for FlycoTabLayout (com.flyco.tablayout, not served on Maven Central): the
// row of tabs that CommonTabLayout, SlidingTabLayout and SegmentTabLayout share. It shows each tab
// (icon over title), colours the current one, draws the indicator under it and reports taps.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.psdapp.R;

/**
 * All three tab bars are HorizontalScrollViews here, while in FlycoTabLayout only SlidingTabLayout
 * is and CommonTabLayout and SegmentTabLayout are FrameLayouts.
 */
abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout tabsContainer;
    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int currentTab;
    OnTabSelectListener listener;
    float indicatorHeight;
    float indicatorWidth;
    float tabWidth;
    float textSize;
    int textSelectColor;
    int textUnselectColor;
    boolean iconVisible;
    int iconWidth;
    int iconHeight;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the attributes below are read, so others that FlycoTabLayout honours, such as
        // tl_divider_color, tl_underline_height and tl_textBold, have no effect here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlycoTabLayout);
        indicatorPaint.setColor(ta.getColor(R.styleable.FlycoTabLayout_tl_indicator_color, 0xffffffff));
        indicatorHeight = ta.getDimension(R.styleable.FlycoTabLayout_tl_indicator_height, dp(2));
        indicatorWidth = ta.getDimension(R.styleable.FlycoTabLayout_tl_indicator_width, -1);
        tabWidth = ta.getDimension(R.styleable.FlycoTabLayout_tl_tab_width, 0);
        textSize = ta.getDimension(R.styleable.FlycoTabLayout_tl_textsize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textSelectColor = ta.getColor(R.styleable.FlycoTabLayout_tl_textSelectColor, 0xffffffff);
        textUnselectColor = ta.getColor(R.styleable.FlycoTabLayout_tl_textUnselectColor, 0xaaffffff);
        iconVisible = ta.getBoolean(R.styleable.FlycoTabLayout_tl_iconVisible, true);
        iconWidth = ta.getDimensionPixelSize(R.styleable.FlycoTabLayout_tl_iconWidth, LayoutParams.WRAP_CONTENT);
        iconHeight = ta.getDimensionPixelSize(R.styleable.FlycoTabLayout_tl_iconHeight, LayoutParams.WRAP_CONTENT);
        ta.recycle();
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Adds a tab: icon (0 for none) over title; its views are the tab's children 0 and 1. */
    View addTab(final int position, String title, int icon) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        if (icon != 0 && iconVisible) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(GONE);
        }
        content.addView(iconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        content.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tabsContainer.addView(tab, tabWidth > 0
                ? new LinearLayout.LayoutParams((int) tabWidth, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    /** Colours each tab's title as selected or not. */
    void updateTabSelection() {
        for (int i = 0; i < getTabCount(); i++) {
            titleView(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    ImageView iconView(int position) {
        return (ImageView) ((LinearLayout) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0)).getChildAt(0);
    }

    TextView titleView(int position) {
        return (TextView) ((LinearLayout) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0)).getChildAt(1);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float width = indicatorWidth >= 0 ? indicatorWidth : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }
}
