/*
 * Shows a teacher's list of reading articles, filtered by grade tabs and an article-type menu,
 * with pull-to-refresh and load-more paging. The activity is the view half of a presenter pair. It
 * forwards tab selection, type picks, refresh, load-more and retry to
 * TeacherReadingZoneListPresenter. The presenter keeps the grade, type and page, and calls back
 * showGrades, showArticles, appendArticles or the error and empty methods. Grades load first, from
 * onCreate, and showGrades then builds the tabs and requests the first grade's first page. Audio
 * in PlayerManager is paused, resumed and stopped with the activity's lifecycle and on exit.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.homework.SimpleCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 美文亭
 */

public class TeacherReadingZoneListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, TeacherReadingZoneListView {
    /**
     * 页面状态view
     */
    @Bind(R.id.page_state_view)
    PageStateView mStateView;

    /**
     * 返回按钮
     */
    @Bind(R.id.btn_back)
    Button mBtnBack;

    /**
     * 切换年级tab
     */
    @Bind(R.id.sliding_tab)
    SlidingTabLayout mSliding;

    /**
     * 美文亭列表
     */
    @Bind(R.id.lv_reading)
    RefreshListViewL mLvReading;

    /**
     * Type menu built from articleTypes; picking an entry checks it, refilters the list and closes
     * the overlay.
     */
    @Bind(R.id.lv_articletype)
    ListViewforScrollView mLvReadinType;

    /**
     * ViewPager
     */
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Overlay that holds the type menu; onRightClick toggles it, and tapping it hides it.
     */
    @Bind(R.id.framelayout)
    RelativeLayout mFrameLayout;
    /**
     * 切换年级tab的适配器
     */
    private MyPagerAdapter pagerAdapter;
    /**
     * 美文亭列表的适配器
     */
    private TeacherReadingZoneListAdapter readingAdapter;

    private ArticleTypeAdapter articleTypeAdapter;
    /**
     * 切换年级tab的数据
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Menu entries in display order. A position p above 0 maps to the presenter's typeIds[p - 1],
     * so this order must match that array.
     */
    private List<ArticleType> articleTypes = new ArrayList<>();

    /**
     * 所有年级数组
     */
    private String[] gradeNames;

    /**
     * Holds the grade, type and page state; created first in initViews, before anything calls it.
     */
    private TeacherReadingZoneListPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_reading_zone_list);
        initAudioManager(this);

        initViews();
        initData();
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        presenter = new TeacherReadingZoneListPresenter(this, this);
        // loadGrades reads the local database and calls back directly, so the tabs are built and
        // the first article request is sent during this call.
        presenter.loadGrades();

        // Fills articleTypes before the adapter below is created over that same list.
        initArticleTypes();

        articleTypeAdapter = new ArticleTypeAdapter(this, articleTypes);
        mLvReadinType.setAdapter(articleTypeAdapter);

        // The adapter starts with no data. showArticles replaces the items and appendArticles adds
        // to them.
        readingAdapter = new TeacherReadingZoneListAdapter(this, null);
        readingAdapter.setAudioFocus(this);
        mLvReading.setAdapter(readingAdapter);

        // Retry loads the grades again if they have not loaded yet; otherwise it reloads page 1
        // with the grade and article type the presenter currently holds.
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (gradeNames == null) {
                    presenter.loadGrades();
                } else {
                    onRefresh();
                }
            }
        });
    }

    private void initArticleTypes() {
        // Only the first entry starts checked. This matches the presenter's initial type index 0,
        // which sends no type filter.
        articleTypes.add(new ArticleType("全部", true, 0));
        articleTypes.add(new ArticleType("科普乐园", false, 22501));
        articleTypes.add(new ArticleType("漫步诗林", false, 22502));
        articleTypes.add(new ArticleType("故事小屋", false, 22503));
        articleTypes.add(new ArticleType("经典美文", false, 22504));
        articleTypes.add(new ArticleType("课文伴读", false, 22505));
    }

    private void initData() {
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // Pull-to-refresh reaches onRefresh and scrolling to the end reaches onLoadMore.
        mLvReading.setOnLoadMoreListener(this);
        mLvReading.setOnRefresh(this);
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFrameLayout.setVisibility(View.GONE);
            }
        });
        mLvReadinType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking every entry first leaves exactly one checked. The presenter then
                // restarts at page 1 with the new type and the current grade.
                for (ArticleType type : articleTypes) {
                    type.setChecked(false);
                }
                articleTypes.get(position).setChecked(true);
                articleTypeAdapter.notifyDataSetChanged();
                presenter.selectArticleType(position);
                mFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // Called through the base activity's right-click hook; it flips the type overlay between
        // shown and gone.
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
        } else {
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Mode 1 makes the presenter restart at page 1 and replace the list.
        presenter.loadArticles(1);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Mode 2 advances the presenter's page. The presenter steps the page back if it comes back
        // empty or fails.
        presenter.loadArticles(2);
    }

    /**
     * 显示第一页数据
     */
    @Override
    public void showArticles(List<ReadingAticleInfo> articles) {
        // Used for every first-page result, including tab and type changes, so it replaces the
        // items and ends the refresh spinner.
        mStateView.showSuccess();
        readingAdapter.setItems(articles);
        mLvReading.stopRefresh();
        mLvReading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载更多数据
     */
    @Override
    public void appendArticles(List<ReadingAticleInfo> articles) {
        mStateView.showSuccess();
        // Ends the load-more state so another load-more can fire, then adds the page after the
        // existing items.
        mLvReading.onLoadMoreComplete();
        readingAdapter.addItems(articles);
        mLvReading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示第一页数据错误页面
     */
    @Override
    public void showFirstPageError() {
        // The list is hidden behind the error state. Its retry then calls onRefresh, because the
        // grades are already loaded.
        mStateView.showError();
        mLvReading.stopRefresh();
        mLvReading.setVisibility(View.GONE);
    }

    /**
     * 显示加载更多失败
     */
    @Override
    public void showLoadMoreError() {
        // The items stay as they are. The presenter steps its page back right after this call, so
        // the next load-more asks for the same page again.
        mLvReading.onLoadMoreComplete();
        showToast("班班找不到数据了呦！");
        mLvReading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMoreData() {
        mLvReading.onLoadMoreComplete();
        showToast("没有新的数据了呦！");
        mLvReading.setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空，显示第一页数据为空页面
     */
    @Override
    public void showEmpty() {
        // An empty first page hides the list and shows the empty state.
        mLvReading.stopRefresh();
        mStateView.showEmpty();
        mLvReading.setVisibility(View.GONE);
    }

    /**
     * 显示loading页面
     */
    @Override
    public void showLoading() {
        // The presenter calls this only when a first-page request starts, so a load-more leaves
        // the list showing.
        mStateView.showLoading();
    }

    @Override
    public void showGrades(String[] gradeNames) {
        // Stored first because the retry button and MyPagerAdapter.getPageTitle both read it.
        this.gradeNames = gradeNames;
        setupTabs(this.gradeNames);

        presenter.resetToGrade(0);
    }

    @Override
    public void showGradesError() {
        showToast("加载年级信息失败");
        // gradeNames stays null on this path, so the retry button calls loadGrades again.
        mStateView.showError();
    }

    /**
     * 初始化tabs
     */
    private void setupTabs(String[] gradeNames) {
        // With zero or one grade the tab strip is hidden and no pager is set up. The single
        // grade's articles still load, because showGrades calls resetToGrade(0) either way.
        if (gradeNames != null && gradeNames.length > 1) {
            int tabWidth;
            // Tabs get a third of the screen width when there are three or more grades, and half
            // otherwise. For example, a 1080 px screen gives 360 px or 540 px, which is converted
            // to dip.
            if (gradeNames.length >= 3) {
                tabWidth = DisplayUtil.px2dip(this, ScreenUtils.getScreenWidth(this) / 3);
            } else {
                tabWidth = DisplayUtil.px2dip(this, ScreenUtils.getScreenWidth(this) >> 1);
            }
            mSliding.setIndicatorWidth(tabWidth);
            mSliding.setTabWidth(tabWidth);

            // One fragment per grade, in gradeNames order, so a pager position equals an index
            // into the presenter's sorted grades.
            for (String gradeName : gradeNames) {
                fragments.add(SimpleCardFragment.newInstance(gradeName));
            }
            pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            mSliding.setViewPager(mViewPager);
            mSliding.setCurrentTab(0);
            mSliding.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    presenter.selectGrade(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            mViewPager.setCurrentItem(0);
        } else {
            mSliding.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance().pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getInstance().resume();
    }

    public void onEventMainThread(EduEvent event) {
        if (event.getCode() == 12067) {
            if (readingAdapter != null && !Util.isEmpty(readingAdapter.getItems())) {
                for (ReadingAticleInfo info : readingAdapter.getItems()) {
                    if (String.valueOf(info.getArticleId()).equals(event.getText())) {
                        info.setLike(true);
                    }
                }
                readingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so audio stops before the activity finishes; returning true skips
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Stops rather than pauses playback, so nothing keeps playing after finish.
        PlayerManager.getInstance().stop();
        finish();
    }

    /**
     * Draws one menu row from the checked flag that the item-click handler keeps. Both branches
     * set colour and visibility because rows are reused.
     */
    class ArticleTypeAdapter extends CommonAdapter<ArticleType> {

        public ArticleTypeAdapter(Context context, List<ArticleType> data) {
            super(context, data, R.layout.item_article_type);
        }

        @Override
        public void convert(int position, ViewHolder holder, ArticleType item) {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_article_name);
            ImageView ivChecked = (ImageView) holder.getView(R.id.iv_article_checked);
            if (item.isChecked()) {
                tvTitle.setTextColor(getResources().getColor(R.color.theme_main_blue));
                ivChecked.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.color_555));
                ivChecked.setVisibility(View.GONE);
            }
            tvTitle.setText(item.getArticleName());
        }
    }

    /**
     * 用来管理年级tabs的适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from gradeNames while getCount uses fragments, so the two must stay the
            // same length.
            return gradeNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
