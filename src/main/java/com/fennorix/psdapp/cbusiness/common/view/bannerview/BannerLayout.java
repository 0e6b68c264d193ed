/*
 * Shows a horizontally paged banner. setData builds one centre-cropped ImageView per model, gives
 * that list to the ViewPager through the inner BannerPagerAdapter, rebuilds the dot row and
 * restarts the autoplay timer. When the pager creates a page, it calls the Adapter's four fill
 * methods in order with that page's view and model, and a tap on a page calls both
 * OnItemClickListener methods. setData builds views and models to the same length, so page index i
 * means views.get(i) and models.get(i). Page changes repaint the dots, and the autoplay task
 * reposts itself every interval until it is removed.
 */
package com.fennorix.psdapp.cbusiness.common.view.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages through one image view per model, with a dot for each page. The Adapter fills
 * each image view with its model, and the OnItemClickListener hears taps. With autoplay on and
 * more than one page, it moves to the next page every 3 seconds.
 */
public class BannerLayout extends RelativeLayout {
    /**
     * Delay in milliseconds before the first autoplay advance and between later advances.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Page views built by setData and shared with the pager adapter, which adds them to the pager
     * and removes them again.
     */
    private final List<View> views = new ArrayList<View>();
    /**
     * Models in page order, read again at click time and at page creation; a null argument to
     * setData becomes an empty list, so this is never null.
     */
    private List<?> models = new ArrayList<Object>();
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * When false, startAutoPlay only cancels a pending advance and posts nothing.
     */
    private boolean autoPlayAble = true;
    /**
     * Decides whether a lone page still gets its single dot; with zero pages the row is always
     * empty.
     */
    private boolean needShowIndicatorOnOnlyOnePage = true;

    /**
     * Fills a page's view with its model. Screens implement this under one of these names, so
     * each is called for every page.
     */
    public interface Adapter {
        default void fillBannerItem(BannerLayout banner, View itemView, Object model, int position) {
        }

        default void loadBannerImage(BannerLayout banner, View itemView, Object model, int position) {
        }

        default void displayImage(BannerLayout banner, View itemView, Object model, int position) {
        }

        default void showBannerImage(BannerLayout banner, View itemView, Object model, int position) {
        }
    }

    /**
     * Hears a tap on a page. Screens implement this under one of these names.
     */
    public interface OnItemClickListener {
        default void onBannerItemClick(BannerLayout banner, View itemView, Object model, int position) {
        }

        default void onBannerClick(BannerLayout banner, View itemView, Object model, int position) {
        }
    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 pages, current item 2 gives (2+1)%3 =
            // 0. If the page count has dropped to one or zero, the task stops without reposting.
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager is added first so the dot row, added after it, draws on top of it at the
        // bottom.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        int padding = dp(6);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, indicatorParams);
        // Keeps the white dot on the selected page whether the page changed by swipe or by
        // autoplay.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Pages already shown are filled again by the new adapter.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A new pager adapter makes the pager recreate its pages, which runs instantiateItem and
        // so the new adapter's fill methods; with no pages yet, setData does this later.
        if (!views.isEmpty()) {
            viewPager.setAdapter(new BannerPagerAdapter());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Restarts the timer from a full interval when turned on, or only cancels it when turned
        // off.
        startAutoPlay();
    }

    public void setIsNeedShowIndicatorOnOnlyOnePage(boolean need) {
        this.needShowIndicatorOnOnlyOnePage = need;
        setupIndicator();
    }

    public void setViewUrls(List<?> models, List<String> tips) {
        setData(models, tips);
    }

    /**
     * One page per model. tips are not shown.
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<Object>() : models;
        // Old page views are dropped and fresh ImageViews made, each with its own click listener
        // for its index.
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Captured per view so the click reports this page's index; the model itself is looked
            // up from the current models list when the tap happens.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBannerItemClick(BannerLayout.this, v, BannerLayout.this.models.get(position), position);
                        onItemClickListener.onBannerClick(BannerLayout.this, v, BannerLayout.this.models.get(position), position);
                    }
                }
            });
            views.add(imageView);
        }
        // A fresh adapter is set rather than notifying the old one, so the pager drops its old
        // pages and instantiates the new ones.
        viewPager.setAdapter(new BannerPagerAdapter());
        setupIndicator();
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first keeps repeated calls from starting two reposting chains at once.
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep paging a view that has left the
        // window.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void setupIndicator() {
        indicatorLayout.removeAllViews();
        // Dots appear for two or more pages, or for one page only when
        // needShowIndicatorOnOnlyOnePage is true.
        if (views.size() > 1 || (views.size() == 1 && needShowIndicatorOnOnlyOnePage)) {
            for (int i = 0; i < views.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(3), 0, dp(3), 0);
                indicatorLayout.addView(dot, params);
            }
            // Paints the initial state, since onPageSelected only fires on later page changes.
            updateIndicator(viewPager.getCurrentItem());
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are white with alpha 0x80, about
            // half transparent.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 1.5 gives 6*1.5+0.5 = 9.5, truncated to 9.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pages are the prebuilt views themselves, so isViewFromObject compares identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View object comes back every time the pager recreates this page, which is
            // why destroyItem must detach it before it can be added again.
            View view = views.get(position);
            container.addView(view);
            // All four fill methods run on every instantiation, so an implementation that
            // overrides several of them gets each one called.
            if (adapter != null) {
                Object model = models.get(position);
                adapter.fillBannerItem(BannerLayout.this, view, model, position);
                adapter.loadBannerImage(BannerLayout.this, view, model, position);
                adapter.displayImage(BannerLayout.this, view, model, position);
                adapter.showBannerImage(BannerLayout.this, view, model, position);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
