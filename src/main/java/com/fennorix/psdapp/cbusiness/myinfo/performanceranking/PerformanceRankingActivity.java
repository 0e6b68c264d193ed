/*
 * Shows a class ranking screen. It has a scrolling list of ranked entries, plus a header that
 * shows the current user's rank between the entries just above and below. Each onResume,
 * pull-to-refresh or state-view refresh click asks the presenter to load with type "refresh". The
 * presenter answers through the PerformanceRankingView callbacks: showLoading first, then
 * showEmpty, showLoadError, or showLoadSuccess followed by showMyRank. showLoadSuccess calls back
 * into the presenter, which pushes its stored list to showRankList and so into the adapter.
 * mRLVBehave and mStateView are bound views and must already be set when initData runs.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class PerformanceRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, PerformanceRankingView{

    @BindView(R.id.rlv_behave)
    RefreshListViewL mRLVBehave;
    @BindView(R.id.page_state_view)
    PageStateView    mStateView;

    private PerformanceRankingAdapter    adapter;
    private PerformanceRankingPresenter presenter;
    private LoaderImage imageLoader;

    /**
     * Header views for the previous, own and next rank slots. They are looked up once in
     * initHeaderView and rewritten on every showMyRank.
     */
    private ImageView previousNullImg;
    private RoundImageView previousHead;
    private TextView previousNameView;
    private TextView previousNumView;
    private RelativeLayout previousBlockLayout;
    private ImageView nextNullImg;
    private RoundImageView nextHead;
    private TextView nextNameView;
    private TextView nextNumView;
    private RelativeLayout nextBlockLayout;
    /**
     * Text colours read from the layout before any change. updateNeighborRank uses them to restore
     * the name colour after the gray placeholder colour was applied for a missing neighbour.
     */
    private ColorStateList previousNameColors;
    private ColorStateList nextNameColors;
    private RoundImageView myHead;
    private TextView myNameView;
    private TextView myNumView;

    /**
     * Holds the last non-empty list shown; this is the presenter model's own list instance, handed
     * over through getRankList.
     */
    private List<PerformanceRankingEntity> rankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_ranking);
        // initData must come after setContentView because it inflates the header into mRLVBehave
        // and sets the adapter; initListeners then hooks refresh, load-more and the state view's
        // refresh click.
        initData();
        initListeners();
    }

    private void initData() {
        //RefreshListViewL  添加顶部布局
        initHeaderView();
        // 默认图片
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        //presenter
        presenter = new PerformanceRankingPresenter(this);
        // The presenter is built before the adapter because the adapter takes the current user id
        // from it to highlight that user's row.
        presenter.attachView(this);
        // The adapter starts with null data; rows arrive later through showRankList.
        adapter = new PerformanceRankingAdapter(this, null, presenter.getCurrentUserId());
        mRLVBehave.setAdapter(adapter);
    }

    private void initListeners() {
        mRLVBehave.setOnRefreshListener(this);// 刷新
        mRLVBehave.setOnLoadMoreListener(this);// 加载更多
        // The page state view's refresh click reuses the same path as a pull-down refresh.
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // 刷新
                PerformanceRankingActivity.this.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    /**
     * Inflates the header layout without a parent and keeps references to its views, so showMyRank
     * can update them without further lookups.
     */
    private void initHeaderView() {
        View headView = View.inflate(this, R.layout.header_performance_ranking, null);
        // 上一名
        previousNullImg = (ImageView) headView.findViewById(R.id.previous_null_img);
        previousBlockLayout = (RelativeLayout) headView.findViewById(R.id.rl_previous_block);
        previousHead = (RoundImageView) headView.findViewById(R.id.previous_head);
        previousNameView = (TextView) headView.findViewById(R.id.tv_previous_name);
        previousNameColors = previousNameView.getTextColors();
        previousNumView = (TextView) headView.findViewById(R.id.tv_previous_num);
        // 我的名次
        myHead = (RoundImageView) headView.findViewById(R.id.my_head);
        myNameView = (TextView) headView.findViewById(R.id.tv_my_name);
        myNumView = (TextView) headView.findViewById(R.id.tv_my_num);
        // 下一名
        nextNullImg = (ImageView) headView.findViewById(R.id.next_null_img);
        nextBlockLayout = (RelativeLayout) headView.findViewById(R.id.rl_next_block);
        nextHead = (RoundImageView) headView.findViewById(R.id.next_head);
        nextNameView = (TextView) headView.findViewById(R.id.tv_next_name);
        nextNameColors = nextNameView.getTextColors();
        nextNumView = (TextView) headView.findViewById(R.id.tv_next_num);
        mRLVBehave.setHeadeView(headView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here rather than in onCreate, so the ranking is reloaded every time the
        // screen returns to the foreground.
        presenter.loadRank("refresh");

    }

    @Override
    public void onRefresh() {
        // The pull-down indicator is stopped at once; progress is shown by the page state view
        // through showLoading instead.
        mRLVBehave.stopRefresh();
        presenter.loadRank("refresh");
    }

    @Override
    public void onLoadMore() {
        //加载更多
        mRLVBehave.onLoadMoreComplete();
    }

    @Override
    public void showRankList(List<PerformanceRankingEntity> rankList) {
        mRLVBehave.stopRefresh();
        // An empty list hides the list and shows the empty state. Otherwise the list is made
        // visible and the adapter is rebound to the new data.
        if (!Util.isEmpty(rankList)){
            this.rankList = rankList;
            mRLVBehave.setVisibility(View.VISIBLE);
            mStateView.showSuccess();
            adapter.setData(rankList);
            adapter.notifyDataSetChanged();
        } else {
            mRLVBehave.setVisibility(View.GONE);
            mStateView.showEmpty();
        }
    }

    @Override
    public void showMyRank(List<MyRankListEntity> rankList) {
        // The header is left unchanged when the list is empty or the current user is not in it, so
        // the earlier header content stays.
        if (!Util.isEmpty(rankList)) {
            MyRankListEntity self = presenter.findSelfRank(rankList);
            if (self != null) {
                // 自己名次数据
                imageLoader.displayImageDefault(myHead, ResBox.getInstance().resourceUserHead(Util.toString(self.getUserId())));
                myNameView.setText(self.getTrueName());
                myNumView.setText(Util.toString(self.getRank()));
                // 上一名
                updateNeighborRank(rankList, true);
                // 下一名
                updateNeighborRank(rankList, false);
            }
        }
    }

    /**
     * Fills one neighbour slot: previous true means the entry above the user, false the one below.
     * A null neighbour shows the placeholder image and gray text; a found neighbour restores the
     * saved colours and shows its head image, name and rank.
     */
    private void updateNeighborRank(List<MyRankListEntity> rankList, boolean previous) {
        MyRankListEntity neighbor = presenter.findNeighborRank(rankList, previous);
        if (previous) {
            if (neighbor == null) {
                previousNullImg.setVisibility(View.VISIBLE);
                previousBlockLayout.setVisibility(View.GONE);
                previousNameView.setText("前面没人啦");
                previousNameView.setTextColor(getResources().getColor(R.color.teacher_speak_theme_gray));
            } else {
                previousNullImg.setVisibility(View.GONE);
                previousBlockLayout.setVisibility(View.VISIBLE);
                previousNameView.setTextColor(previousNameColors);
                imageLoader.displayImageDefault(previousHead, ResBox.getInstance().resourceUserHead(Util.toString(neighbor.getUserId())));
                previousNameView.setText(neighbor.getTrueName());
                previousNumView.setText(Util.toString(neighbor.getRank()));
            }
        } else {
            // A one-entry list shows the placeholder directly; findNeighborRank also returns null
            // in that case, so both branches lead to the same display.
            if (rankList.size() == 1) {
                nextNullImg.setVisibility(View.VISIBLE);
                nextBlockLayout.setVisibility(View.GONE);
                nextNameView.setText("后面没人啦");
                nextNameView.setTextColor(getResources().getColor(R.color.teacher_speak_theme_gray));
            } else {
                if (neighbor == null) {
                    nextNullImg.setVisibility(View.VISIBLE);
                    nextBlockLayout.setVisibility(View.GONE);
                    nextNameView.setText("后面没人啦");
                    nextNameView.setTextColor(getResources().getColor(R.color.teacher_speak_theme_gray));
                } else {
                    nextNullImg.setVisibility(View.GONE);
                    nextBlockLayout.setVisibility(View.VISIBLE);
                    nextNameView.setTextColor(nextNameColors);
                    imageLoader.displayImageDefault(nextHead, ResBox.getInstance().resourceUserHead(Util.toString(neighbor.getUserId())));
                    nextNameView.setText(neighbor.getTrueName());
                    nextNumView.setText(Util.toString(neighbor.getRank()));
                }
            }
        }
    }
    @Override
    public void showLoadError() {
        // Hides the list and switches the page state view to its error state; the state view's
        // refresh click then runs onRefresh.
        mRLVBehave.setVisibility(View.GONE);
        mStateView.showError();
    }

    @Override
    public void showEmpty() {
        mRLVBehave.stopRefresh();
        mRLVBehave.setVisibility(View.GONE);
        mStateView.showEmpty();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showLoadSuccess() {
        // No data is passed in here; the presenter supplies its stored list through
        // pushRankListToView, which calls showRankList.
        presenter.pushRankListToView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter; the presenter's network callbacks check getView()
        // for null before touching the view.
        presenter.detachView();
    }
}
