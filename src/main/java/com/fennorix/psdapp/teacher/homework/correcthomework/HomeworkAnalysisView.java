/*
 * Hosts a tabbed ViewPager of homework analysis pages, with three text tabs and a sliding
 * indicator under them. Construction inflates the layout, attaches an empty pager and wires the
 * tab clicks. A caller then fills the pages with setAnalysisData (three pages) or
 * setSingleFragmentData (one page). Tab clicks move the pager, and the page-change listener moves
 * the indicator and restyles the tabs, so the pager alone holds the selected position. refreshPage
 * asks the fragments that exist to reload.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.parents.concern.ParentAttentionPagerAdapter;

import java.util.ArrayList;

public class HomeworkAnalysisView extends RelativeLayout implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Display width in pixels, read once at construction; the set methods divide it to size the
     * indicator.
     */
    private int screenWidth;
    private TextView subjectTab;
    private TextView studentTab;
    private TextView allTab;
    private View indicator;
    /**
     * Pages for the pager; empty until a set method adds fragments and then notifies the adapter.
     */
    private ArrayList<Fragment> fragments;
    private ParentAttentionPagerAdapter pagerAdapter;
    /**
     * Kept so refreshPage can reach the fragments; null until the matching set method creates
     * them.
     */
    private HomeWorkAnalysisFragment homeworkFragment;
    private SubjectAnalysisFragment subjectFragment;
    private StudentAnaFragment studentFragment;

    public HomeworkAnalysisView(Context context) {
        super(context);
        this.initView(context);
    }

    public HomeworkAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public HomeworkAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // The context must be a FragmentActivity, because its support fragment manager backs the
        // pager; any other context makes this cast throw.
        FragmentActivity mContext = (FragmentActivity) context;
        View rootView = View.inflate(context, R.layout.homework_analysis_view, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.main_viewpager);
        allTab = (TextView) rootView.findViewById(R.id.tv_analysis_all);
        subjectTab = (TextView) rootView.findViewById(R.id.tv_analysis_subjet);
        studentTab = (TextView) rootView.findViewById(R.id.tv_analysis_student);
        indicator = rootView.findViewById(R.id.main_indicator);
        setupPager(context, mContext);
        bindClickListeners();
        // The layout was inflated without a parent, so its root is attached here as a child of
        // this view.
        addView(rootView);
    }

    private void setupPager(Context context, FragmentActivity mContext) {
        fragments = new ArrayList<Fragment>();
        pagerAdapter = new ParentAttentionPagerAdapter(mContext.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Tab 0 is styled as selected before any page exists, so the first tab shows highlighted
        // even while the pager is empty.
        this.highlightTab(0);
        screenWidth = ((Activity) (context)).getWindowManager().getDefaultDisplay().getWidth();
    }

    private void bindClickListeners() {
        subjectTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        studentTab.setOnClickListener(this);
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Move the indicator along with the pager scroll
            int translationX = (int) ((indicator.getWidth() * position) + (indicator.getWidth() * positionOffset));
            // The indicator is one tab wide. With width 360, position 1 and offset 0.5 it shifts
            // 360 + 180 = 540 pixels, halfway between the second and third tabs.
            ViewHelper.setTranslationX(indicator, translationX);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // This runs both for swipes and for setCurrentItem calls from onClick, so the tab
            // styling follows the pager whichever way the page changes.
            HomeworkAnalysisView.this.highlightTab(position);
        }
    }


    private void highlightTab(int selectedPosition) {
        this.styleTab(selectedPosition, 0, allTab);
        this.styleTab(selectedPosition, 1, subjectTab);
        this.styleTab(selectedPosition, 2, studentTab);
    }

    private void styleTab(int selectedPosition, int tabPosition, TextView targetTab) {
        int selectedColor = this.getResources().getColor(R.color.theme_main_blue);
        int unselectedColor = this.getResources().getColor(R.color.black);
        if (selectedPosition == tabPosition) {
            targetTab.setTextColor(selectedColor);
            // The scale is animated, so the selected tab grows to 1.2 and the previously selected
            // tab eases back to 1 instead of jumping.
            ViewPropertyAnimator.animate(targetTab).scaleX(1.2f).scaleY(1.2f);
        } else {
            targetTab.setTextColor(unselectedColor);
            ViewPropertyAnimator.animate(targetTab).scaleX(1).scaleY(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to page index 0, 1 or 2. In single-page mode only the first tab is
        // visible, so clicks can reach only page 0.
        switch (v.getId()) {
            case R.id.tv_analysis_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_analysis_subjet:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_analysis_student:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    public void setAnalysisData(String relId, String type, boolean deadlinetime) {
        // All three tabs are made visible again, which undoes an earlier setSingleFragmentData.
        allTab.setVisibility(View.VISIBLE);
        studentTab.setVisibility(View.VISIBLE);
        subjectTab.setVisibility(View.VISIBLE);
        // One Bundle instance carries relId, type and deadlinetime to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("relId", relId);
        bundle.putString("type", type);
        bundle.putBoolean("deadlinetime", deadlinetime);
        homeworkFragment = new HomeWorkAnalysisFragment();
        homeworkFragment.setArguments(bundle);
        subjectFragment = new SubjectAnalysisFragment();
        subjectFragment.setArguments(bundle);
        studentFragment = new StudentAnaFragment();
        studentFragment.setArguments(bundle);

        // Pages are appended, not replaced, so a second call adds pages after the existing ones.
        this.fragments.add(this.homeworkFragment);
        this.fragments.add(this.subjectFragment);
        this.fragments.add(this.studentFragment);

        // Each tab spans a third of the screen, for example 1080 / 3 = 360 pixels, which is the
        // step onPageScrolled uses.
        indicator.getLayoutParams().width = screenWidth / 3;
        indicator.requestLayout();
        pagerAdapter.notifyDataSetChanged();
    }

    public void setSingleFragmentData(String relId, String type, boolean deadlinetime) {
        allTab.setVisibility(View.VISIBLE);
        studentTab.setVisibility(View.GONE);
        subjectTab.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("relId", relId);
        bundle.putString("type", type);
        bundle.putBoolean("deadlinetime", deadlinetime);
        homeworkFragment = new HomeWorkAnalysisFragment();
        homeworkFragment.setArguments(bundle);

        this.fragments.add(this.homeworkFragment);

        // After a first call on the empty list, size is 1, so the indicator spans the whole width,
        // for example 1080 / 1 = 1080.
        indicator.getLayoutParams().width = screenWidth / this.fragments.size();
        indicator.requestLayout();
        pagerAdapter.notifyDataSetChanged();
    }

    public void refreshPage(int position) {
        // Position 0 reloads all three fragments, but only once setAnalysisData has created them
        // all. Any other position reloads just the first fragment, if it exists.
        if (position == 0) {
            if (homeworkFragment != null && subjectFragment != null && studentFragment != null) {
                homeworkFragment.loadData();
                subjectFragment.loadData();
                studentFragment.loadData();
            }
        } else {
            if (homeworkFragment != null)
                homeworkFragment.loadData();
        }
    }
}
