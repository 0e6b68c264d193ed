/*
 * Hosts two pages, the homework report and the weakness list, in a ViewPager with tab labels and a
 * sliding indicator. onCreate must run bindViews, then initViewPager, then initData. initViewPager
 * creates the fragment list and adapter, and initData fills the list. The activity tracks a year
 * and month. These start as the current date and are updated by the report fragment through
 * onDateChanged. The earlier-report button passes them on.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;

public class ParentAttentionActivity extends BaseActivity implements View.OnClickListener, HomeworkReportFragment.OnDateGetListener {


    private ViewPager viewPager;
    private TextView homeworkReportTab;
    private TextView weaknessTab;
    private View indicatorView;
    private ArrayList<Fragment> fragments;
    private ParentAttentionPagerAdapter pagerAdapter;
    private int screenWidth;
    private Button lastReportButton;
    private TextView titleText;
    private int currentMonth;
    private int currentYear;
    private HomeworkReportFragment homeworkFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_attention);
        // Records a different statistics code for user identity 0 and for identity 3. No code is
        // recorded for other identities.
        if (Token.getUserIdentity() == 0) {
            recordFunctionStat("400009");
        } else if (Token.getUserIdentity() == 3) {
            recordFunctionStat("400010");
        }
        bindViews();
        initViewPager();
        initData();
    }


    private void bindViews() {
        viewPager = (ViewPager)findViewById(R.id.main_viewpager);
        homeworkReportTab = (TextView)findViewById(R.id.tv_main_homeworkreport);
        weaknessTab = (TextView)findViewById(R.id.tv_main_weakness);
        indicatorView = findViewById(R.id.main_indicator);
        lastReportButton = (Button)findViewById(R.id.btn_last_report);
        titleText = (TextView)findViewById(R.id.tv_attention_title);
    }

    private void initData() {
        Integer identity = Token.getIdentity();
        // Identity 0 gets one title and every other identity gets the other.
        if (identity == 0) {
            titleText.setText("学习报告");
        } else {
            titleText.setText("关心");
        }
        int[] nowTimeDetail = TimeUtils.getNowTimeDetail();
        currentYear = nowTimeDetail[0];
        currentMonth = nowTimeDetail[1];
        homeworkFragment = new HomeworkReportFragment();
        // The fragments are added after the adapter already holds this list. The
        // notifyDataSetChanged call below makes the pager see them.
        fragments.add(homeworkFragment);
        fragments.add(new WeaknessFragment());

        pagerAdapter.notifyDataSetChanged();
        updateTabs(0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The indicator is one tab wide. With a 1080 px screen and two pages, it is 540 px.
        indicatorView.getLayoutParams().width = screenWidth / fragments.size();
        indicatorView.requestLayout();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        pagerAdapter = new ParentAttentionPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        weaknessTab.setOnClickListener(this);
        homeworkReportTab.setOnClickListener(this);
        lastReportButton.setOnClickListener(this);
    }

    /**
     * The tab whose index equals the current page turns blue and grows to 1.2×. Every other tab
     * goes back to black at normal size.
     */
    private void updateTabStyle(int currentPage, int mainTab, TextView tab) {
        int checkedColor = getResources().getColor(R.color.theme_main_blue);
        int normalColor = getResources().getColor(R.color.black);
        if (currentPage == mainTab) {
            tab.setTextColor(checkedColor);
            ViewPropertyAnimator.animate(tab).scaleX(1.2f).scaleY(1.2f);
        } else {
            tab.setTextColor(normalColor);
            ViewPropertyAnimator.animate(tab).scaleX(1.0f).scaleY(1.0f);
        }

    }

    private void updateTabs(int currentPage) {
        updateTabStyle(currentPage, 0, homeworkReportTab);
        updateTabStyle(currentPage, 1, weaknessTab);
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_main_homeworkreport:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_main_weakness:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_last_report:
                // Passes the tracked year and month with type 1, then closes this activity so the
                // earlier-report screen replaces it.
                Intent intent = new Intent(this, EarlierReportNewActivity.class);
                intent.putExtra("currentMonth", currentMonth);
                intent.putExtra("currentYear", currentYear);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator in step with the swipe. For example, position 0, offset 0.5 and
            // width 540 give a shift of 270 px.
            int slideTo = (int) ((position * indicatorView.getWidth()) + (indicatorView.getWidth() * positionOffset));
            ViewHelper.setTranslationX(indicatorView, slideTo) ;
        }

        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onDateChanged(int year, int month) {
        // Called by the report fragment on resume, so the earlier-report button starts from the
        // month being viewed.
        currentMonth = month;
        currentYear = year;
    }
}
