/*
 * Pages a fixed list of pre-built ZoomImageView instances in a ViewPager. The pager asks
 * instantiateItem to attach the view for a position and destroyItem to detach it. The same view
 * objects are added and removed over and over and are never recreated.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.view.ZoomImageView;

import java.util.List;

/**
 * 图片浏览的分页：每页一张已建好的可缩放图片。
 */
public class ScanImageAdapter extends PagerAdapter {
    private Context context;
    private List<ZoomImageView> views;
    private List<String> urls;

    public ScanImageAdapter(Context context, List<ZoomImageView> views, List<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is all the pager
        // needs to match a page to its object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView view = views.get(position);
        // A reused view may still be attached to a parent. addView would throw if it still had
        // one, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The instance stays in the list and is attached again when its
        // page comes back.
        container.removeView((View) object);
    }
}
