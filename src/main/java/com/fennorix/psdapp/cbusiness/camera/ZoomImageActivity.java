package com.fennorix.psdapp.cbusiness.camera;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadingPage;
import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;
import com.fennorix.psdapp.cbusiness.common.view.ZoomViewPager;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：图片缩放界面
 */
public class ZoomImageActivity extends BaseActivity implements MZoomImageView.OnViewTapListener{

    private ZoomViewPager viewPager;
    private LoaderImage imageLoader;
    private ZoomAdapter adapter;
    private TextView pageText;
    private List<String> urls = new ArrayList<String>();
    private int index = 0;
    private LoadingPage loadingPage;
    private String[] stringArrays;

    /**
     * Failed loads and empty URIs show banhai_image, while loading shows drawable_touming. Results
     * are cached in memory and on disk, downsampled by powers of two and decoded as RGB_565, which
     * uses two bytes per pixel and has no alpha.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
           .showImageOnFail(R.drawable.banhai_image)
           .showImageOnLoading(R.drawable.drawable_touming)
           .showImageForEmptyUri(R.drawable.banhai_image)
           .resetViewBeforeLoading(false).cacheInMemory(true)
           .cacheOnDisk(true).considerExifParams(false)
           .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
           .bitmapConfig(Bitmap.Config.RGB_565)
           .displayer(new SimpleBitmapDisplayer())
           .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        setContentView(R.layout.activity_zoom_image);
        imageLoader = new LoaderImage(this);
        imageLoader.setDisplayOptions(displayOptions);
        this.viewPager = (ZoomViewPager) this.findViewById(R.id.viewPager);

        // Passed unchanged to every LoadingPage; it is null when the extra is absent.
        this.stringArrays = this.getIntent().getStringArrayExtra("strarrays");

        //url/file
        String[] urls = this.getIntent().getStringArrayExtra("urls");
        if (urls != null) {
            for (String url : urls) {
                if (!url.startsWith("http") && !url.startsWith("file")) {
                    this.urls.add("file://" + url);
                } else {
                    this.urls.add(url);
                }
            }
        } else {
            String url = this.getIntent().getStringExtra("url");
            // Without either extra, the list holds a single null entry, so the pager still has one
            // page.
            if (url != null && !url.startsWith("http") && !url.startsWith("file")) {
                this.urls.add("file://" + url);
            } else {
                this.urls.add(url);
            }
        }

        this.adapter = new ZoomAdapter();
        this.pageText = (TextView) findViewById(R.id.textView);
        // With a single image the counter keeps its layout text; onPageSelected fills it in as
        // pages change.
        if (this.urls.size() > 1) {
            pageText.setText("1/" + this.urls.size());
        }
        viewPager.setAdapter(adapter);
        // The int cast applies to density before the multiply, so density 2.75 gives 2*10 = 20 px
        // of gap between pages.
        viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
        // Keeps up to three pages alive on each side of the current one, so up to seven
        // LoadingPage instances can exist at once.
        viewPager.setOffscreenPageLimit(3);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageText.setText((position + 1) + "/" + ZoomImageActivity.this.urls.size());
            }

        });
        // Applied after the listener is attached; ViewPager clamps an index past the end to the
        // last page.
        this.index = this.getIntent().getIntExtra("index", 0);
        this.viewPager.setCurrentItem(index);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Every page registers this activity as its tap listener, so a tap on any image closes the
        // viewer.
        this.finish();
    }

    /**
     * Pages are LoadingPage views keyed by themselves: instantiateItem returns the added view,
     * isViewFromObject compares by identity, and destroyItem casts the key back to a View to
     * remove it.
     */
    class ZoomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bitmap is detached from the ImageView but not recycled, since the memory cache
            // may still hand it out. Any exception here, such as one from a drawable that is not a
            // BitmapDrawable, is swallowed, and the page is still removed.
            try {
                View view = (View) object;
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                imageView.setImageBitmap(null);
            } catch (Exception e) {

            } finally {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The field holds only the most recently created page; each page captures position to
            // pick its own URL.
            loadingPage = new LoadingPage(ZoomImageActivity.this , stringArrays , position) {

                @Override
                protected Object requestData() {
                    // Fetches the image synchronously through loadImageSync2 and returns the
                    // result as the page's data.
                    Object obj = imageLoader.loadImageSync2(urls.get(position));
                    return obj;
                }

                @Override
                protected View createSuccessView2() {
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_zoom, null);
                    MZoomImageView imageView = (MZoomImageView) view.findViewById(R.id.imageView);
                    // Shows the same URL again in the zoom view, and a tap on that view calls
                    // onViewTap.
                    imageLoader.displayImageDefault(imageView, urls.get(position));
                    imageView.setOnViewTapListener(ZoomImageActivity.this);

                    return view;
                }
            };
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so each page
            // fills the pager.
            container.addView(loadingPage, -1, -1);
            return loadingPage;

        }

    }
}
