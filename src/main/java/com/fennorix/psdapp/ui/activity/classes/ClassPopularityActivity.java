/*
 * Shows a class's praise ranking: a podium of up to three top entries above a scrolling list of
 * ranked members. Both parts are loaded by ClassPopularityPresenter for the class id taken from
 * the intent extra "classId". initViews starts both loads and wires the retry button to repeat
 * them. The presenter calls back showTopRanks or hideTopRanks for the podium, and showRankList or
 * showError for the list. The @Bind fields are assigned by ClassPopularityActivity$$ViewBinder,
 * and RankAdapter turns each PraiseRank into one list row.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.clazz.ClassPopularityView;
import com.fennorix.psdapp.bean.clazz.PraiseRank;
import com.fennorix.psdapp.bean.clazz.PraiseTop;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.clazz.ClassPopularityPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.clazz.ClassPopularityTopView;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
 * 榜单
 */
public class ClassPopularityActivity extends BaseActivity implements ClassPopularityView {

    @Bind(R.id.title)
    ActivityTitleLayout mTitle;
    @Bind(R.id.lv_class_popular)
    ListView mLvClass;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.ll_rank_container)
    LinearLayout mLlContainer;
    @Bind(R.id.ll_rank_first)
    LinearLayout mLlFirst;
    @Bind(R.id.ll_rank_second)
    LinearLayout mLlSecond;
    @Bind(R.id.ll_rank_third)
    LinearLayout mLlThird;
    @Bind(R.id.popular_first)
    ClassPopularityTopView mPopularFirst;
    @Bind(R.id.popular_second)
    ClassPopularityTopView mPopularSecond;
    @Bind(R.id.popular_third)
    ClassPopularityTopView mPopularThird;

    private RankAdapter adapter;
    private ClassPopularityPresenter presenter;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_popularity);
        initViews();
    }

    private void initViews() {
        classId = getIntent().getStringExtra("classId");
        presenter = new ClassPopularityPresenter(this, this);
        // The adapter starts with no data; rows appear only when showRankList supplies them.
        adapter = new RankAdapter(this,null);
        mLvClass.setAdapter(adapter);
        // These are two separate requests for the same classId, and each part of the screen is
        // filled by its own callback.
        presenter.loadRankList(classId);
        presenter.loadTopRanks(classId);
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadTopRanks(classId);
                presenter.loadRankList(classId);
            }
        });
    }

    @Override
    public void showTopRanks(List<PraiseTop> rankTops) {
        // A null or empty list hides the whole podium with INVISIBLE, which keeps its space in the
        // layout.
        if(StringUtils.isEmpty(rankTops)){
            mLlContainer.setVisibility(View.INVISIBLE);
        }else{
            mLlContainer.setVisibility(View.VISIBLE);
            // Each slot is made visible only if an entry exists for it, and the others become
            // INVISIBLE. For example, two entries show first and second with ranks 1 and 2 and
            // hide third. Hidden slots keep the data they held before. A size above three matches
            // no case, so the container becomes visible while the slots keep their earlier
            // visibility and data.
            switch (rankTops.size()){
                case 3:
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.VISIBLE);
                    mLlThird.setVisibility(View.VISIBLE);
                    mPopularFirst.setData(1,rankTops.get(0));
                    mPopularSecond.setData(2,rankTops.get(1));
                    mPopularThird.setData(3,rankTops.get(2));
                    break;
                case 2:
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.VISIBLE);
                    mLlThird.setVisibility(View.INVISIBLE);
                    mPopularFirst.setData(1,rankTops.get(0));
                    mPopularSecond.setData(2,rankTops.get(1));
                    break;
                case 1:
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.INVISIBLE);
                    mLlThird.setVisibility(View.INVISIBLE);
                    mPopularFirst.setData(1, rankTops.get(0));
                    break;
            }
        }
    }

    @Override
    public void hideTopRanks() {
        mLlContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRankList(List<PraiseRank> ranks) {
        // The title background switches to the fixed color #7c50fe only once list data has
        // arrived.
        mTitle.setViewBackground(Color.parseColor("#7c50fe"));
        // Showing success here also clears an earlier error page after a retry succeeds.
        mStateView.showSuccess();
        adapter.setData(ranks);
    }

    @Override
    public void showError() {
        mStateView.showError();
        showMessage("班班不小心把数据弄丢了！");
    }

    @Override
    public void showLoading() {
        mStateView.showEmpty();
    }

    @Override
    public void showContent() {
        mStateView.showLoading();
    }

    class RankAdapter extends BaseListAdapter<PraiseRank>{
        public RankAdapter(Context context, List<PraiseRank> dataList) {
            super(context, dataList, R.layout.item_lv_class_popular);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, PraiseRank item) {
            TextView tvPosition = (TextView) holder.findView(R.id.tv_popular_position);
            ImageView ivHead =  (ImageView) holder.findView(R.id.iv_popular_head);
            TextView tvName =  (TextView) holder.findView(R.id.tv_popular_name);
            TextView tvPraise =  (TextView) holder.findView(R.id.tv_popular_praise);

            // 位置
            tvPosition.setText(String.valueOf(item.getRank()));
            // 头像
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getUserId())), ivHead, PointsRankFragment.displayOptions);

            // 昵称
            if(!TextUtils.isEmpty(item.getTrueName())) {
                tvName.setText(item.getTrueName());
            }
            //点赞数
            tvPraise.setText(String.valueOf(item.getBePraisedNum()));
        }
    }
}
