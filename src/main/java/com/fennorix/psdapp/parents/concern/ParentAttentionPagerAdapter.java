package com.fennorix.psdapp.parents.concern;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Serves pages straight from the list given in the constructor. Items the activity adds later show
 * up after notifyDataSetChanged.
 */
public class ParentAttentionPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ParentAttentionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must be within the list size that getCount reports.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
