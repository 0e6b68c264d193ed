/*
 * Runs a two-page swipeable guide that leads to login. onCreate fills in the image ids, initViews
 * wires up the pager, the two page dots and the confirm button, and createPageViews builds one
 * image page per id. The page listener shows the confirm button only on the second page. Pressing
 * it stores the app's version code in the default shared preferences, then opens the login screen
 * and closes the guide.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.login.LoginActivity;
import com.fennorix.psdapp.ui.adapter.common.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden on the first page and shown once page 1 is selected, so login can be reached from
     * here only on the second page.
     */
    private Button confirmButton;
    private ImageView firstPointView,secondPointView;
    /**
     * Drawable ids, one per guide page, in display order; the page listener and the two dots
     * handle only indexes 0 and 1.
     */
    private int[] guideImages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guideImages = new int[]{R.drawable.guide_first,R.drawable.guide_second};
        initViews();
    }

    private void initViews(){
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        firstPointView = (ImageView)findViewById(R.id.iv_first_point);
        secondPointView = (ImageView)findViewById(R.id.iv_second_point);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPagerId);

        confirmButton.setVisibility(View.GONE);//第一页不显示确认
        confirmButton.setOnClickListener(this);
        //当前页两侧各保留两页
        mViewPager.setOffscreenPageLimit(2);

        List<View> views = createPageViews();

        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(views);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Updates the button and the dots for the selected page. Page 0 hides confirm and
            // makes the first dot blue; page 1 shows confirm and makes the second dot yellow. Any
            // other index leaves both unchanged.
            @Override
            public void onPageSelected(int pageNo) {
                if (pageNo == 0){//第一页
                    confirmButton.setVisibility(View.GONE);
                    firstPointView.setBackgroundResource(R.drawable.img_bluedot);
                    secondPointView.setBackgroundResource(R.drawable.img_defdot);
                }else if(pageNo == 1){//第二页
                    confirmButton.setVisibility(View.VISIBLE);
                    firstPointView.setBackgroundResource(R.drawable.img_defdot);
                    secondPointView.setBackgroundResource(R.drawable.img_yellowdot);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Builds one page per guideImages entry from layout_viewpager, in array order, so each page
     * index matches its array index.
     */
    private List<View> createPageViews(){
        List<View> pageViews = new ArrayList<View>();
        LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
        for (int imgId : guideImages) {
            View pageView = mLayoutInflater.inflate(R.layout.layout_viewpager, null, false);
            ImageView mImgView = (ImageView) pageView.findViewById(R.id.imageView);
            // If decoding gives no bitmap, the same resource is set as the view's background
            // instead, so the page still shows the drawable.
            Bitmap mBitmap = ImageUtil.decodeBitmap(this, imgId);
            if (mBitmap != null) {
                mImgView.setImageBitmap(mBitmap);
            } else {
                mImgView.setBackgroundResource(imgId);

            }
            mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageViews.add(pageView);
        }
        return pageViews;

    }

    /**
     * Only the confirm button is handled. It saves the guide version first and then moves on to
     * login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm://去登录
                saveVersionCode();
                goToLogin2();
                break;
        }
    }
    /**
     * 跳转到登录
     */
    public void goToLogin2(){
        // finish takes the guide off the back stack, so pressing Back on the login screen does not
        // return here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 保存当前应用的VersionCode作为引导版本号
     */
    public void saveVersionCode(){
        // Stays 0 when the package lookup fails, so a value is still written under
        // guide_versioncode, just 0.
        int versionCode = 0;
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        //保存当前的VersionCode到preference
        prefs.edit().putInt("guide_versioncode",versionCode).apply();
    }
}
