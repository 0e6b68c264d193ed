/*
 * Contract a tab switcher calls to get the fragment manager, obtain the fragment for a tab index,
 * and show a tab.
 */
package com.fennorix.android.util.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 创建fragmen监听器
 */
public interface CreateFragmentListener {

    FragmentManager getTabFragmentManager();

    Fragment createFragment(int index);

    void showFragment(int index);
}
