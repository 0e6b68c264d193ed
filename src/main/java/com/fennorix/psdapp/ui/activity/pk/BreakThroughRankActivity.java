/*
 * Shows a ranking list filtered by two drop-down selectors, one for time period and one for range,
 * plus the current user's own row. onCreate creates the presenter, asks it for both selector
 * contents and for the first ranking with the default week and class filters, then wires the
 * selectors, list and retry button. The presenter pushes results back through setTimeRankSelect,
 * setRangeRankSelect, showRankList and showMyRank. The two filter fields hold the current
 * selection, and every selection or retry reloads with both.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.pk.BreakThroughRankView;
import com.fennorix.psdapp.bean.common.RankSelect;
import com.fennorix.psdapp.bean.pk.BreakThroughRank;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.presenter.pk.BreakThroughRankPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.pk.BreakThroughRankAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.homework.student.RankSelectView;

import java.util.List;

//进击排行榜
public class BreakThroughRankActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, BreakThroughRankView, LoadMoreListView.OnLoadMoreListener, RankSelectView.RankItemClickListener {
    @Bind(R.id.ll_select)
    LinearLayout mLYSelect;
    @Bind(R.id.rv_time_select)
    RankSelectView mRankTimeSelectView;
    @Bind(R.id.rv_range_select)
    RankSelectView mRankRangeSelectView;

    @Bind(R.id.lv_break_through_rank)
    RefreshListViewL mLvPracticeRank;
    @Bind(R.id.load_view)
    EmptyDataView mEvNoRank;

    @Bind(R.id.tv_rank)
    TextView mTvRank;
    @Bind(R.id.iv_pk_rank_head)
    RoundImageView mIvRankHead;
    @Bind(R.id.tv_name)
    TextView mTvRankName;
    @Bind(R.id.tv_correct_number)
    TextView mtvCorrectNumber;
    @Bind(R.id.tv_school_name)
    TextView tvSchoolName;

    private BreakThroughRankPresenter presenter;
    private BreakThroughRankAdapter adapter;

    /**
     * Defaults used for the first load; onItemSelected overwrites one of them per selection.
     */
    private RankType timeRankType = RankType.RANK_TIME_WEEK;
    private RankType rangeRankType = RankType.RANK_CLASS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_through);

        presenter = new BreakThroughRankPresenter(this);
        // Selector contents come back through setRangeRankSelect and setTimeRankSelect.
        presenter.loadRangeSelect();
        // 初始化选择框数据，请求排行榜数据
        presenter.loadTimeSelect();
        presenter.loadRank(timeRankType, rangeRankType);

        // 设置选择框监听器（选择时间和范围）
        mRankRangeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setRankSelectItemClickListener(this);
        // Header taps go through selectClickListener to open and close the drop-downs, while item
        // picks go to onItemSelected.
        mRankTimeSelectView.setSelectOnClick(selectClickListener);
        mRankRangeSelectView.setSelectOnClick(selectClickListener);

        // 为列表配置适配器
        adapter = new BreakThroughRankAdapter(this);
        mLvPracticeRank.setAdapter(adapter);
        mLvPracticeRank.setOnLoadMoreListener(this);
        mLvPracticeRank.setOnRefresh(this);

        // The empty view covers the list, and its button reloads with the current filters.
        mEvNoRank.setBindView(mLvPracticeRank);
        mEvNoRank.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRank(timeRankType, rangeRankType);
            }
        });
        bindEmptyDataView(mEvNoRank,mLvPracticeRank);
    }

    @Override
    public void setTimeRankSelect(RankSelect rankSelect) {
        mRankTimeSelectView.setRankSelect(rankSelect);
    }

    @Override
    public void setRangeRankSelect(RankSelect rankSelect) {
        mRankRangeSelectView.setRankSelect(rankSelect);
    }

    @Override
    public void showRankList(List<BreakThroughRank> breakThroughRanks) {
        // Replaces the list contents; the user's own row is filled separately by showMyRank.
        adapter.setData(breakThroughRanks);
    }

    @Override
    public void showMyRank(BreakThroughRank breakThroughRank) {
        // Fills the fixed header row for the signed-in user from the one rank entry the presenter
        // returns.
        mTvRank.setText(breakThroughRank.getRank());
        mTvRankName.setText(breakThroughRank.getName());
        mIvRankHead.setImageUrl(breakThroughRank.getHeadUrl());
        mtvCorrectNumber.setText(breakThroughRank.getCorrectNumber());
        tvSchoolName.setText(breakThroughRank.getSchoolName());

    }

    @Override
    public void onItemSelected(int rankNumber) {
        // Picking any item clears the dimmed background shown while a drop-down is open.
        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
        // One callback serves both selectors, so the code is matched against range codes, then
        // time codes; a code matching neither leaves both filters unchanged yet still reloads. For
        // example, choosing the school code updates only rangeRankType and keeps the time filter.
        if (rankNumber == RankType.RANK_CLASS.getRankCode()){
            rangeRankType = RankType.RANK_CLASS;
        } else if (rankNumber == RankType.RANK_COUNTRY.getRankCode()){
            rangeRankType = RankType.RANK_COUNTRY;
        } else if (rankNumber == RankType.RANK_SCHOOL.getRankCode()){
            rangeRankType = RankType.RANK_SCHOOL;
        }

        if (rankNumber == RankType.RANK_TIME_WEEK.getRankCode()){
            timeRankType = RankType.RANK_TIME_WEEK;
        } else if (rankNumber == RankType.RANK_TIME_LAST_WEEK.getRankCode()){
            timeRankType = RankType.RANK_TIME_LAST_WEEK;
        } else if (rankNumber == RankType.RANK_TIME_HISTORY.getRankCode()){
            timeRankType = RankType.RANK_TIME_HISTORY;
        }

        presenter.loadRank(timeRankType, rangeRankType);
    }

    @Override
    public void onLoadMore() {
        // No paging: load-more is closed at once.
        mLvPracticeRank.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the animation; it does not reload the ranking.
        mLvPracticeRank.stopRefresh();
    }

    /**
     * Header taps never leave both drop-downs open. Tapping one header while the other is expanded
     * only collapses the other and returns. Otherwise toggleItems opens or closes the tapped one,
     * and a true result sets the dimmed gray background for the selector row, false the clear one.
     */
    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_time:
                    if (mRankRangeSelectView.isExpanded()) {

                        mRankRangeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        return;
                    }

                    if (mRankTimeSelectView.toggleItems()) {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                    } else {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                case R.id.select_range:
                    // Mirror of the time case with the two selectors swapped.
                    if (mRankTimeSelectView.isExpanded()) {
                        mRankTimeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                        return;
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
}
