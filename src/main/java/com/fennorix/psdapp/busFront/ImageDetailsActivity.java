/*
 * Full-screen pager over image keys from the launching Intent. onCreate builds the url array, the
 * pager shows one ImageView per page, and a counter tracks the page. Tapping back or delete both
 * end the screen, but only delete sets a result.
 */
package com.fennorix.psdapp.busFront;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.service.BanhaiActivity;

/**
 * Shows one picture ("image_path") or pages through several ("keys", starting at "postion").
 * With "IS_EDIT" the picture can be deleted: the screen then ends with result 301, on which the
 * caller takes the picture out of its list.
 */
public class ImageDetailsActivity extends BanhaiActivity implements View.OnClickListener {
    /**
     * Result code for a delete; a back tap leaves the result unset.
     */
    public static final int RESULT_DELETE = 301;
    private String[] urls;
    private TextView tvPage;
    private LoaderImage imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        imageLoader = new LoaderImage(getApplicationContext(), LoaderImage.defaultOptions);
        urls = getIntent().getStringArrayExtra("keys");
        // The extra key is spelled postion, and callers must use that same spelling.
        int position = getIntent().getIntExtra("postion", 0);
        // With no keys, the single image_path becomes a one-item array at page 0. For example,
        // "a.jpg" shows as page 1/1.
        if (urls == null || urls.length == 0) {
            urls = new String[]{getIntent().getStringExtra("image_path")};
            position = 0;
        }
        tvPage = (TextView) findViewById(R.id.tv_image_page);
        View delete = findViewById(R.id.btn_image_delete);
        delete.setVisibility(getIntent().getBooleanExtra("IS_EDIT", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        findViewById(R.id.iv_image_back).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image_details);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Setting the start page does not call onPageSelected for page 0, so the counter is also
        // set directly.
        viewPager.setCurrentItem(position);
        showPage(position);
    }

    private void showPage(int position) {
        // Pages count from 1: position 2 of 5 urls shows 3/5.
        tvPage.setText((position + 1) + "/" + urls.length);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_image_delete) {
            setResult(RESULT_DELETE);
        }
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page and loaded by key through the shared loader;
            // destroyItem removes it once the pager lets that page go.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoader.displayImageDefault(imageView, urls[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
