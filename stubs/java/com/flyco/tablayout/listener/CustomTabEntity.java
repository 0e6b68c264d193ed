// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout, not served on Maven Central):
// one tab of a CommonTabLayout, its title and its icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
