/*
 * Pages a fixed list of fragments through a ViewPager by showing each fragment's own root view as
 * the page. instantiateItem adds a fragment to the FragmentManager on first use, without a
 * container, and forces the transaction to run so getView() is ready before it attaches that view
 * to the pager. destroyItem only detaches the view and leaves the fragment added. The adapter also
 * listens for page changes, pausing the old fragment and resuming the new one by hand, and
 * forwards each event to an optional OnExtraPageChangeListener.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选项卡 Adapter
 */
public class TSchoolNoticeAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Index of the fragment last resumed by onPageSelected; it starts at 0, the first page.
     */
    private int currentPosition = 0;
    private ViewPager viewPager;
    private OnExtraPageChangeListener pageChangeListener;

    public TSchoolNoticeAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        fragmentManager = fm;
        this.viewPager = viewPager;
        // Registers itself on the pager here, so callers need not call setAdapter; a later
        // setOnPageChangeListener on the same pager replaces this listener.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the fragment views themselves, matching what instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the fragment stays added, so instantiateItem later reattaches
        // the same view.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) { //如果未被添加，则添加到Fragment管理器
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            //立即执行事务，以便下面取得fragment的view
            fragmentManager.executePendingTransactions();
        }
        // The parent check stops a still-attached view from being added twice, which addView would
        // reject with an exception.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());         //为viewpager增加布局
        }
        return fragment.getView();
    }

    /**
     * 滑动监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Calls the fragments' lifecycle methods directly; the new fragment is resumed only if it
        // is already added.
        fragments.get(currentPosition).onPause();    // 调用切换前Fargment的onPause()
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();      // 调用切换后Fargment的onResume()
        }
        currentPosition = position;

        if (pageChangeListener != null) {
            pageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onExtraScrollStateChanged(state);
        }
    }

    /**
     * 自定义监听类
     */
    public interface OnExtraPageChangeListener {
        void onExtraPageScrolled(int arg0, float arg1, int arg2);

        void onExtraPageSelected(int arg0);

        void onExtraScrollStateChanged(int arg0);
    }
}
