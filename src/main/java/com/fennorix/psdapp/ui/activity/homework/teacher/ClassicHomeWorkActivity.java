/*
 * A teacher uses this activity to browse classic homework. A segment tab picks the homework type,
 * a sliding tab bar over a ViewPager picks the class level, and a refreshable list shows the
 * results. onCreate binds the views and installs a multi-layout list adapter. It then creates the
 * presenter, attaches itself as the presenter's view and asks for class levels. When the levels
 * arrive, the level tabs are built and presenter.queryHomework(0, 0) runs; tab changes,
 * pull-to-refresh and load-more are passed to the presenter, which answers through the load
 * callbacks. If the levels fail to load, the screen closes.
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

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.homework.lookhomework.ClassicHomeWork;
import com.fennorix.psdapp.mvp.view.teacher.ClassicHomeWorkView;
import com.fennorix.psdapp.presenter.teacher.ClassicHomeWorkPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.teacher.homework.SimpleCardFragment;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.ClassicHomeWorkAdapter;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

// 经典作业选择
public class ClassicHomeWorkActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnTabSelectListener, ClassicHomeWorkView, LoadMoreListView.OnLoadMoreListener {

    /**
     * Labels for the segment tabs; the selected index goes straight to
     * presenter.switchHomeworkType.
     */
    private String[] tabLabels = {"基础作业", "提升作业", "单元测试"};
    /**
     * Set only in onClassLevelsLoaded, and getPageTitle reads it, so the pager adapter must not
     * exist before the levels arrive.
     */
    private String[] pageTitles;

    private SegmentTabLayout typeSegmentTabs;
    private ViewPager viewPager;
    private SlidingTabLayout classLevelTabs;
    private ImageView emptyView;

    /**
     * Indexed by ClassicHomeWork.getLayoutType(), so every item's layout type must be 0 to 3; the
     * array length is also the adapter's view type count.
     */
    private int[] itemLayouts = {R.layout.item_teacher_classic_homework_one, R.layout.item_teacher_classic_homework_two
            , R.layout.item_teacher_classic_homework_three, R.layout.item_teacher_classic_homework_four};
    /**
     * Filled in setupTabs with one fragment per class level; its size is the pager's page count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyPagerAdapter pagerAdapter;
    private RefreshListViewL homeworkListView = null;
    private ClassicHomeWorkAdapter homeworkAdapter;

    private ClassicHomeWorkPresenter presenter;

    private Button myHomeworkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_home_work);

        initViews();
        initAdapter();
        initPresenter();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_homework:
                startActivity(new Intent(this, AllArrangedHomeworkActivity.class));
                break;
        }
    }

    /**
     * Page count comes from fragments and titles come from pageTitles; setupTabs builds one
     * fragment per title, so the two lengths match.
     */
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
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    private void initViews() {
        typeSegmentTabs = (SegmentTabLayout) findViewById(R.id.stl_type_select);
        typeSegmentTabs.setTabData(tabLabels);
        typeSegmentTabs.setCurrentTab(0);
        typeSegmentTabs.setOnTabSelectListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        classLevelTabs = (SlidingTabLayout) findViewById(R.id.stl_class_level_select);
        emptyView = (ImageView) findViewById(R.id.iv_homework_empty);

        // Must be found here because initAdapter, which onCreate calls next, sets the adapter on
        // this list.
        homeworkListView = (RefreshListViewL) findViewById(R.id.lv_homework);
        homeworkListView.setOnRefresh(this);
        homeworkListView.setOnLoadMoreListener(this);
        myHomeworkButton = (Button) findViewById(R.id.btn_my_homework);
        myHomeworkButton.setOnClickListener(this);
    }


    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The layout type picks both the layout and the view type. For example, layoutType 2 gives
        // item_teacher_classic_homework_three and view type 2, which stays below the count of 4.
        homeworkAdapter = new ClassicHomeWorkAdapter(this, new MCommonAdapter.MultiItemTypeSupport<ClassicHomeWork>() {
            @Override
            public int getLayoutId(int position, ClassicHomeWork item) {
                final int layoutType = item.getLayoutType();
                return itemLayouts[layoutType];
            }

            @Override
            public int getViewTypeCount() {
                return itemLayouts.length;
            }

            @Override
            public int getItemViewType(int position, ClassicHomeWork item) {
                return item.getLayoutType();
            }
        });

        homeworkListView.setAdapter(homeworkAdapter);
    }

    private void initPresenter() {
        presenter = new ClassicHomeWorkPresenter(this);
        // The view is attached before loadClassLevels so the presenter has a view to report the
        // levels to.
        presenter.attachView(this);
        presenter.loadClassLevels();

    }

    /**
     * 切换作业类型
     *
     * @param position
     */
    @Override
    public void onTabSelect(int position) {
        presenter.switchHomeworkType(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        emptyView.setVisibility(View.GONE);
        // 1 marks a pull-to-refresh; onHomeworkLoadFailed treats 1 as refresh and anything else as
        // load-more.
        presenter.loadHomework(1);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        emptyView.setVisibility(View.GONE);
        presenter.loadHomework(2);
    }

    /**
     * 更新作业
     * @param listItem
     * @param type
     */
    @Override
    public void onHomeworkLoaded(List<ClassicHomeWork> listItem, int type) {
        emptyView.setVisibility(View.GONE);
        // Both indicators are stopped whichever request finished, since this callback does not
        // tell refresh and load-more apart.
        homeworkListView.stopRefresh();
        homeworkListView.onLoadMoreComplete();
        homeworkAdapter.setData(listItem);
    }

    /**
     * 显示错误信息
     * @param errMsg
     * @param workDetailType
     */
    @Override
    public void onHomeworkLoadFailed(String errMsg, int workDetailType) {
        // 1: 下拉刷新
        if (workDetailType == 1) {
            // After a failed refresh the empty image shows; after a failed load-more it stays
            // hidden. The adapter data is left as it was in both branches.
            emptyView.setVisibility(View.VISIBLE);
            homeworkAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
        }
        homeworkListView.stopRefresh();
        homeworkListView.onLoadMoreComplete();
        showToast(errMsg);
    }

    /**
     * 获得tab title 然后setuptab
     * @param levels
     */
    @Override
    public void onClassLevelsLoaded(String[] levels) {
        // Stored before setupTabs, because the pager adapter built there reads its titles from
        // this field.
        pageTitles = levels;
        setupTabs(pageTitles);
        // Runs whether or not the level tabs were shown.
        presenter.queryHomework(0, 0);
    }

    /**
     * 加载年级信息失败
     */
    @Override
    public void onClassLevelsLoadFailed() {
        showToast("加载年级信息失败");
        // Without class levels nothing can be queried, so the screen closes.
        finish();
    }

    private void setupTabs(String[] pageNames) {
        // With no levels or only one, the level bar is hidden and the pager gets no adapter or
        // fragments.
        if (pageNames == null || pageNames.length <= 1) {
            classLevelTabs.setVisibility(View.GONE);
        } else {
            int indicatorWidth = 0;
            // With a 1080 px wide screen, three or more levels give 360 px and two levels give 540
            // px. px2dip converts that value, and the result is used as both the indicator width
            // and the tab width.
            if (pageNames.length >= 3) {
                indicatorWidth = DisplayUtil.px2dip(ClassicHomeWorkActivity.this, ScreenUtils.getScreenWidth(ClassicHomeWorkActivity.this) / 3);
            } else {
                indicatorWidth = DisplayUtil.px2dip(ClassicHomeWorkActivity.this, ScreenUtils.getScreenWidth(ClassicHomeWorkActivity.this) / 2);
            }
            classLevelTabs.setIndicatorWidth(indicatorWidth);
            classLevelTabs.setTabWidth(indicatorWidth);
            for (String pageName : pageNames) {
                fragments.add(SimpleCardFragment.newInstance(pageName));
            }
            // Created after the fragments list is filled, so getCount sees every page.
            pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Linked only after the pager has its adapter, because the tab layout builds its tabs
            // from the pager's pages.
            classLevelTabs.setViewPager(viewPager);
            classLevelTabs.setCurrentTab(0);
            classLevelTabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Level tab index goes to the presenter, separately from the homework type
                    // chosen on the segment tabs.
                    presenter.switchClassLevel(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            viewPager.setCurrentItem(0);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the presenter never having been created.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
