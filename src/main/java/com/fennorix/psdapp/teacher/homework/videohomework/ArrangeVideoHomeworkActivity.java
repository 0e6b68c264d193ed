/*
 * Hosts three tabbed video-homework pages for a teacher and turns a chosen video into an assigned
 * homework. onCreate builds the fragments, wraps them in a pager adapter, attaches that adapter to
 * the ViewPager and binds a MagicIndicator tab strip, in that order. When the fine-homework page
 * or the knowledge-point page reports a chosen video, a dialog is shown, and closing it asks
 * ArrangeVideoHomeworkPresenter to collect the video. The presenter then calls showVideoHomework,
 * which opens SettingHomeworkActivity, or showEmptyState, which shows a toast.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.student.homework.videohomework.ArrangeVideoHomeworkView;
import com.fennorix.psdapp.student.homework.videohomework.VideoHomeworkInterface;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;
import com.fennorix.psdapp.teacher.message.receive.TSchoolNoticeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ArrangeVideoHomeworkActivity extends BaseActivity implements View.OnClickListener, ArrangeVideoHomeworkView, VideoHomeworkInterface {


    /**
     * Tab labels in pager order: index i labels fragments.get(i), so both lists must keep the same
     * length and order.
     */
    private static final String[] tabTitles = new String[]{"作业精讲" , "预复习" , "知识点学习"};
    @Bind(R.id.vp_video_homework)
    ViewPager mViewPager;

    private TSchoolNoticeAdapter pagerAdapter;

    private ArrangeVideoHomeworkPresenter presenter;

    /**
     * Filled by initFragments; the adapter receives this list, so it must be built first.
     */
    private ArrayList<Fragment> fragments;

    private List<String> titleList = Arrays.asList(tabTitles);
    private IntegralDialog integralDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_video_homework2);
        // The order below matters: the adapter needs the fragment list, the pager needs the
        // adapter, and the indicator is bound to the pager last.
        presenter = new ArrangeVideoHomeworkPresenter(this);
        initFragments();
        initAdapter();
        initViewPager();
        initIndicator();
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        HomeworkFineFragment homeworkFineFragment = new HomeworkFineFragment();
        // Only the first and third pages get a listener back to this activity, so the middle page
        // cannot report a chosen video.
        homeworkFineFragment.setHomeworkListener(this);
        SectionLearingFragment sectionLearingFragment = new SectionLearingFragment();
        KnowledgePointFragment knowledgePointFragment = new KnowledgePointFragment();
        knowledgePointFragment.setListener(this);

        fragments.add(homeworkFineFragment);
        fragments.add(sectionLearingFragment);
        fragments.add(knowledgePointFragment);
    }

    private void initViewPager() {
        mViewPager.setAdapter(pagerAdapter);
        // Page changes need no handling here, because ViewPagerHelper keeps the indicator in step
        // with the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setBackgroundColor(Color.parseColor("#ffffff"));
        // Adjust mode spreads the tabs over the full width, each with the equal weight 1.0
        // returned by getTitleWeight.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields no tabs instead of a crash.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#9f9f9f"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2b2b2b"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured as final, so each title jumps to its own page.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                // MODE_EXACTLY is set last and is the mode in effect, so the line keeps the fixed
                // 30dp width set below instead of the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#fcb315"));
                return indicator;
            }
        });




        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selected tab and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void showVideoHomework(VideoHomeworkFine videoHomeworkFine) {
        Intent intent = new Intent(this,SettingHomeworkActivity.class);
        // homeworkId comes from the collect response; homeworkType is passed as 0 here whatever
        // type the response carried.
        intent.putExtra("homeworkId",videoHomeworkFine.getHomeworkId());
        intent.putExtra("homeworkName",videoHomeworkFine.getHomeworkName());
        intent.putExtra("homeworkType",0);
        startActivity(intent);
    }

    @Override
    public void showEmptyState() {
        // Reached when the collect call fails or returns no data; only a toast is shown.
        showToast("收藏作业失败无法布置");
    }

    private void initAdapter() {
        pagerAdapter = new TSchoolNoticeAdapter(getSupportFragmentManager(), mViewPager, fragments);
        pagerAdapter.finishUpdate(mViewPager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onVideoHomeworkChosen(final VideoHomeworkFine homeworkFine) {
        // The dialog is created once and reused for later choices.
        if(integralDialog == null){
            integralDialog = new IntegralDialog(this, 102);
        }
        // The listener is replaced on each choice, so closing the dialog collects the most
        // recently chosen video. Collection runs whenever the dialog is dismissed, however that
        // happens.
        integralDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                presenter.collectVideoHomework2(homeworkFine);
            }
        });
        integralDialog.show();
    }
}
