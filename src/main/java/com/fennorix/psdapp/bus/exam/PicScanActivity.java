/*
 * Full-screen pager of zoomable images taken from the "img_urls" extra. It opens at the "position"
 * extra and shows an "n/total" counter. init creates one ZoomImageView per URL up front and starts
 * loading each image, and the pager shows those same views. The rotate button turns the current
 * page's image a quarter turn, and leaving a page resets its zoom.
 */
package com.fennorix.psdapp.bus.exam;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.mvp.EduActivity;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PicScanActivity extends EduActivity implements ViewPager.OnPageChangeListener {

    private TextView tv_title, tv_title_right;
    private Button btn_back;
    private LoaderImage loader;
    private List<String> image_urls;
    private List<ZoomImageView> zooms = new ArrayList<ZoomImageView>();
    private ViewPager vp_scan;
    private ScanImageAdapter adapter;
    private LinearLayout lay_return_pic_scan;
    private LinearLayout lay_rorate;
    /**
     * Rotation step in degrees; onPageSelected sets it back to 90, and nothing else changes it.
     */
    private int rotateDegree = 90;
    private Matrix matrix = new Matrix();
    /**
     * Index of the page last reported to onPageSelected, used to reset that page's zoom when it is
     * left.
     */
    private int curIndex = 0;

    @Override
    public void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("查看图片");
        btn_back = (Button) findViewById(R.id.btn_break);
        btn_back.setOnClickListener(this);
        loader = new LoaderImage(getApplication());
        image_urls = getIntent().getStringArrayListExtra("img_urls");
        // One view is created, and starts loading, for each URL in the extra.
        for (int i = 0; i < image_urls.size(); i++) {
            ZoomImageView zoomImageView = new ZoomImageView(this);
            loader.load(zoomImageView, image_urls.get(i));
            zooms.add(zoomImageView);
        }
        int curPostion = getIntent().getIntExtra("position", 0);
        tv_title_right = (TextView) findViewById(R.id.textView);
        // The counter is one-based: opening at position 2 of 5 images shows "3/5".
        tv_title_right.setText((curPostion + 1) + "/" + zooms.size());
        vp_scan = (ViewPager) findViewById(R.id.viewPage);
        adapter = new ScanImageAdapter(this,zooms,image_urls);
        vp_scan.setAdapter(adapter);
        vp_scan.setOnPageChangeListener(this);
        vp_scan.setCurrentItem(curPostion);
        // Up to 9 pages on each side of the current one stay attached, so their views and loaded
        // images are kept while swiping.
        vp_scan.setOffscreenPageLimit(9);
        lay_return_pic_scan = (LinearLayout) findViewById(R.id.lay_return_pic_scan);
        lay_return_pic_scan.setOnClickListener(this);
        lay_rorate = (LinearLayout) findViewById(R.id.lay_img_rotate);
        lay_rorate.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_break://返回
                finish();
                break;
            case R.id.lay_return_pic_scan://返回
                finish();
                break;
            case R.id.lay_img_rotate://图片旋转
                // Each press rotates the current page's displayed drawable by 90 degrees, so turns
                // add up: a 400x300 image becomes 300x400, and four presses bring it back upright.
                // The rotated bitmap then replaces the view's image.
                matrix.setRotate(rotateDegree);
                ZoomImageView zoo = zooms.get(vp_scan.getCurrentItem());
                Drawable drawable = zoo.getDrawable();
                Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ZoomImageView zoo1 = zooms.get(vp_scan.getCurrentItem());
                zoo1.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pic_scan);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        rotateDegree = 90;
        // Resets the zoom of the page being left; while curIndex is 0, the first page is reset
        // even when it is selected again.
        if (position != curIndex || curIndex == 0) {
            ZoomImageView z1 = zooms.get(curIndex);
            z1.initZoom();
        }
        curIndex = position;
        // The counter is one-based and uses the adapter's page count as its total.
        tv_title_right.setText((position + 1) + "/" + adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
