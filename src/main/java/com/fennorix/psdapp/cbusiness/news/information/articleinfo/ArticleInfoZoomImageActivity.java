/*
 * Shows a full-screen, swipeable gallery of zoomable images taken from the launching intent, on a
 * black background. onCreate builds the URL list, sets up the ZoomViewPager with ZoomAdapter, and
 * opens at the page given by the "index" extra. ZoomAdapter inflates one page per URL and loads it
 * through LoaderImage. A single tap on any image calls onViewTap, which closes the activity.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;
import com.fennorix.psdapp.cbusiness.common.view.ZoomViewPager;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoZoomImageActivity extends BaseActivity implements MZoomImageView.OnViewTapListener {
    private LoaderImage imageLoader;
    private List<String> urls = new ArrayList<>();
    private ZoomViewPager viewPager;
    private ZoomAdapter adapter;
    private int currentIndex = 0;
    private DisplayImageOptions displayOptions;
    private TextView pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));// 设置非透明状态下的黑色背景
        setContentView(R.layout.activity_zoom_image);

        // Images are cached in memory and on disk, reduced by powers of two, and decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4. A placeholder image is shown on
        // failure or empty URI, and a transparent drawable while loading.
        displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.banhai_image)
                .showImageOnLoading(R.drawable.drawable_touming).showImageForEmptyUri(R.drawable.banhai_image).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

        imageLoader = new LoaderImage(this);
        imageLoader.setDisplayOptions(displayOptions);
        viewPager = (ZoomViewPager) findViewById(R.id.viewPager);
        // A "urls" string array takes priority over a single "url" extra.
        String[] urlStrings = getIntent().getStringArrayExtra("urls");
        if (urlStrings != null) {
            for (String string : urlStrings) {
                if (string.startsWith("http") || string.startsWith("file"))
                    urls.add(string);
                else
                    urls.add("file://" + string);
            }
        } else {
            // With no array, exactly one page is built; a null "url" is added unchanged.
            String url = getIntent().getStringExtra("url");
            if (url != null && !url.startsWith("http") && !url.startsWith("file"))
                urls.add("file://" + url);
            else
                urls.add(url);
        }
        adapter = new ZoomAdapter();
        pageIndicator = (TextView) findViewById(R.id.textView);
        // With a single image the indicator keeps its layout text; with more it starts at "1/N".
        if (urls.size() > 1) {
            pageIndicator.setText("1/" + urls.size());
        }
        viewPager.setAdapter(adapter);
        // The cast applies to density before the multiply, so a density of 2.75 gives a margin of
        // 20 pixels, not 27.
        int margin = (int) getResources().getDisplayMetrics().density * 10;
        viewPager.setPageMargin(margin);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                // Positions are 0-based, so page 0 of 5 reads "1/5".
                pageIndicator.setText((p + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The listener is set before this jump so that opening at a later page also updates the
        // indicator; "index" defaults to 0.
        currentIndex = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(currentIndex);
    }

    class ZoomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page is inflated again; no views are recycled between positions.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_zoom, null);
            MZoomImageView img = (MZoomImageView) view.findViewById(R.id.imageView);
            imageLoader.displayImageDefault(img, urls.get(position));
            img.setOnViewTapListener(ArticleInfoZoomImageActivity.this);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the image before removal to release its bitmap reference; any exception
            // during cleanup is ignored.
            try {
                View view = (View) object;
                ImageView img = ((ImageView)view.findViewById(R.id.imageView));
                img.setImageBitmap(null);
                container.removeView(view);
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onViewTap(View view, float x, float y) {
                // A single tap on any page closes the gallery.
                finish();
    }
}
