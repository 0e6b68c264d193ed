/*
 * Lists classic homework for a teacher, driven by ClassicHomeworkPresenter. A segment tab picks
 * the homework type, and a sliding tab strip over a ViewPager picks the grade. In onCreate the
 * presenter is created first, initTabs gives it the type codes and finds the views, initList
 * attaches the list adapter, and bindPresenter starts loading grades. showGrades builds one page
 * per grade and then requests the first homework through selectTabs(0, 0); onGradesLoadFailed
 * closes the screen. Pull-to-refresh and load-more call loadHomework with 1 or 2, and
 * showHomeworkList and showLoadFailed receive that same number as fromPage.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.android.adapter.multi.MultiItemTypeSupport;
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.ClassicHomeworkView;
import com.fennorix.psdapp.bean.homework.teacher.ClassicHomeWork;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.ClassicHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.ClassicHomeworkAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/**
 * 优质经典作业
 */
public class TeacherFineHomeworkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClassicHomeworkView, LoadMoreListView.OnLoadMoreListener {

    private Button myHomeworkButton; //  我的布置作业
    private ImageView emptyImage; // 空提示

    private ClassicHomeworkPresenter presenter;
    private ClassicHomeworkAdapter homeworkAdapter;

    @Bind(R.id.stl_type_select)
    SegmentTabLayout stlTypeSelect;

    private SlidingTabLayout slidingTabs; // 年级标题
    private String[] pageTitles;
    private MyPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Each title array is matched by index to the type-code array given to the presenter in
     * initTabs, so a tab position maps to the code at the same position.
     */
    private String[] basicTitles = {"基础作业", "提升作业", "单元测试"};
    private String[] readingTitles = {"朗读作业", "基础作业", "提升作业", "单元测试"};
    private String[] voiceTitles = {"语音作业", "基础作业", "提升作业", "单元测试"};

    /**
     * Indexed by ClassicHomeWork.getLayoutType(), so layout types must stay in the range 0 to 3,
     * which matches getViewTypeCount returning 4.
     */
    private int[] itemLayouts = {R.layout.item_teacher_classic_homework_one, R.layout.item_teacher_classic_homework_two, R.layout.item_teacher_classic_homework_three, R.layout.item_teacher_classic_homework_four};
    private RefreshListViewL homeworkList = null;
    /**
     * Holds one fragment per grade title, in the same order as pageTitles, and is read by
     * MyPagerAdapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_home_work);
        // The presenter has to exist before initTabs, which passes it the type codes.
        presenter = new ClassicHomeworkPresenter(this);

        initTabs();

        initList();
        bindPresenter();

    }

    /**
     * 初始化科目标题
     */
    private void initTabs() {
        // Each branch passes a title array and a code array of equal length (four in the first two
        // subject branches, three otherwise). Tab position n then selects code n; in the voice
        // branch, position 0 maps to one entry that holds two comma-joined codes.
        if (Token.getDepartment().equals("20201")) {
            if (Token.getSubjectID().equals("10010")) { // 含朗读作业
                stlTypeSelect.setTabData(readingTitles);
                String[] yuwenTabs = {"2241130", "2241110", "2241111", "2241100"};
                presenter.setTypeCodes(yuwenTabs);
            }
            else if (Token.getSubjectID().equals("10012")) { // 含语音作业
                stlTypeSelect.setTabData(voiceTitles);
                String[] englishTabs = {"2241121,2241120", "2241110", "2241111", "2241100"};
                presenter.setTypeCodes(englishTabs);
            }
            else {
                stlTypeSelect.setTabData(basicTitles);
                String[] otherSubTabs = {"2241110", "2241111", "2241100"};
                presenter.setTypeCodes(otherSubTabs);
            }
        } else {
            stlTypeSelect.setTabData(basicTitles);
            String[] typeTabs = {"2241110", "2241111", "2241100"};
            presenter.setTypeCodes(typeTabs);
        }
        // The first type tab is selected at the start; a later selection calls selectType with the
        // new position, and reselecting the same tab does nothing.
        stlTypeSelect.setCurrentTab(0);
        stlTypeSelect.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                presenter.selectType(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp);

        slidingTabs = (SlidingTabLayout) findViewById(R.id.stl_class_level_select);

        emptyImage = (ImageView) findViewById(R.id.iv_homework_empty);

        homeworkList = (RefreshListViewL) findViewById(R.id.lv_homework);
        homeworkList.setOnRefresh(this);
        homeworkList.setOnLoadMoreListener(this);

        myHomeworkButton = (Button) findViewById(R.id.btn_my_homework);
        myHomeworkButton.setOnClickListener(this);
    }

    private void initList() {
        homeworkAdapter = new ClassicHomeworkAdapter(this, new MultiItemTypeSupport<ClassicHomeWork>() {

            @Override
            public int getLayoutId(int position, ClassicHomeWork item) {
                int layoutType = item.getLayoutType();

                // Picks the row layout from the item's layout type, using the same value that
                // getItemViewType returns.
                return itemLayouts[layoutType];
            }

            @Override
            public int getViewTypeCount() {
                return 4;
            }

            @Override
            public int getItemViewType(int position, ClassicHomeWork item) {
                return item.getLayoutType();
            }
        });

        homeworkList.setAdapter(homeworkAdapter);
    }

    private void bindPresenter() {
        presenter.setContext(this);
        // No homework is requested here; the first homework request comes from showGrades once the
        // grade titles are known.
        presenter.loadGrades();
    }

    @Override
    public void onRefresh() {
        emptyImage.setVisibility(View.GONE);
        // Passes 1 for a refresh and 2 for a load-more; showLoadFailed compares fromPage against
        // the same values.
        presenter.loadHomework(1);
    }

    @Override
    public void onLoadMore() {
        emptyImage.setVisibility(View.GONE);
        presenter.loadHomework(2);
    }

    @Override
    public void showHomeworkList(List<ClassicHomeWork> datas, int fromPage) {
        emptyImage.setVisibility(View.GONE);
        // Both indicators are stopped, whichever kind of load has just finished.
        homeworkList.finishRefresh();
        homeworkList.finishLoadMore();
        homeworkAdapter.setData(datas);
    }

    @Override
    public void showLoadFailed(String message, int fromPage) {
        // When a refresh fails, the empty image is shown. When a load-more fails, the image stays
        // hidden and the rows already shown are kept.
        if (fromPage == 1) {
            emptyImage.setVisibility(View.VISIBLE);
            homeworkAdapter.notifyDataSetChanged();
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        homeworkList.finishRefresh();
        homeworkList.finishLoadMore();
        showToast(message);
    }

    @Override
    public void showGrades(String[] titles) {
        pageTitles = titles;
        // The pages are built before selectTabs(0, 0), whose zeros match the first type tab and
        // the first grade tab that are selected during setup.
        setupPages(pageTitles);
        //  加载作业数据
        presenter.selectTabs(0, 0);
    }

    @Override
    public void onGradesLoadFailed() {
        showToast("加载年级信息失败");
        finish();
    }

    /**
     * 初始化标题
     *
     * @param titles
     */
    private void setupPages(String[] titles) {

        // Pages are built only for two or more titles; null, zero or one title hides the grade
        // strip.
        if (titles != null && titles.length > 1) {

            // Each tab gets a third of the screen when there are three or more titles, and half of
            // it when there are two. On a 1080-pixel-wide screen that is 360 or 540 pixels, and
            // the value is then converted from pixels to dp for the indicator and tab widths.
            int pageWidth = (titles.length >= 3) ? ScreenUtils.getScreenWidth(this) / 3 : ScreenUtils.getScreenWidth(this) >> 1;
            int indicatorWidth = DensityUtils.px2dp(this, pageWidth);
            slidingTabs.setIndicatorWidth(indicatorWidth);
            slidingTabs.setTabWidth(indicatorWidth);
            for (String title : titles) {
                fragments.add(SimpleCardFragment.newInstance(title));
            }

            pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            slidingTabs.setViewPager(viewPager);
            // The strip and the pager both start on page 0, which keeps them in line with the
            // selectTabs(0, 0) request that follows.
            slidingTabs.setCurrentTab(0);
            slidingTabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    presenter.selectGrade(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });

            viewPager.setCurrentItem(0);
        } else {
            slidingTabs.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_my_homework:
                Intent myHomeworks = new Intent(this, AllArrangedHomeworkActivity.class);
                startActivity(myHomeworks);
                break;
        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes pageTitles with the pager position; fragments is built from the same titles,
            // so both have the same length.
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is destroyed together with the screen.
            presenter.destroy();
        }
    }
}
