// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not served on Maven
// Central): told when the user taps another tab, or the current one again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
