package com.fennorix.psdapp.ui.activity.common.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.LoadingPage;
import com.fennorix.psdapp.ui.view.common.MZoomImageView;
import com.fennorix.psdapp.ui.view.common.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ZoomImageActivity extends BaseActivity implements MZoomImageView.OnViewTapListener {

    private ZoomViewPager viewPager;
    /**
     * Normalized addresses, one per page, in pager order.
     */
    private List<String> urls = new ArrayList<String>();
    private ImagePagerAdapter pagerAdapter;
    private int startIndex = 0;
    /**
     * Holds the page built most recently. Because offscreen pages are kept, this need not be the
     * page on screen.
     */
    private LoadingPage currentPage;
    private ImageLoader2 imageLoader;
    private String[] urlArray;
    private TextView pageIndicator;

    /**
     * Images are cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel and
     * subsampled by powers of two to keep large images small. A failed load or an empty address
     * shows the same fallback drawable.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.banhai_image)
            .showImageOnLoading(R.drawable.drawable_touming)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        setContentView(R.layout.activity_zoom_image);
        imageLoader = new ImageLoader2(ZoomImageActivity.this);
        imageLoader.setOptions(displayOptions);
        viewPager = (ZoomViewPager) findViewById(R.id.viewPager);
        urlArray = getIntent().getStringArrayExtra("strarrays");
        String[] inUrls = getIntent().getStringArrayExtra("urls");
        if (inUrls != null) {
            for (String url : inUrls) {
                if (!(url.startsWith("http") || url.startsWith("file"))) {
                    urls.add("file://" + url);
                } else {
                    urls.add(url);
                }
            }
        } else {
            String inUrl = getIntent().getStringExtra("url");
            // A missing "url" is added as null, which still gives one page.
            if (inUrl == null || inUrl.startsWith("http") || inUrl.startsWith("file")) {
                urls.add(inUrl);
            } else {
                urls.add("file://" + inUrl);
            }
        }

        pagerAdapter = new ImagePagerAdapter();
        pageIndicator = (TextView) findViewById(R.id.textView);
        // A single image gets no indicator text. With several images the text starts at "1/N" and
        // onPageSelected updates it, so the third of five shows "3/5".
        if (urls.size() > 1) {
            pageIndicator.setText("1" + "/" + urls.size());
        }
        viewPager.setAdapter(pagerAdapter);
        // The density is cut to an int before the multiply, so density 1.5 gives a 10 pixel margin
        // and density 3.0 gives 30.
        viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
        // Keeps three pages alive on each side of the current one, so up to seven LoadingPages
        // exist at a time.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // ViewPager clamps an index outside 0 to count minus 1 to the nearest valid page.
        startIndex = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public void onViewTap(View arg0, float arg1, float arg2) {
        finish();
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // position is final, so each page reads its own address from urls whatever page is
            // current.
            currentPage = new LoadingPage(ZoomImageActivity.this, urlArray, position) {

                @Override
                protected View createSuccessView2() {
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_zoom, null);
                    MZoomImageView imageView = (MZoomImageView) view.findViewById(R.id.imageView);
                    imageLoader.displayFullImage(imageView, urls.get(position));
                    imageView.setOnViewTapListener(ZoomImageActivity.this);
                    return view;
                }

                @Override
                protected Object fetchData() {
                    return imageLoader.loadImage(urls.get(position));
                }

            };

            container.addView(currentPage, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return currentPage;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object instantiateItem returns is the LoadingPage view itself, so an identity
            // check is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any failure here, such as a drawable that is not a BitmapDrawable, is swallowed, and
            // the remaining steps are skipped, but the page is still removed.
            try {
                ImageView imageView = (ImageView) ((View) object)
                        .findViewById(R.id.imageView);
                BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = bd.getBitmap();
                // Detaches the bitmap from the view. It is not recycled, since the memory cache may
                // still hand it out.
                imageView.setImageBitmap(null);
            } catch (Exception e) {
            } finally {
                container.removeView((View) object);
            }
        }
    }
}
