/*
 * Shows a swipeable guide once per app version code, and otherwise goes straight to
 * LaunchActivity. InitView compares the installed versionCode with the one saved in default shared
 * preferences. When the installed one is newer, it saves it and builds the pages: one full-size
 * image per drawable, then an inflated button layout. The page listener stores the selected index
 * in currentId, and setpoint recolours the indicator dots from it.
 */
package com.fennorix.psdapp.busFront.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.GuideAdapter;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideWelcomeViewpagerActivity extends BanhaiActivity {

    /**
     * Preference key under which the last versionCode that showed the guide is stored.
     */
    private static final String VERSION_KEY = "1";
    /**
     * Image pages in display order. One more page, the button layout, is added after these.
     */
    private int[] Imgs = new int[]{
            R.drawable.bg_login,R.drawable.btn_break_pre_bg, R.drawable.activity
    };

    private List<View> data;
    private ViewPager vp;
    private GuideAdapter adapter;
    private ImageView[] point;
    /**
     * Index of the selected page, compared with each dot's child index.
     */
    private int currentId = 0;
    private PackageInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rep_guide_welcome);
        InitView();
    }
    private void InitView() {
        try {
            Log.i("aaaa", "我进入去");
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Log.i("aaaa", "我进入去1"+info);
            int currentVersion = info.versionCode;
            Log.i("aaaa","我进入去2");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            Log.i("aaaa","我进入去3");
            int lastVersion = prefs.getInt(VERSION_KEY, 0);
            Log.i("aaaa",currentVersion+"当前版本"+lastVersion+"上次版本");
            // On first install lastVersion defaults to 0, so with versionCode 5 the guide shows
            // and 5 is saved. On the next launch 5 > 5 is false, so the guide is skipped.
            if(currentVersion>lastVersion){
                // Saved before the pages are shown, so leaving the guide midway still suppresses
                // it until the version code rises. commit writes synchronously.
                prefs.edit().putInt(VERSION_KEY, currentVersion).commit();
                vp = (ViewPager) findViewById(R.id.viewPage);
                LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                data = new ArrayList<View>();
                for(int i = 0; i < Imgs.length; i ++){
                    ImageView img = new ImageView(this);
                    img.setImageResource(Imgs[i]);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    data.add(img);
                }
                // Inflated with no parent because the adapter places it in the pager.
                View view = inf.inflate(R.layout.activity_rep_guide_button, null);
                data.add(view);
                adapter = new GuideAdapter(data);
                vp.setAdapter(adapter);
                // The listener field is set when the activity object is built, so it is already
                // non-null here.
                vp.setOnPageChangeListener(listener);
                // Highlights dot 0 for the first page.
                setpoint();
            }else {
                Log.i("aaaa", "进入了");
                // finish removes this screen, so Back from LaunchActivity does not return to it.
                Intent in = new Intent(this, LaunchActivity.class);
                startActivity(in);
                finish();
            }
        } catch (Exception e) {
            // If anything here throws, the trace is printed and neither the guide nor the redirect
            // happens.
            e.printStackTrace();
        }

    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            currentId = position;
            setpoint();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    /**
     * Rebuilds the dot array from the LinearLayout's children on each call, and every child must
     * be an ImageView. The number of dots comes from the layout, not from the pages, so a page
     * index with no matching child leaves every dot normal.
     */
    private void setpoint() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout);
        point=new ImageView[ll.getChildCount()];
        for(int i = 0; i < ll.getChildCount(); i++){
            if(currentId == i){
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_focus);
            }else{
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_normal);
            }
        }
    }


}
