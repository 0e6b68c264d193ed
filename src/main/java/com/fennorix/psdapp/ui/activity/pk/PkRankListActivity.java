/*
 * Shows a PK rank list filtered by a time period and a range, plus the user's own rank row. The
 * presenter fills the two selectors, fetches data and reports back through the view methods here.
 * Two RankSelectView headers choose the filters; a choice updates rankTimeType or rankRangeType
 * and reloads the list with the pair. The empty-data view switches between loading, content, empty
 * and network-error states, and each result method also ends the list's refresh. Through its
 * clicks, the header listener lets only one selector be open at a time and tints the selector bar
 * gray while one is open.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PkRankListView;
import com.fennorix.psdapp.bean.common.RankSelect;
import com.fennorix.psdapp.bean.pk.PkRank;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.presenter.pk.PkRankPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.pk.PkRankAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.homework.student.RankSelectView;

import java.util.List;

/**
 * 查看晋级排行榜
 */

public class PkRankListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.b,PkRankListView,LoadMoreListView.OnLoadMoreListener, RankSelectView.RankItemClickListener {

    @Bind(R.id.ll_select)
    LinearLayout mLYSelect;
    @Bind(R.id.rv_time_select)
    RankSelectView mRankTimeSelectView;
    @Bind(R.id.rv_range_select)
    RankSelectView mRankRangeSelectView;
    @Bind(R.id.lv_break_through_rank)
    RefreshListViewL mRlBreakThroughRank;
    @Bind(R.id.load_view)
    EmptyDataView mEmptyDataView;
    @Bind(R.id.tv_rank)
    TextView mTvRank;
    @Bind(R.id.iv_pk_rank_head)
    RoundImageView mIvRankHead;
    @Bind(R.id.tv_name)
    TextView mTvRankName;
    @Bind(R.id.tv_victory)
    TextView mTvVictory;
    @Bind(R.id.tv_failure)
    TextView mTvFailure;
    @Bind(R.id.tv_school_name)
    TextView tvSchoolName;

    /**
     * Created in onCreate and refilled on each showRankList call.
     */
    private PkRankAdapter adapter;
    private PkRankPresenter presenter;
    /**
     * The filter pair sent on every load. It starts as this week and class, and is changed only in
     * onItemSelected.
     */
    private RankType rankTimeType = RankType.RANK_TIME_WEEK;
    private RankType rankRangeType = RankType.RANK_CLASS;

    /**
     * The presenter asks for both selectors' options and the first list using the week/class
     * defaults. The retry button on the empty view re-shows loading and reloads with whatever
     * filters are current at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_rank);
        presenter = new PkRankPresenter(this);
        presenter.initTimeSelect();
        presenter.initRangeSelect();
        presenter.loadRankList(rankTimeType, rankRangeType);
        mRankRangeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setSelectOnClick(selectClickListener);
        mRankRangeSelectView.setSelectOnClick(selectClickListener);
        adapter = new PkRankAdapter(this);
        mRlBreakThroughRank.setAdapter(adapter);
        mRlBreakThroughRank.setOnLoadMoreListener(this);
        mRlBreakThroughRank.setOnRefresh(this);
        mEmptyDataView.setBindView(mRlBreakThroughRank);
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyDataView.showLoading();
                presenter.loadRankList(rankTimeType, rankRangeType);
            }
        });
        bindEmptyDataView(mEmptyDataView, mRlBreakThroughRank);
        // Starts in the loading state; showRankList, showNoData or onPracticeClick replaces it
        // when called.
        mEmptyDataView.showLoading();
    }

    @Override
    public void showTimeSelect(RankSelect rankTimeSelect) {
        mRankTimeSelectView.setRankSelect(rankTimeSelect);
    }

    @Override
    public void showRangeSelect(RankSelect rankRangeSelect) {
        mRankRangeSelectView.setRankSelect(rankRangeSelect);
    }

    /**
     * Replaces the adapter's rows, swaps the loading or empty state for the list, and ends any
     * refresh in progress.
     */
    @Override
    public void showRankList(List<PkRank> pkRankList) {
        adapter.setData(pkRankList);
        mEmptyDataView.showContent();
        mRlBreakThroughRank.finishRefresh();
    }

    /**
     * Shows the network-error state and ends the refresh; the adapter keeps its previous rows.
     */
    @Override
    public void onPracticeClick() {
        mEmptyDataView.showNetworkError();
        mRlBreakThroughRank.finishRefresh();
    }

    @Override
    public void showNoData() {
        mEmptyDataView.showEmptyBox();
        mRlBreakThroughRank.finishRefresh();
    }

    /**
     * myPkRank must be non-null; each of its values is written straight into the fixed own-rank
     * row.
     */
    @Override
    public void showMyRank(PkRank myPkRank) {
        mTvRank.setText(myPkRank.getRank());
        mTvRankName.setText(myPkRank.getName());
        mIvRankHead.loadImage(myPkRank.getHeadUrl());
        mTvVictory.setText(myPkRank.getVictoryNumber());
        mTvFailure.setText(myPkRank.getFailureNumber());
        //学校名称
        tvSchoolName.setText(myPkRank.getSchoolName());
    }

    /**
     * One code from either selector arrives here, and any pick first clears the bar's tint. For
     * example, if type equals RANK_SCHOOL's code, rankRangeType becomes RANK_SCHOOL while
     * rankTimeType stays at its current value. The list then reloads with, say, (RANK_TIME_WEEK,
     * RANK_SCHOOL).
     */
    @Override
    public void onItemSelected(int type) {
        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (type == RankType.RANK_CLASS.getRankCode()) {
            rankRangeType = RankType.RANK_CLASS;
        } else if (type == RankType.RANK_COUNTRY.getRankCode()) {
            rankRangeType = RankType.RANK_COUNTRY;
        } else if (type == RankType.RANK_SCHOOL.getRankCode()) {
            rankRangeType = RankType.RANK_SCHOOL;
        }

        // This chain is not an else of the range chain: both chains always run. A code matching in
        // both would change both fields, and a code matching neither still reloads with the
        // filters unchanged.
        if (type == RankType.RANK_TIME_WEEK.getRankCode()) {
            rankTimeType = RankType.RANK_TIME_WEEK;
        } else if (type == RankType.RANK_TIME_LAST_WEEK.getRankCode()) {
            rankTimeType = RankType.RANK_TIME_LAST_WEEK;
        } else if (type == RankType.RANK_TIME_HISTORY.getRankCode()) {
            rankTimeType = RankType.RANK_TIME_HISTORY;
        }
        presenter.loadRankList(rankTimeType, rankRangeType);
    }

    /**
     * The listener is assigned as a field initialiser, so it is already set when onCreate passes
     * it to both selectors.
     */
    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clicking time while range is open only closes range and clears the tint. The
                // time list opens on the next click.
                case R.id.select_time:
                    if (mRankRangeSelectView.isExpanded()) {
                        mRankRangeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    }
                    // A true result from toggleItems dims the bar with the gray tint; a false
                    // result clears it.
                    if (mRankTimeSelectView.toggleItems()) {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                    } else {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                // Mirrors the time case: an open time list is closed first, and only a later click
                // toggles range.
                case R.id.select_range:
                    if (mRankTimeSelectView.isExpanded()) {
                        mRankTimeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    }
                    if (mRankRangeSelectView.toggleItems()) {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                    } else {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ends load-more at once without requesting anything. The list therefore holds only what the
     * latest loadRankList delivered.
     */
    @Override
    public void onLoadMore() {
        mRlBreakThroughRank.finishLoadMore();
    }

    /**
     * Reloads with the current time and range pair and does not reset either filter.
     */
    @Override
    public void a() {
        presenter.loadRankList(rankTimeType, rankRangeType);
    }
}
