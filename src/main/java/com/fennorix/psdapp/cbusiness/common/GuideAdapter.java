/*
 * Feeds a fixed list of prebuilt views to a ViewPager and uses each view itself as that page's key
 * object.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<View> views;

    public GuideAdapter(List<View> views){
        this.views=views;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check is enough because instantiateItem returns the same view it adds.
        return view==o;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position in the list, not taken from the object that is passed
        // in.
        container.removeView(views.get(position));
    }
}
