/*
 * Shows practice rankings under three segment tabs: country, school and class. Each tab sets
 * rankType and asks PracticeRankPresenter to load it. The presenter answers through
 * PracticeRankView callbacks that carry the type they were loaded for, and each list callback acts
 * only when that type still equals rankType, so a late reply for a tab the user has left is
 * dropped. Results are copied into rankList, the same list the adapter reads, and EmptyDataView
 * switches between the rank layout and its loading, empty and network-error states. Tab switches
 * show the user's own rank panel for the country tab and hide it for the others.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PracticeRankView;
import com.fennorix.psdapp.bean.pk.PracticeRankPeopleInfo;
import com.fennorix.psdapp.bean.pk.PracticeRankSelfInfo;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.presenter.pk.PracticeRankPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.PracticeRankAdapter;
import com.fennorix.psdapp.ui.view.common.ActivitySegmentTabLayout;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：排行界面
 */
public class PracticeRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnTabSelectListener,
        PracticeRankView, LoadMoreListView.OnLoadMoreListener{

    /**
     * These fields are package-visible because PracticeRankActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.tv_practice_my_name)
    TextView mTvPracticeMyName;

    @Bind(R.id.tv_practice_my_ranking)
    TextView mTvPracticeMyRank;

    @Bind(R.id.iv_practice_my_head)
    RoundImageView mIvPracticeMyHead;

    @Bind(R.id.lv_practice_ranking)
    RefreshListViewL mLvPracticeRank;

    @Bind(R.id.tv_practice_my_correct_question)
    TextView mTvPracticeMyCorrectNumber;

    @Bind(R.id.ll_practice_rank)
    LinearLayout mLlPracticeRank;

    @Bind(R.id.edv_no_rank)
    EmptyDataView mEvNoRank;

    private PracticeRankAdapter rankAdapter;

    private PracticeRankPresenter presenter;

    /**
     * Shared with rankAdapter. It is cleared and refilled in place, never replaced, so the adapter
     * keeps reading the current data.
     */
    private List<PracticeRankPeopleInfo> rankList = new ArrayList<>();

    private RankType rankType = RankType.RANK_COUNTRY;

    private ActivitySegmentTabLayout segmentTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_rank);
        // Views are wired before the presenter exists. The retry listener only reaches presenter
        // when it is clicked, and by then the next line has set it.
        initViews();
        presenter = new PracticeRankPresenter(this);
        presenter.loadRank(rankType, false);
    }

    /**
     * 功能描述：初始化View
     */
    private void initViews() {
        String[] mTitles = {"全国排名", "本校排名", "本班排名"};
        setTextById(R.id.tv_com_title, getString(R.string.pk_ranking));
        segmentTabLayout = (ActivitySegmentTabLayout) findViewById(R.id.ast_layout);
        segmentTabLayout.setSegmentTabData(mTitles);
        segmentTabLayout.setSegmentTabListener(this);

        rankAdapter = new PracticeRankAdapter(this, rankList);
        mLvPracticeRank.setAdapter(rankAdapter);

        mLvPracticeRank.setOnLoadMoreListener(this);
        mLvPracticeRank.setOnRefresh(this);

        // EmptyDataView hides or shows mLlPracticeRank as it switches between its own states and
        // the rank list.
        mEvNoRank.setBindView(mLlPracticeRank);
        mEvNoRank.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRank(rankType, false);
            }
        });
    }

    @Override
    public void onLoadRankSuccess(List<PracticeRankPeopleInfo> peopleInfoList, RankType type) {
        // Drops stale replies. If the user moved from country to school before the country data
        // arrived, type is RANK_COUNTRY while rankType is RANK_SCHOOL, and nothing changes.
        if (this.rankType == type) {
            rankList.clear();
            rankList.addAll(peopleInfoList);
            rankAdapter.notifyDataSetChanged();
            mLvPracticeRank.stopRefresh();
            mEvNoRank.showBindView();
        }
    }

    @Override
    public void onRankEmpty(RankType type) {
        if (this.rankType == type) {
            mLvPracticeRank.stopRefresh();
            mEvNoRank.showNoData();
        }
    }

    @Override
    public void onLoadRankError(RankType type) {
        if (this.rankType == type) {
            mLvPracticeRank.stopRefresh();
            mEvNoRank.showNetworkError();
        }
    }

    @Override
    public void onLoadRankFailed(RankType type, String message) {
        // A failure shows the no-data state and also shows the message that came with it.
        if (this.rankType == type) {
            mLvPracticeRank.stopRefresh();
            mEvNoRank.showNoData();
            showMessage(message);
        }
    }

    @Override
    public void onLoadSelfRank(PracticeRankSelfInfo selfInfo) {
        setVisibilityById(R.id.ll_self_rank_info, View.VISIBLE);
        mTvPracticeMyName.setText(selfInfo.getSelfName());
        mTvPracticeMyRank.setText(selfInfo.getSelfRanking());
        mTvPracticeMyCorrectNumber.setText(selfInfo.getSelfCorrectNum());
        ImageLoader.getInstance().displayImage(selfInfo.getSelfHeadUrl(), mIvPracticeMyHead);
    }

    @Override
    public void onRankLoading() {
        mEvNoRank.showLoading();
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more state at once without requesting more, so the list holds only what a
        // load or refresh delivered.
        mLvPracticeRank.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the tab that is current now, through refreshRank rather than
        // loadRank.
        presenter.refreshRank(rankType);
    }

    @Override
    public void onTabSelect(int position) {
        // Positions 0, 1 and 2 follow mTitles, and each records a usage stat and sets rankType.
        // Any other position leaves rankType unchanged, so the same type is reloaded.
        switch (position) {
            case 0:
                recordFunctionStat("400059");
                rankType = RankType.RANK_COUNTRY;
                setVisibilityById(R.id.ll_self_rank_info, View.VISIBLE);
                break;
            case 1:
                recordFunctionStat("400060");
                rankType = RankType.RANK_SCHOOL;
                setVisibilityById(R.id.ll_self_rank_info, View.GONE);
                break;
            case 2:
                recordFunctionStat("400061");
                rankType = RankType.RANK_CLASS;
                setVisibilityById(R.id.ll_self_rank_info, View.GONE);
                break;
        }
        // Loads the chosen type; the checks in the callbacks then ignore replies for the previous
        // type.
        presenter.loadRank(rankType, false);
    }

    @Override
    public void onTabReselect(int i) {

    }
}
