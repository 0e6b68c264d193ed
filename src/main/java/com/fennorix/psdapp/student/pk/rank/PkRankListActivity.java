/*
 * Shows a PK leaderboard that can be filtered by time period and by scope, along with the current
 * user's own row. The activity is the view for PkRankListPresenter. onCreate asks the presenter
 * for the two selector menus and a first list, and the presenter answers through the PkRankView
 * callbacks, which fill the adapter, the page state and the header row. Changing a selector,
 * pulling to refresh or pressing retry all reload using the two stored RankType fields, which are
 * the only filter state the screen keeps. A looping animation opens a dialog that leads to the VIP
 * purchase entry.
 */
package com.fennorix.psdapp.student.pk.rank;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 排行页面
 */
public class PkRankListActivity extends BaseLoadingActivity implements  SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,LoadMoreListView.OnLoadMoreListener,PkRankView,RankSelectView.RankSelectListener{

    @BindView(R.id.ll_select)
    LinearLayout mLYSelect;

    @BindView(R.id.rv_time_select)
    RankSelectView mRankTimeSelectView;

    @BindView(R.id.rv_range_select)
    RankSelectView mRankRangeSelectView;
    @BindView(R.id.rl_rank)
    RelativeLayout rlRank;

    @BindView(R.id.page_state)
    PageStateView mPageState;

    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.iv_pk_rank_head)
    RoundImageView mIvRankHead;
    @BindView(R.id.tv_name)
    TextView mTvRankName;
    @BindView(R.id.tv_victory)
    TextView mTvVictory;
    @BindView(R.id.tv_failure)
    TextView mTvFailure;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.lv_break_through_rank)
    RefreshListViewL mRlBreakThroughRank;
    @BindView(R.id.lottie_up_rank)
    LottieAnimationView lUpRank;


    /**
     * Current filter state starts at this week and class scope. These match the items PkRankModel
     * marks as preselected, so the first request agrees with what the selectors show.
     */
    private RankType timeType = RankType.RANK_TIME_WEEK;
    private RankType scopeType = RankType.RANK_CLASS;
    private PkRankAdapter rankAdapter;
    private PkRankListPresenter presenter;
    /**
     * Created on the first tap of the animation and reused after that; ivToVip is the upgrade
     * button inside it.
     */
    private IntegralDialog integralDialog;
    private ImageView ivToVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is best effort: any exception is only printed, so the screen still
        // opens.
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.color_F7FBF7));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is set before the presenter is created because loadTimeSelect and
        // loadRangeSelect call straight back into the selector views.
        setContentView(R.layout.activity_pk_rank);
        presenter = new PkRankListPresenter(this);
        presenter.loadTimeSelect();
        presenter.loadRangeSelect();
        // The first load uses the default filters held in timeType and scopeType.
        presenter.loadRankList(timeType,scopeType);
        // Both selectors report picks to the same onItemSelected. Both headers share
        // selectClickListener, which tells them apart by view id.
        mRankRangeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setSelectOnClick(selectClickListener);
        mRankRangeSelectView.setSelectOnClick(selectClickListener);
        rankAdapter = new PkRankAdapter(this);
        mRlBreakThroughRank.setAdapter(rankAdapter);
        mRlBreakThroughRank.setOnLoadMoreListener(this);
        mRlBreakThroughRank.setOnRefresh(this);
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry from the error or empty state shows the loading view, then repeats the
                // request with the current filters.
                mPageState.showLoading();
                presenter.loadRankList(timeType,scopeType);
            }

            @Override
            public void onSkip() {
            }
        });
        setPageStateView(mPageState,rlRank);
        lUpRank.playAnimation();
        lUpRank.setOnClickListener(this);
    }

    @Override
    public void setTimeSelect(RankSelect rankSelect) {
        mRankTimeSelectView.setRankSelect(rankSelect);
    }

    @Override
    public void setRangeSelect(RankSelect rankSelect) {
        mRankRangeSelectView.setRankSelect(rankSelect);
    }

    @Override
    public void showRankList(List<PkRank> rankList) {
        // Each response replaces the adapter data as a whole. Every result callback also stops the
        // refresh spinner so that a pull-to-refresh does not stay stuck.
        rankAdapter.setData(rankList);
        mPageState.showSuccess();
        mRlBreakThroughRank.stopRefresh();
    }

    @Override
    public void showAdError() {
        mPageState.showError();
        mRlBreakThroughRank.stopRefresh();
    }

    @Override
    public void showEmpty() {
        mPageState.showEmpty();
        mRlBreakThroughRank.stopRefresh();
    }

    @Override
    public void showMyRank(PkRank pkRank) {
        // The presenter sets the rank text only when the user appears in the returned list; the
        // other fields come from the response's userInfo block.
        mTvRank.setText(pkRank.getRank());
        mTvRankName.setText(pkRank.getName());
        mIvRankHead.loadImage(pkRank.getHeadUrl());
        mTvVictory.setText(pkRank.getVictoryNumber());
        mTvFailure.setText(pkRank.getFailureNumber());
        tvSchoolName.setText(pkRank.getSchoolName());
    }
    @Override
    public void onItemSelected(int selectCode) {
        // Clears the gray backdrop that selectClickListener sets while a selector list is open.
        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The code is checked against both the scope group and the time group because both
        // selectors deliver here. A code matching neither leaves both fields unchanged, but the
        // list is still reloaded.
        if (selectCode == RankType.RANK_CLASS.getRankCode()) {
            scopeType = RankType.RANK_CLASS;
        }else if (selectCode == RankType.RANK_COUNTRY.getRankCode()) {
            scopeType = RankType.RANK_COUNTRY;
        } else if (selectCode == RankType.RANK_SCHOOL.getRankCode()) {
            scopeType = RankType.RANK_SCHOOL;
        }
        if (selectCode == RankType.RANK_TIME_WEEK.getRankCode()) {
            timeType = RankType.RANK_TIME_WEEK;
        }else if (selectCode == RankType.RANK_TIME_LAST_WEEK.getRankCode()) {
            timeType = RankType.RANK_TIME_LAST_WEEK;
        } else if (selectCode == RankType.RANK_TIME_HISTORY.getRankCode()) {
            timeType = RankType.RANK_TIME_HISTORY;
        }
        presenter.loadRankList(timeType,scopeType);
    }
    @Override
    public void onLoadMore() {
        // No further request is made here; the footer is just marked complete.
        mRlBreakThroughRank.onLoadMoreComplete();
    }
    @Override
    public void onRefresh() {
        presenter.loadRankList(timeType,scopeType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation started in onCreate.
        lUpRank.cancelAnimation();
    }

    /**
     * Tapping a header while the other selector's list is visible only closes that other list and
     * clears the backdrop. Otherwise the tapped selector toggles, and the backdrop turns gray when
     * toggleItems returns true and transparent when it returns false.
     */
    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_time:
                    if(mRankRangeSelectView.isItemsVisible()){
                        mRankRangeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else {
                        if(mRankTimeSelectView.toggleItems()){
                            mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                        }else {
                            mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    }
                    break;
                case R.id.select_range:
                    if(mRankTimeSelectView.isItemsVisible()){
                        mRankTimeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else{
                        if(mRankRangeSelectView.toggleItems()){
                            mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                        }else {
                            mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lottie_up_rank:
                // The dialog, its button listener and the VIP animation are set up once; later
                // taps show the same instance. The button's listener is this activity, so its
                // click comes back to the iv_to_vip case below.
                if (integralDialog==null){
                    integralDialog=new IntegralDialog(this,35);
                    ivToVip = (ImageView) integralDialog.findViewById(R.id.iv_to_vip);
                    ivToVip.setOnClickListener(this);
                    ivToVip.setImageResource(R.drawable.animation_become_vip);
                    AnimationDrawable vipAnimation = (AnimationDrawable) ivToVip.getDrawable();
                    vipAnimation.start();
                }
                integralDialog.show();
                break;
            case R.id.iv_to_vip:
                KeHaiIntent.getInstance().openVipGoods(this);//升级vip入口
                // integralDialog is non-null here because ivToVip only gets this listener after
                // the dialog has been created.
                integralDialog.dismiss();
                break;
        }
    }
}
