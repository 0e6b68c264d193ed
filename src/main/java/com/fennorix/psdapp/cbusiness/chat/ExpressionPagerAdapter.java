/*
 * Feeds a ViewPager with page views that are already built. The list is kept as given, and each
 * page is added to the pager when instantiated and removed when destroyed.
 */
package com.fennorix.psdapp.cbusiness.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the expression panel: one grid of expressions a page.
 */
public class ExpressionPagerAdapter extends PagerAdapter {
    private List<? extends View> pages;

    public ExpressionPagerAdapter(List<? extends View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent. destroyItem must remove the page before the pager
        // instantiates the same position again, or addView throws.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
