/*
 * Serves a fixed list of fragments to a ViewPager and also listens to that pager's page changes.
 * The constructor registers the adapter as a listener on the pager it is given. Each scroll,
 * select and state event is then passed to the optional OnExtraPageChangeListener. If none is set,
 * the events are dropped.
 */
package com.fennorix.psdapp.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages of fragments for a ViewPager; the pager's page changes are handed on to an
 * OnExtraPageChangeListener when one is set.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private List<? extends Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    /**
     * The pager passed here gets this adapter as a page-change listener. Making a second adapter
     * for the same pager adds a second listener and does not remove the first.
     */
    public ViewPageFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // addOnPageChangeListener adds alongside any other listeners on the pager, so existing
        // listeners keep getting events.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment object itself. FragmentPagerAdapter calls this only when
        // the fragment manager does not already hold the page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Can be replaced at any time. Passing null stops forwarding without removing the pager
     * listener.
     */
    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each callback checks for null on its own, so the listener can be set or cleared while
        // the pager is scrolling.
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onExtraPageSelected(int position);

        void onExtraPageScrollStateChanged(int state);
    }
}
