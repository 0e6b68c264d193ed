/*
 * Keeps a RadioGroup and a fragment container in step. The constructor finds the checked button's
 * child position, adds that fragment, reports it shown and registers itself as the check listener.
 * Each later check finds the new position, pauses and stops the current fragment, then either
 * restarts the target or adds it. Because createFragment is called again for the same index, it
 * must return the same instance each time, or isAdded and getCurrentFragment refer to a different
 * fragment than the one on screen.
 */
package com.fennorix.android.util.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {


    /**
     * tab按钮组
     */
    private RadioGroup radioGroup;

    /**
     * fragment容器id
     */
    private int containerId;

    private CreateFragmentListener fragmentListener;

    private int currentIndex;

    private OnRgsExtraCheckedChangedListener checkedListener;

    /**
     * Shows the fragment of the checked button (the first one when none is checked) in the
     * container and switches on every later check.
     */
    public FragmentTabUtils(FragmentManager fragmentManager, CreateFragmentListener fragmentListener,
                            int containerId, RadioGroup radioGroup) {
        this.fragmentListener = fragmentListener;
        this.containerId = containerId;
        this.radioGroup = radioGroup;
        // When no button is checked, no child id matches -1, so currentIndex stays 0 and the first
        // tab is shown.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == radioGroup.getCheckedRadioButtonId()) {
                currentIndex = i;
            }
        }
        // The first fragment goes through the manager passed in; later switches use
        // getTabFragmentManager instead.
        fragmentManager.beginTransaction().add(containerId, fragmentListener.createFragment(currentIndex)).commit();
        fragmentListener.showFragment(currentIndex);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragmentListener.createFragment(i);
                FragmentTransaction transaction = beginTransaction(i);
                // Lifecycle methods are called directly, so the old fragment stays added to the
                // container.
                getCurrentFragment().onPause(); // 暂停当前tab
                getCurrentFragment().onStop(); // 停止当前tab
                // A fragment already added by an earlier visit only gets onStart; a first visit
                // adds it to the container.
                if (fragment.isAdded()) {
                    fragment.onStart(); // 启动目标tab的onStart()
                } else {
                    transaction.add(containerId, fragment);
                    transaction.commit();
                }
                fragmentListener.showFragment(i);
                currentIndex = i;
                if (checkedListener != null) {
                    checkedListener.onExtraCheckedChanged(group, checkedId, i);
                }
            }
        }
    }

    private FragmentTransaction beginTransaction(int index) {
        FragmentTransaction transaction = fragmentListener.getTabFragmentManager()
                .beginTransaction();
        return transaction;
    }

    /**
     * Relies on createFragment returning the stored instance for currentIndex rather than a new
     * one.
     */
    public Fragment getCurrentFragment() {
        return fragmentListener.createFragment(currentIndex);
    }

    public interface OnRgsExtraCheckedChangedListener {
        void onExtraCheckedChanged(RadioGroup group, int checkedId, int index);
    }


}
