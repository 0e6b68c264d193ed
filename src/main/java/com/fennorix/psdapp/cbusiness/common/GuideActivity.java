/*
 * Shows a two-page swipeable intro built from drawable images, with two dot indicators and a
 * confirm button that only appears on the second page. Pressing the button stores the installed
 * version code under "guide_versioncode" in the default shared preferences, then opens
 * LoginActivity and finishes this screen. LaunchPresenter reads that same key, so this guide
 * appears again only when the installed version code is greater than the stored one.
 */
package com.fennorix.psdapp.cbusiness.common;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The array order sets the page order; onPageSelected only handles indices 0 and 1, so a third
     * image would get no dot or button change.
     */
    private int[] guideImages=new int[] {
            R.drawable.guide_first,
            R.drawable.guide_second
    };
    private Button nextButton;
    private ImageView firstDot,secondDot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_guide);
        initViews();
    }
    private void initViews(){
        nextButton = (Button) findViewById(R.id.btn_confirm);
        firstDot = (ImageView)findViewById(R.id.iv_first_point);
        secondDot = (ImageView)findViewById(R.id.iv_second_point);
        ViewPager viewPager=(ViewPager) findViewById(R.id.viewPagerId);
        // The pager starts on page 0, which has no button; the button becomes visible only once
        // page 1 is selected.
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);
        // A limit of 2 keeps both pages attached, so GuideAdapter never removes and re-adds them
        // while the user swipes back and forth.
        viewPager.setOffscreenPageLimit(2);
        List<View> views=buildPages();
        GuideAdapter adapter=new GuideAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(i == 0){
                    nextButton.setVisibility(View.GONE);
                    firstDot.setBackgroundResource(R.drawable.img_bluedot);
                    secondDot.setBackgroundResource(R.drawable.img_defdot);
                }else if(i == 1){
                    nextButton.setVisibility(View.VISIBLE);
                    firstDot.setBackgroundResource(R.drawable.img_defdot);
                    secondDot.setBackgroundResource(R.drawable.img_yellowdot);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private List<View> buildPages(){
        List<View> views=new ArrayList<>();
        LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
        for(int image:guideImages){
            // The page is inflated without a parent because GuideAdapter.instantiateItem adds it
            // to the pager itself.
            View view = inflater.inflate(R.layout.layout_viewpager, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            Bitmap bitmap=ImageUtil.decodeBitmap(this,image);
            // If decoding returns null, the drawable is set as the background instead, and the
            // crop scale type below then has no image to act on.
            if(bitmap!=null){
                imageView.setImageBitmap(bitmap);
            }else {
                imageView.setBackgroundResource(image);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
        return views;
    }

    public void openLogin(){
        Intent i=new Intent(GuideActivity.this,LoginActivity.class);
        startActivity(i);
        finish();
    }

    public void saveVersionCode() {
        int version = 0;
        PackageInfo pi = null;
        try {
            pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);
        // When the package lookup fails, pi stays null and 0 is stored, so any positive installed
        // version code will count as newer on the next launch.
        version = pi != null? pi.versionCode : 0;
        prefs.edit().putInt("guide_versioncode", version).apply();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The version is saved before navigating, so the guide is marked as seen even
                // though this activity finishes right after.
                saveVersionCode();
                openLogin();
                break;
        }
    }
}
