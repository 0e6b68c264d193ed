/*
 * Pages through a fixed list of prebuilt views: each page is the view at that index, added to the
 * pager on instantiate and removed on destroy. The view itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.fennorix.psdapp.student.pk.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are added at full size; a view can only have one parent, so destroyItem must have
        // removed it before it is instantiated again.
        container.addView(views.get(position), createLayoutParams());
        return views.get(position);
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

}
