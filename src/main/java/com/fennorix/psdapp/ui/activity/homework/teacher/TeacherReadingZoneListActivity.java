/*
 * Shows a teacher's list of reading articles, filtered by grade tabs across the top and by an
 * article-type menu in a panel that can be shown or hidden. onCreate builds a ReadingZonePresenter
 * and asks it for grades; its showGrades callback builds one tab per grade and loads the first
 * grade's articles, and later tab or type picks go back to the presenter as indexes. The presenter
 * answers through the ReadingZoneView callbacks, which switch the page-state view between loading,
 * content, empty and error and close the list's refresh or load-more footer. Playback through
 * MediaSessionManager pauses and resumes with the activity and stops when the page is left.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.view.homework.ReadingZoneView;
import com.fennorix.psdapp.bean.homework.ArticleType;
import com.fennorix.psdapp.bean.homework.ReadingAticleInfo;
import com.fennorix.psdapp.common.MediaSessionManager;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.ReadingZonePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.ReadingAdapter;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端阅读专区列表页面
 */
public class TeacherReadingZoneListActivity extends BaseActivity implements SwipeRefreshLayout.b, ReadingZoneView, LoadMoreListView.OnLoadMoreListener {

	@Bind(R.id.btn_back)
	Button mBtnBack;
	@Bind(R.id.page_state_view)
	PageStateView mStateView;
	@Bind(R.id.sliding_tab)
	SlidingTabLayout mSliding;
	@Bind(R.id.lv_reading)
	RefreshListViewL mLvReading;
	@Bind(R.id.lv_articletype)
	ListViewforScrollView mLvReadinType;
	@Bind(R.id.viewpager)
	ViewPager mViewPager;
	@Bind(R.id.framelayout)
	RelativeLayout mFrameLayout;

	private ReadingZonePresenter presenter;
    private ReadingAdapter readingAdapter;
    private ArticleTypeAdapter articleTypeAdapter;
    private MyPagerAdapter pagerAdapter;

    /**
     * One fragment per grade title, in title order, read by MyPagerAdapter by position, so it must
     * stay the same length and order as titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Stays null until showGrades runs, and is also the pager's title source, indexed by the same
     * position as fragments.
     */
    private String[] titles;
	/**
	 * Entries of the type menu; a row position in mLvReadinType is an index into this list,
	 * because the adapter is built over it.
	 */
	private List<ArticleType> articleTypes = new ArrayList<ArticleType>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_reading_zone_list);
		initAudioManager(this);
		onPracticeClick();
        initExtras();
        bindListeners();
	}

    /**
     * 初始化页面数据
     */
    private void onPracticeClick() {
        // The first request starts here; a successful grade load comes back through showGrades,
        // and a failed one through showGradesLoadFailed.
        presenter = new ReadingZonePresenter(this,this);
        presenter.loadGrades();
        // Fills articleTypes before the adapter is created over that same list, so the menu shows
        // all six entries from the start.
        this.loadArticleTypes();
        articleTypeAdapter = new ArticleTypeAdapter(this,articleTypes);
        mLvReadinType.setAdapter(articleTypeAdapter);
        // The article adapter starts with no data; showArticles and appendArticles fill it later.
        readingAdapter=new ReadingAdapter(this,null);
        readingAdapter.setActivity(this);
        mLvReading.setAdapter(readingAdapter);

        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry loads the grades again if they have not loaded yet; otherwise it reloads
                // the article list through the same path as pull-to-refresh.
                if (titles == null) {
                    presenter.loadGrades();
                } else {
                    a();
                }
            }
        });
    }

	private void loadArticleTypes() {
		// The first entry is the only one created with true, which makes it the highlighted row
		// until the user picks another type.
		articleTypes.add(new ArticleType("全部",true,0));
		articleTypes.add(new ArticleType("科普乐园",false,22501));
		articleTypes.add(new ArticleType("漫步诗林",false,22502));
		articleTypes.add(new ArticleType("故事小屋",false,22503));
		articleTypes.add(new ArticleType("经典美文",false,22504));
		articleTypes.add(new ArticleType("课文伴读",false,22505));
	}

    private void initExtras() {

    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // The back button and the hardware back key both end in exitPage, so playback is stopped
        // before the activity finishes.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
		mLvReading.setOnLoadMoreListener(this);
        mLvReading.setOnRefresh(this);
		// A tap on the panel itself hides it, which is how the type menu is dismissed without
		// choosing a type.
		mFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFrameLayout.setVisibility(View.GONE);
			}
		});
		mLvReadinType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every flag is cleared before the tapped one is set, so exactly one type stays
				// checked; the redraw then moves the blue text and the tick to that row.
				for (ArticleType type : articleTypes) {
					type.setChecked(false);
				}
				articleTypes.get(position).setChecked(true);
				articleTypeAdapter.notifyDataSetChanged();
				// position is the row index, equal to the index in articleTypes; for example,
				// tapping the third row passes 2.
				presenter.selectArticleType(position);
				mFrameLayout.setVisibility(View.GONE);
			}
		});
    }

    @Override
    public void onRightClick(View rightView) {
        // Toggles the type panel: a VISIBLE panel becomes GONE, and a panel in any other state
        // becomes VISIBLE.
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
			mFrameLayout.setVisibility(View.GONE);
		}else {
			mFrameLayout.setVisibility(View.VISIBLE);
		}
    }


    @Override
    public void a() {
        // Passes 1 to loadArticles, while onLoadMore passes 2; the presenter's answer comes back
        // through the view callbacks further down.
        presenter.loadArticles(1);
    }

    @Override
    public void onLoadMore() {
        presenter.loadArticles(2);
    }

    @Override
    public void showArticles(List<ReadingAticleInfo> boutiqueList) {
        // Replaces whatever the adapter held with this list and closes the refresh indicator,
        // while appendArticles keeps the old rows and closes the load-more footer instead.
        mStateView.showContent();
        readingAdapter.setData(boutiqueList);
        mLvReading.refreshComplete();
        mLvReading.setVisibility(View.VISIBLE);
    }

    @Override
    public void appendArticles(List<ReadingAticleInfo> boutiqueList) {
        mStateView.showContent();
        mLvReading.loadMoreComplete();
        readingAdapter.addData(boutiqueList);
        mLvReading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        // The list is hidden behind the error state, so only the retry button remains, and it
        // takes the branch chosen by titles.
        mStateView.showError();
        mLvReading.refreshComplete();
        mLvReading.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataFound() {
        // Only the load-more footer is closed; the rows already shown stay visible and unchanged,
        // and a toast is the only notice.
        mLvReading.loadMoreComplete();
        showToast("班班找不到数据了呦！");
        mLvReading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNewData() {
        mLvReading.loadMoreComplete();
        showToast("没有新的数据了呦！");
        mLvReading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Unlike showNoDataFound, this hides the list and shows the empty state instead of keeping
        // the old rows.
        mLvReading.refreshComplete();
        mStateView.showEmpty();
        mLvReading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }
    @Override
    public void showGrades(String[] titleArray) {
		// titles is set before setupTabs because MyPagerAdapter.getPageTitle reads this field, and
		// loadGradeArticles(0) matches tab 0, which setupTabs selects.
		this.titles = titleArray;
        setupTabs(titles);
		presenter.loadGradeArticles(0);
    }
    @Override
    public void showGradesLoadFailed() {
        showToast("加载年级信息失败");
        // titles is still null at this point, so tapping retry asks for the grades again instead
        // of reloading articles.
        mStateView.showError();
    }
    /**
     * 初始化TabLayout
     */
    private void setupTabs(String[] tabTitles) {
        // With zero or one grade the tab strip is hidden and no pager pages are built, so
        // fragments stays empty.
        if(tabTitles==null||tabTitles.length<=1){
            mSliding.setVisibility(View.GONE);
            return;
        }
		int width ;
		// Example on a 1080-px-wide screen: three or more tabs get 1080/3 = 360 px each, two tabs
		// get 1080 >> 1 = 540 px, and the width is converted to dp before it is applied.
		if(tabTitles.length>=3){
			width = DensityUtils.px2dp(this, ScreenUtils.getScreenWidth(this)/3);
		}else {
			width = DensityUtils.px2dp(this, ScreenUtils.getScreenWidth(this) >>1);
		}
		mSliding.setIndicatorWidth(width);
		mSliding.setTabWidth(width);
        // One fragment per title, in the same order, so pager page i is titled titles[i].
        for (String s : tabTitles) {
            fragments.add(SimpleCardFragment.newInstance(s));
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // setViewPager comes after setAdapter, because the tab strip builds its tabs from the
        // pager's adapter.
        mSliding.setViewPager(mViewPager);
        mSliding.setCurrentTab(0);
        mSliding.setOnTabSelectListener(new com.flyco.tablayout.a.b() {
			@Override
			public void a(int position) {
				presenter.selectGrade(position);
			}

			@Override
			public void b(int position) {
			}
		});
        mViewPager.setCurrentItem(0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused while the screen is not in front and resumed in onResume.
        MediaSessionManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaSessionManager.getInstance().resume();
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Marks as liked every loaded article whose id, turned into a string, equals the event's
        // data, then redraws the list once after the loop; if the adapter has no data, nothing
        // happens.
        if (eventMessage.getType() == 12067) {
            if(readingAdapter!=null&&!StringUtils.isEmpty(readingAdapter.getData())){
                for (ReadingAticleInfo readingAticleInfo:readingAdapter.getData()) {
                    if(String.valueOf(readingAticleInfo.getArticleId()).equals(eventMessage.getData())){
                        readingAticleInfo.setLike(true);
                    }
                }
                readingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent to exitPage; any other key goes to the default
        // handling.
        boolean isConsume = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                break;
            default:
                isConsume = super.onKeyDown(keyCode, event); //返回false时，按键事件会向上层传递。
                break;
        }
        return  isConsume;
    }

    private void exitPage() {
        // Stops playback before finishing, so audio does not keep running after the page closes.
        MediaSessionManager.getInstance().stop();
        finish();
    }

    /**
     * Both getItem and getPageTitle index into the activity's lists as they are when called, so
     * the pager depends on fragments and titles matching one to one.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
        	return (Fragment) fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


	/**
	 * 分类适配器
	 */
	class ArticleTypeAdapter extends BaseListAdapter<ArticleType>{

		public ArticleTypeAdapter(Context context, List<ArticleType> list) {
			super(context, list, R.layout.item_article_type);
		}
		@Override
		public void convert(int position,ViewHolder viewHolder, ArticleType articleType) {
			TextView articleName = (TextView) viewHolder.getView(R.id.tv_article_name);
			ImageView checked = (ImageView) viewHolder.getView(R.id.iv_article_checked);
			if (articleType.isChecked()) {
				articleName.setTextColor(TeacherReadingZoneListActivity.this.getResources().getColor(R.color.theme_main_blue));
				checked.setVisibility(View.VISIBLE);
			}else {
				articleName.setTextColor(TeacherReadingZoneListActivity.this.getResources().getColor(R.color.color_555));
				checked.setVisibility(View.GONE);
			}
			articleName.setText(articleType.getArticleName());
		}
	}

}
