/*
 * Shows a class's popularity ranking by likes received: a podium of up to three users above a list
 * of every ranked user. The activity creates a ClassPopularityPresenter, which sends two
 * independent requests and calls back into the ClassPopularityView methods implemented here.
 * showTopList fills the podium and showRankList fills the list adapter. The page state view offers
 * a refresh that repeats both requests. Views reach the annotated fields through ButterKnife
 * binding.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 班级人气
 */
public class ClassPopularityActivity extends BaseActivity implements ClassPopularityView {

    @BindView(R.id.title)
    ActivityTitleLayout mTitle;//标题栏

    @BindView(R.id.lv_class_popular)
    ListView mLvClass;//班级人气榜单
    /**
     * List adapter, created empty and filled when the rank request succeeds.
     */
    private ClassPopularity adapter;

    @BindView(R.id.page_state_view)
    PageStateView mStateView;

    @BindView(R.id.ll_rank_container)
    LinearLayout mLlContainer;

    @BindView(R.id.ll_rank_first)
    LinearLayout mLlFirst;

    @BindView(R.id.ll_rank_second)
    LinearLayout mLlSecond;

    @BindView(R.id.ll_rank_third)
    LinearLayout mLlThird;

    @BindView(R.id.popular_first)
    ClassPopularityTopView mPopularFirst;

    @BindView(R.id.popular_second)
    ClassPopularityTopView mPopularSecond;

    @BindView(R.id.popular_third)
    ClassPopularityTopView mPopularThird;

    private ClassPopularityPresenter presenter;

    /**
     * Read from the launching intent's "classId" extra and sent with every request.
     */
    private String classId;//班级id

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_popularity);
        initView();
    }

    private void initView() {
        // The class id must be read before the presenter requests anything.
        classId = getIntent().getStringExtra("classId");
        presenter = new ClassPopularityPresenter(this,this);
        adapter = new ClassPopularity(this,null);
        mLvClass.setAdapter(adapter);

        // The two requests run independently, so their responses can arrive in either order.
        presenter.loadRank(classId);// 加载点赞数排名
        presenter.loadTopThree(classId);// 加载前3名数据

        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            // Retry repeats both requests, since either one may have failed.
            @Override
            public void onRefresh() {
                presenter.loadTopThree(classId);
                presenter.loadRank(classId);
            }
        });
    }


    /**
     *  获得点赞排名前三名的数据
     * @param data
     */
    @Override
    public void showTopList(List<PraiseTop> data) {
        // An empty or null list hides the whole podium with INVISIBLE, which keeps its space in
        // the layout.
        if (Util.isEmpty(data)) {
            mLlContainer.setVisibility(View.INVISIBLE);
        } else {
            mLlContainer.setVisibility(View.VISIBLE);
            // Each case shows one podium slot per user and hides the rest, passing ranks 1 to 3 in
            // list order. A list longer than three matches no case, so the slots keep whatever
            // they showed before.
            switch (data.size()) {
                case 1: //只有一个人
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.INVISIBLE);
                    mLlThird.setVisibility(View.INVISIBLE);
                    mPopularFirst.setPraise(1,data.get(0));
                    break;
                case 2: //有两个人
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.VISIBLE);
                    mLlThird.setVisibility(View.INVISIBLE);
                    mPopularFirst.setPraise(1,data.get(0));
                    mPopularSecond.setPraise(2,data.get(1));
                    break;
                case 3: // 有三个人
                    mLlFirst.setVisibility(View.VISIBLE);
                    mLlSecond.setVisibility(View.VISIBLE);
                    mLlThird.setVisibility(View.VISIBLE);
                    mPopularFirst.setPraise(1, data.get(0));
                    mPopularSecond.setPraise(2, data.get(1));
                    mPopularThird.setPraise(3, data.get(2));
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        // Hides the podium; the presenter calls this when the top-three request fails.
        mLlContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示点赞排名榜单
     * @param data
     */
    @Override
    public void showRankList(List<PraiseRank> data) {
         // On a successful list the title bar gets its coloured background and the page switches
         // to its content state before the data is set.
         mTitle.setViewBackground(Color.parseColor("#7c50fe"));
         mStateView.showSuccess();
         adapter.setData(data);
    }

    @Override
    public void hideLoading() {
        mStateView.showError();
    }

    @Override
    public void showError() {
        mStateView.showEmpty();
    }

    @Override
    public void showEmpty() {
        mStateView.showLoading();
    }

    /**
     * Binds one ranked user per row. The number shown is the rank carried in the data, not the row
     * position.
     */
    class ClassPopularity extends CommonAdapter<PraiseRank> {

        public ClassPopularity(Context context, List<PraiseRank> mDatas) {
            super(context, mDatas, R.layout.item_lv_class_popular);
        }

        @Override
        public void convert(int position, ViewHolder holder, PraiseRank data) {
            TextView popularPosition = holder.getView(R.id.tv_popular_position);
            ImageView ivHead = holder.getView(R.id.iv_popular_head);
            TextView popularName = holder.getView(R.id.tv_popular_name);
            TextView popularPraise = holder.getView(R.id.tv_popular_praise);

            popularPosition.setText(String.valueOf(data.getRank()));  // 设置名次
            // The avatar URL is built from the user id converted to a string.
            ImageLoader.getInstance()
                    .displayImage(
                            ResBox.getInstance().resourceUserHead(
                                    String.valueOf(data.getUserId())), ivHead, LoaderImage.userOptions);  // 设置学生头像
            if(! TextUtils.isEmpty(data.getTrueName())){
                popularName.setText(data.getTrueName());    // 设置学生姓名
            }
            popularPraise.setText(String.valueOf(data.getBePraisedNum())); // 设置点赞数量

        }
    }
}
