/*
 * Screen listing a ranking of users, each with a count of correct answers, filtered by a time
 * period and a range. onCreate sets the status bar and layout and has the presenter fill both
 * selectors. It then wires the list, the page-state retry and the selector listeners, and requests
 * the first list. The presenter answers through showMyRank, showRankList and the inherited
 * loading-view methods. timeType and rangeType hold the current filter and are passed to every
 * load. The two selector dropdowns are kept from being open together, and the selector strip is
 * tinted gray while one is open.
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

public class BreakThroughRankActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, BreakThroughRankView,
        RankSelectView.RankSelectListener {

    @BindView(R.id.ll_select)
    LinearLayout mLYSelect;
    @BindView(R.id.rv_time_select)
    RankSelectView mRankTimeSelectView;
    @BindView(R.id.rv_range_select)
    RankSelectView mRankRangeSelectView;
    @BindView(R.id.lv_break_through_rank)
    RefreshListViewL mLvPracticeRank;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.iv_pk_rank_head)
    RoundImageView mIvRankHead;
    @BindView(R.id.tv_name)
    TextView mTvRankName;
    @BindView(R.id.tv_correct_number)
    TextView mtvCorrectNumber;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.rl_rank)
    RelativeLayout rlRank;

    private BreakThroughAdapter adapter;
    private BreakThroughRankPresenter presenter;
    /**
     * Default filter is the current week and the class range; the first request in onCreate uses
     * these.
     */
    private RankType timeType = RankType.RANK_TIME_WEEK;
    private RankType rangeType = RankType.RANK_CLASS;
    /**
     * Looked up with findViewById rather than bound; a tap on it reaches onClick and opens the
     * integral dialog.
     */
    LottieAnimationView lottieUpRank;
    /**
     * Created on the first tap of the animation and reused on later taps.
     */
    private IntegralDialog integralDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_F7FBF7));
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        setContentView(R.layout.activity_break_through);

        presenter = new BreakThroughRankPresenter(this);
        // Both selector models are built locally by the presenter and passed straight to the view,
        // so the selectors are filled before the first list request.
        presenter.loadTimeSelect();
        presenter.loadRangeSelect();

        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onRefresh() {
                // Retrying from the error or empty page repeats the request with the current
                // filter.
                presenter.loadRankList(timeType, rangeType);
            }
        });
        lottieUpRank =(LottieAnimationView) findViewById(R.id.lottie_up_rank);
        lottieUpRank.playAnimation();
        lottieUpRank.setOnClickListener(this);
        setPageStateView(mPageState, rlRank);
        // Starts with null data; rows appear once showRankList hands the presenter's list to
        // setData.
        adapter = new BreakThroughAdapter(this, null);
        mLvPracticeRank.setAdapter(adapter);

        // Load-more and pull-to-refresh only end the list's indicators (see onLoadMore and
        // onRefresh); neither makes a request.
        mLvPracticeRank.setOnLoadMoreListener(this);
        mLvPracticeRank.setOnRefresh(this);
        mRankRangeSelectView.setRankSelectItemClickListener(this);
        mRankTimeSelectView.setRankSelectItemClickListener(this);
        // One listener serves both selector headers and tells them apart by the clicked view's id.
        mRankTimeSelectView.setSelectOnClick(selectClickListener);
        mRankRangeSelectView.setSelectOnClick(selectClickListener);

        presenter.loadRankList(timeType, rangeType);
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
    public void showRankList(List<BreakThroughRank> breakThroughRanks) {
        // Replaces the adapter's data with the newly built list; on an empty response an empty
        // list arrives here, clearing the rows.
        adapter.setData(breakThroughRanks);
    }

    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If the other dropdown is open, a click only closes it and clears the tint, so a
            // second click is needed to open this one. Otherwise the code treats toggleItems'
            // result as whether this dropdown is now open, and tints the strip gray only then.
            switch (view.getId()) {
                case R.id.select_time:
                    if (mRankRangeSelectView.isItemsVisible()) {
                        mRankRangeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else if(mRankTimeSelectView.toggleItems()) {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent_gray_two));
                    } else {
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                case R.id.select_range:
                    if (mRankTimeSelectView.isItemsVisible()) {
                        mRankTimeSelectView.toggleItems();
                        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else if(mRankRangeSelectView.toggleItems()) {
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

    @Override
    public void showMyRank(BreakThroughRank breakThroughRanks) {
        // Fills the header for the current user; its rank is set by the presenter only when the
        // user appears in the returned list.
        mTvRank.setText(breakThroughRanks.getRank());
        mTvRankName.setText(breakThroughRanks.getName());
        mIvRankHead.setImageUrl(breakThroughRanks.getHeadUrl());
        mtvCorrectNumber.setText(breakThroughRanks.getCorrectNumber());
        tvSchoolName.setText(breakThroughRanks.getSchoolName());
    }

    @Override
    public void onItemSelected(int selectCode) {
        mLYSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (selectCode == RankType.RANK_CLASS.getRankCode()) {
            rangeType = RankType.RANK_CLASS;
        } else if (selectCode == RankType.RANK_COUNTRY.getRankCode()) {
            rangeType = RankType.RANK_COUNTRY;
        } else if (selectCode == RankType.RANK_SCHOOL.getRankCode()) {
            rangeType = RankType.RANK_SCHOOL;
        }


        if (selectCode == RankType.RANK_TIME_WEEK.getRankCode()) {
            timeType = RankType.RANK_TIME_WEEK;
        } else if (selectCode == RankType.RANK_TIME_LAST_WEEK.getRankCode()) {
            timeType = RankType.RANK_TIME_LAST_WEEK;
        } else if (selectCode == RankType.RANK_TIME_HISTORY.getRankCode()) {
            timeType = RankType.RANK_TIME_HISTORY;
        }
        // A new adapter with no data is set before the request, so the old rows disappear while
        // the new list loads.
        adapter = new BreakThroughAdapter(this, null);
        mLvPracticeRank.setAdapter(adapter);
        presenter.loadRankList(timeType, rangeType);
    }


    @Override
    public void onLoadMore() {
        // Ends the load-more state at once without fetching more rows.
        mLvPracticeRank.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Stops the refresh indicator at once; pulling to refresh does not reload the list.
        mLvPracticeRank.stopRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lottie_up_rank:
                // The dialog, its VIP image listener and the image's frame animation are set up
                // only once; later taps just show the same dialog again.
                if(integralDialog == null) {
                    integralDialog = new IntegralDialog(this, 35);
                    ImageView iv = (ImageView) integralDialog.findViewById(R.id.iv_to_vip);
                    iv.setOnClickListener(this);
                    iv.setImageResource(R.drawable.animation_become_vip);
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                    animationDrawable.start();
                }
                integralDialog.show();
                break;
            case R.id.iv_to_vip:
                // The VIP image exists only inside the dialog, so integralDialog has already been
                // created when this case runs. The tap opens the VIP goods screen and closes the
                // dialog.
                KeHaiIntent.getInstance().openVipGoods(this);
                integralDialog.dismiss();
                break;
        }
    }
}
