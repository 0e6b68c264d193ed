// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout, not served on Maven Central):
// a tab bar whose tabs show an icon (selected or unselected) over a title, with a message badge.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list gives an empty bar and a null list throws NullPointerException here, while
     * FlycoTabLayout throws IllegalStateException for both.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            FrameLayout tab = (FrameLayout) addTab(i, entity.getTabTitle(), entity.getTabUnselectedIcon());
            RoundTextView msg = new RoundTextView(getContext());
            msg.setBackgroundColor(0xfff6404f);
            msg.setVisibility(View.GONE);
            tab.addView(msg, new FrameLayout.LayoutParams((int) dp(8), (int) dp(8), Gravity.TOP | Gravity.END));
        }
        updateTabSelection();
    }

    @Override
    void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == currentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (iconVisible && icon != 0) {
                iconView(i).setImageResource(icon);
            }
        }
    }

    /** Shows the tab's badge as a small red dot. */
    public void showDot(int position) {
        RoundTextView msg = getMsgView(position);
        msg.setText("");
        msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(View.GONE);
    }

    public RoundTextView getMsgView(int position) {
        return (RoundTextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }
}
