/*
 * Switches among fragments that share one container. Each switch hides the current fragment and
 * shows or adds the chosen one in a single transaction, and the constructor shows the start index.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment of a list at a time in a container: the one at the start index first, then
 * the one onMyCheckedChanged names. Fragments are added once and shown or hidden after that.
 */
public class FragmentTabUtils {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final int containerId;
    /**
     * -1 means nothing is shown yet, so the first switch hides nothing.
     */
    private int currentIndex = -1;

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int index) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        onMyCheckedChanged(index);
    }

    public void onMyCheckedChanged(int index) {
        // Out-of-range or already-shown indexes do nothing; a bad start index leaves the container
        // empty.
        if (index < 0 || index >= fragments.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // Unlike commit, this does not throw once state is saved, but such a change can be lost on
        // restore.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}
