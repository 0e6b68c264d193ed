/*
 * Screen listing punch-clock records under two dropdown-style filters. One filter picks the kind
 * of record (today's records or goal progress, kept in tabIndex); the other picks the scope
 * (class, school or country, kept in scope). Tapping a filter tab opens an overlay block with its
 * options. Picking an option updates the tab label, closes the overlay and reloads through
 * onRefresh. onRefresh asks the presenter for the right list, and the presenter reports back
 * through the CardRecordView methods. Row taps arrive through the adapter callback and open either
 * a daily detail page or a personal record page. The title bar's right button opens the user's own
 * record from the statistics passed in the start intent.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.TodayRecordEntity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.UserRecordEntity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 打卡记录页面
 */

public class CardRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, CardRecordAdapter.DailyCardDetailsCallBack, CardRecordView, NavigationTitleBar.OnRightClickListener {
    @BindView(R.id.ntb_title)
    NavigationTitleBar mNTBTitle;
    @BindView(R.id.tb_today)
    TodayCheckButton mTbToday;
    @BindView(R.id.tb_address)
    TodayCheckButton mTbAddress;
    @BindView(R.id.rl_block)
    RelativeLayout mRlBlock;
    @BindView(R.id.ll_card_block)
    LinearLayout mLlCardBlock;
    @BindView(R.id.cb_today_record)
    CardRecordCheckButton mCbTodayRecord;
    @BindView(R.id.cb_target)
    CardRecordCheckButton mCbTarget;
    @BindView(R.id.ll_address_block)
    LinearLayout mLlAddressBlock;
    @BindView(R.id.cb_my_class)
    CardRecordCheckButton mCbClass;
    @BindView(R.id.cb_my_school)
    CardRecordCheckButton mCbSchool;
    @BindView(R.id.cb_nationwide)
    CardRecordCheckButton mCbNatiowide;
    @BindView(R.id.view_block)
    View mViewBlock;
    @BindView(R.id.lv_card_record)
    RefreshListViewL mLvCardRecord;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    private CardRecordPresenter presenter;
    private CardRecordAdapter adapter;
    /**
     * 当前选择的tab(0:今日打卡记录 1:目标进展)
     */
    private int tabIndex = 0;
    /**
     * 地址簿 范围
     */
    private String scope = "class";
    /**
     * 上一个页面的个人统计数据
     */
    private UserRecordEntity recordEntity;

    /**
     * The intent extra is read before the presenter starts loading, because onRightClick later
     * depends on recordEntity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        setContentView(R.layout.activity_card_record);
        recordEntity = (UserRecordEntity) getIntent().getSerializableExtra("recordEntity");
        initPresenter();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new CardRecordPresenter(this);
        presenter.attachView(this);
        // The first load uses "class", which matches the defaults of scope and tabIndex 0, so the
        // list agrees with the initial filter state.
        presenter.loadTodayRecords("class");

    }

    private void bindListeners() {
        mNTBTitle.setRightOnClickListener(this);
        mTbToday.setOnClickListener(this);
        mTbAddress.setOnClickListener(this);

        mCbTodayRecord.setOnClickListener(this);
        mCbTarget.setOnClickListener(this);

        mCbClass.setOnClickListener(this);
        mCbSchool.setOnClickListener(this);
        mCbNatiowide.setOnClickListener(this);

        mViewBlock.setOnClickListener(this);

        mLvCardRecord.setOnRefresh(this);
        mLvCardRecord.setOnLoadMoreListener(this);

        // The retry button on the error or empty page reuses the swipe-refresh path, so it reloads
        // with the current tabIndex and scope.
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                CardRecordActivity.this.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    /**
     * Builds the personal page title from the counts handed in by the previous page; recordEntity
     * comes only from the "recordEntity" extra set by start.
     */
    @Override
    public void onRightClick() {
        String days = StringUtil.valueOf(recordEntity.getDays());
        Integer likeNum = recordEntity.getLikeNum();
        Integer totalLikeNum = recordEntity.getTotalLikeNum();
        Integer totalEncouragementNum = recordEntity.getTotalEncouragementNum();
        PersonalCardRecordActivity.start(this, presenter.createPersonalTitle(days, likeNum, totalLikeNum, totalEncouragementNum));
    }

    @Override
    public void onClick(View v) {
        // The two tab buttons only open the overlay. Option buttons first store the new tabIndex
        // or scope, then call selectScope, which reloads.
        switch (v.getId()) {
            case R.id.tb_today:
                switchTab(0, mTbToday, mTbAddress);
                break;
            case R.id.tb_address:
                switchTab(1, mTbAddress, mTbToday);
                break;
            case R.id.cb_today_record:
                // The state is set before selectScope because selectScope ends in onRefresh, and
                // onRefresh reads tabIndex to choose which list to load.
                tabIndex = 0;
                selectScope(mTbToday, mCbTodayRecord, mCbTarget, null);
                break;
            case R.id.cb_target:
                tabIndex = 1;
                selectScope(mTbToday, mCbTarget, mCbTodayRecord, null);
                break;
            case R.id.cb_my_class:
                // These strings ("class", "school", "country") are passed unchanged to the
                // presenter load calls as the scope.
                scope = "class";
                selectScope(mTbAddress, mCbClass, mCbSchool, mCbNatiowide);
                break;
            case R.id.cb_my_school:
                scope = "school";
                selectScope(mTbAddress, mCbSchool, mCbClass, mCbNatiowide);
                break;
            case R.id.cb_nationwide:
                scope = "country";
                selectScope(mTbAddress, mCbNatiowide, mCbClass, mCbSchool);
                break;
            // Tapping the area outside the options closes the overlay and restores both tab
            // buttons to checked without changing any filter.
            case R.id.view_block:
                mTbToday.setChecked(true);
                mTbAddress.setChecked(true);
                mRlBlock.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the tapped button changes state. The overlay then shows the option block for index 0
     * (record kind) or index 1 (scope) and hides the other block.
     */
    private void switchTab(int index, TodayCheckButton button, TodayCheckButton otherButton) {
        button.setChecked(false);
        mRlBlock.setVisibility(View.VISIBLE);
        if (index == 0) {
            mLlCardBlock.setVisibility(View.VISIBLE);
            mLlAddressBlock.setVisibility(View.GONE);
        } else if (index == 1) {
            mLlCardBlock.setVisibility(View.GONE);
            mLlAddressBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 筛选项选择 选择后重新请求记录
     */
    public void selectScope(TodayCheckButton tabButton, CardRecordCheckButton clickButton, CardRecordCheckButton otherButton, CardRecordCheckButton otherButton1) {
        // The tab button takes the chosen option's label, so the tab shows the current selection.
        tabButton.setText(clickButton.getMiddleText());
        tabButton.setChecked(true);
        clickButton.setChecked(true);
        otherButton.setChecked(false);
        if (otherButton1 != null) {
            otherButton1.setChecked(false);
        }
        mRlBlock.setVisibility(View.GONE);

        // Every selection reloads, even if the chosen option was already selected.
        onRefresh();
    }

    @Override
    public void showRecords(List<TodayRecordEntity> list) {
        // The refresh spinner is stopped in both the empty and non-empty branches.
        mLvCardRecord.stopRefresh();
        if (Util.isEmpty(list)) {
            mPageState.showNoCardRecord();
        } else {
            mPageState.showSuccess();
            // A new adapter is built on every result so its mode matches the tabIndex in effect at
            // that moment. Rows then show times and counts for mode 0, or day totals for mode 1.
            adapter = new CardRecordAdapter(this, null, tabIndex);
            mLvCardRecord.setAdapter(adapter);
            adapter.setCallBack(this);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadFail() {
        mPageState.showError();
    }

    @Override
    public void showEmpty() {
        mLvCardRecord.stopRefresh();
        mPageState.showNoCardRecord();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    /**
     * Loads today's records when tabIndex is 0 and goal-progress records when it is 1, both for
     * the current scope. The spinner is turned on after the request is issued.
     */
    @Override
    public void onRefresh() {
        if (tabIndex == 0) {
            presenter.loadTodayRecords(scope);
        } else if (tabIndex == 1) {
            presenter.loadTargetRecords(scope);
        }
        mLvCardRecord.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more completes at once without fetching, so the list holds only what one refresh
        // returns.
        mLvCardRecord.onLoadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the activity is destroyed, so it drops its reference to
        // the view.
        presenter.detachView();
    }

    /**
     * 打卡记录item 点击事件
     */
    @Override
    public void onCardClick(TodayRecordEntity todayRecordEntity) {
        // For a goal-progress row, the boolean passed to convertToPersonalTitle is true only when
        // the row's user id equals the parsed main user id from Token.
        if (tabIndex == 0) {
            DailyCardDetailActivity.start(this, presenter.convertToDetailEntity(todayRecordEntity));
        } else {
            PersonalCardRecordActivity.start(this, Long.parseLong(Token.getMainUserId())== todayRecordEntity.getUserId() ? presenter.convertToPersonalTitle(todayRecordEntity,true) : presenter.convertToPersonalTitle(todayRecordEntity,false));
        }
    }


    /**
     * The entity travels as a Serializable extra under "recordEntity", the same key onCreate
     * reads.
     */
    public static void start(Context context, UserRecordEntity entity) {
        Intent starter = new Intent(context, CardRecordActivity.class);
        starter.putExtra("recordEntity", entity);
        context.startActivity(starter);
    }
}
