/*
 * Lets a teacher browse homework filtered by grade and by homework type, and open the list of
 * homework already arranged. onCreate creates the presenter, sets up the type tabs and views,
 * attaches the list adapter and asks for grades. showGradeNames builds one page per grade and
 * selects the first grade and type. Grade tabs, type tabs, pull-to-refresh (mode 1) and load-more
 * (mode 2) all delegate to the presenter, which answers through showHomeworkList or showMessage.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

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
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.SimpleCardFragment;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherFineHomeworkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, TeacherFineHomeworkView {

    private TeacherFineHomeworkPresenter presenter;
    @Bind(R.id.stl_type_select)
    SegmentTabLayout stlTypeSelect;

    private SlidingTabLayout slidingTabs;
    private ViewPager viewPager;
    private String[] pageTitles;
    private MyPagerAdapter pagerAdapter;

    /**
     * Tab title sets; setupViews pairs each set with a homework type array of the same length and
     * order.
     */
    private String[] defaultTabTitles = {"基础作业", "提升作业", "单元测试"};
    private String[] readingTabTitles = {"朗读作业", "基础作业", "提升作业", "单元测试"};
    private String[] voiceTabTitles = {"语音作业", "基础作业", "提升作业", "单元测试"};


    private ClassicHomeWorkAdapter adapter;

    private RefreshListViewL listView = null;
    private ImageView emptyImage;
    private Button myHomeworkButton;
    /**
     * Indexed by ClassicHomeWork.getLayoutType(), so layout types must stay within 0..3 to match
     * these four entries and getViewTypeCount.
     */
    private int[] itemLayouts = {R.layout.item_teacher_classic_homework_one, R.layout.item_teacher_classic_homework_two,
            R.layout.item_teacher_classic_homework_three, R.layout.item_teacher_classic_homework_four};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_home_work);
        // The presenter must exist before setupViews, which hands it the homework types.
        // setupAdapter must follow setupViews, which finds the list view.
        presenter = new TeacherFineHomeworkPresenter(this);
        setupViews();
        setupAdapter();
        startLoad();
    }

    private void setupViews() {
        // Token.getDepartment() and Token.getSubjectID() must be non-null here, since equals is
        // called on them. Department 20201 with subject 10010 or 10012 gets a fourth, leading tab;
        // every other case gets the three default tabs.
        if (Token.getDepartment().equals("20201")) {
            if (Token.getSubjectID().equals("10010")) {
                stlTypeSelect.setTabData(readingTabTitles);
                String[] homeworkTypes = {"2241130", "2241110", "2241111", "2241100"};
                presenter.setHomeworkTypes(homeworkTypes);
            } else if (Token.getSubjectID().equals("10012")) {
                stlTypeSelect.setTabData(voiceTabTitles);
                // The first entry joins two type codes with a comma in one string.
                String[] homeworkTypes = {"2241121,2241120", "2241110", "2241111", "2241100"};
                presenter.setHomeworkTypes(homeworkTypes);
            } else {
                stlTypeSelect.setTabData(defaultTabTitles);
                String[] homeworkTypes = {"2241110", "2241111", "2241100"};
                presenter.setHomeworkTypes(homeworkTypes);
            }
        } else {
            stlTypeSelect.setTabData(defaultTabTitles);
            String[] homeworkTypes = {"2241110", "2241111", "2241100"};
            presenter.setHomeworkTypes(homeworkTypes);
        }

        // Tab 0 is selected up front. onTabSelect passes the new index to the presenter, and
        // reselecting a tab does nothing.
        stlTypeSelect.setCurrentTab(0);
        stlTypeSelect.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                presenter.selectHomeworkType(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.stl_class_level_select);
        emptyImage = (ImageView) findViewById(R.id.iv_homework_empty);
        listView = (RefreshListViewL) findViewById(R.id.lv_homework);
        // The list reports pull-to-refresh and load-more to this activity, which forwards them as
        // modes 1 and 2.
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        myHomeworkButton = (Button) findViewById(R.id.btn_my_homework);
        myHomeworkButton.setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new ClassicHomeWorkAdapter(this, new MCommonAdapter.MultiItemTypeSupport<ClassicHomeWork>() {
            @Override
            public int getLayoutId(int position, ClassicHomeWork item) {
                int layoutType = item.getLayoutType();
                // For example, an item with layout type 2 uses
                // item_teacher_classic_homework_three; a type of 4 or more would fall outside the
                // array.
                return itemLayouts[layoutType];
            }

            @Override
            public int getViewTypeCount() {
                // Must equal the number of layouts above, because ListView requires each item view
                // type to be below this count.
                return 4;
            }

            @Override
            public int getItemViewType(int position, ClassicHomeWork item) {
                return item.getLayoutType();
            }
        });
        listView.setAdapter(adapter);
    }

    private void startLoad() {
        // The context and the view are set before any request starts.
        presenter.setContext(this);
        presenter.attachView(this);
        presenter.loadGrades();
    }


    @Override
    public void onRefresh() {
        emptyImage.setVisibility(View.GONE);
        presenter.loadByMode(1);
    }

    @Override
    public void onLoadMore() {
        emptyImage.setVisibility(View.GONE);
        presenter.loadByMode(2);
    }

    @Override
    public void showHomeworkList(List<ClassicHomeWork> homeworks, int mode) {
        emptyImage.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        adapter.setData(homeworks);
    }

    @Override
    public void showMessage(String msg, int mode) {
        // On a refresh (mode 1), the empty image is shown and the adapter is redrawn; for any
        // other mode, the image stays hidden. Both indicators are stopped either way, so neither
        // keeps spinning.
        if (mode == 1) {
            emptyImage.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        showToast(msg);
    }

    @Override
    public void showGradeNames(String[] names) {
        pageTitles = names;
        setupPager(pageTitles);
        // Runs even when the pager was skipped for one or no grade, so the first grade and first
        // type still load.
        presenter.selectGradeAndType(0, 0);
    }

    @Override
    public void showEmpty() {
        showToast("加载年级信息失败");
        finish();
    }

    private void setupPager(String[] titles) {
        // Two or more titles build the pager. With one title or null, the sliding tabs are hidden
        // and no fragments are made.
        if (titles != null && titles.length > 1) {
            int width;
            if (titles.length >= 3) {
                // Tab width is a third of the screen with three or more titles and half with two
                // (>> 1), in pixels before conversion. A 1080-pixel-wide screen gives 360 and 540.
                width = DisplayUtil.px2dip(this, ScreenUtils.getScreenWidth(this) / 3);
            } else {
                width = DisplayUtil.px2dip(this, ScreenUtils.getScreenWidth(this) >> 1);
            }

            slidingTabs.setIndicatorWidth(width);
            slidingTabs.setTabWidth(width);

            for (String title : titles) {
                // One fragment is created per title, in title order, so page i and pageTitles[i]
                // match in MyPagerAdapter.
                fragments.add(SimpleCardFragment.newInstance(title));
            }

            pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            slidingTabs.setViewPager(viewPager);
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

    /**
     * Initialized when the activity is constructed, before onCreate, even though it is declared
     * here. MyPagerAdapter reads its size and items.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_homework:
                Intent intent = new Intent(this, AllArrangedHomeworkActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Serves pages straight from fragments, and their titles from pageTitles at the same index, so
     * both must stay the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
