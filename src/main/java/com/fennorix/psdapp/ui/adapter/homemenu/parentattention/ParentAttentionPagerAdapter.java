/*
 * Backs a view pager with a caller-supplied list of fragments. Each page position returns the
 * fragment at that index, and the page count is the list's size.
 */
package com.fennorix.psdapp.ui.adapter.homemenu.parentattention;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ParentAttentionPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> pages;

    public ParentAttentionPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
        super(fm);
        // The list is kept by reference, not copied, so the caller's later edits change what
        // getCount reports.
        this.pages=pages;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment toPage=pages.get(i);
        return toPage;
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
