/*
 * Shows a paged contribution ranking of the students in the class whose id comes with the intent,
 * with a like button on each row. The presenter loads in two modes: "refreshdata" replaces the
 * list and "loadmore" appends to it. It answers through PkContributeView callbacks that update
 * mStateView and end the list's refresh or load-more indicator. LikeHelper is set up for the main
 * user in onCreate and released for the same user in onDestroy, and each row's like goes through
 * it. ContributeAdapter renders rank badges, a marker for the current user and the like state
 * stored on each PkContribute item.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.b;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.clazz.PkContributeView;
import com.fennorix.psdapp.bean.clazz.PkContribute;
import com.fennorix.psdapp.bean.common.TabEntity;
import com.fennorix.psdapp.common.like.LikeHelper;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.clazz.PkContributePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.like.SparkButton;
import com.fennorix.psdapp.ui.view.like.SparkEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * PK->贡献值界面
 */
public class PkContributeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PkContributeView, LoadMoreListView.OnLoadMoreListener {
    @Bind(R.id.tl_title)
    ActivityTitleLayout mTitle;
    @Bind(R.id.stl_type_select)
    CommonTabLayout mTypeTab;
    @Bind(R.id.lv_student)
    RefreshListViewL mLvStudent;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    /**
     * tabTitles and tabIcons are parallel arrays; initTabs indexes tabIcons by each title's
     * position, so both must keep the same length.
     */
    private String[] tabTitles = {"全校排名", "个人贡献"};
    private int[] tabIcons = {
            R.drawable.addcamera,
            R.drawable.addcamera
    };
    /**
     * initTabs appends to this list on each call, so calling it twice would duplicate the tabs.
     */
    private ArrayList<com.flyco.tablayout.a.a> tabEntities = new ArrayList<>();
    private PkContributePresenter presenter;
    private ContributeAdapter adapter;
    /**
     * Read once from the intent and reused for every refresh, retry and load-more request.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_contribute);
        onPracticeClick();
        initTitle();
        initListeners();
    }

    private void onPracticeClick() {
        // The first load starts here, before initListeners attaches the list and retry handlers;
        // the adapter is created without a list and receives rows through setData.
        classId = getIntent().getStringExtra("classId");
        LikeHelper.getInstance().init(Token.getMainUserId(), 1003);
        presenter = new PkContributePresenter(this, this);
        presenter.loadData(classId, "refreshdata");
        adapter = new ContributeAdapter(this, null);
        mLvStudent.setAdapter(adapter);
    }

    private void initTitle() {
        mTitle.setTitle("闯关&PK");
        initTabs();
    }

    public void initTabs() {
        mTypeTab = (CommonTabLayout) findViewById(R.id.stl_type_select);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIcons[i], tabIcons[i]));
        }
        mTypeTab.setTabData(tabEntities);
        mTypeTab.setOnTabSelectListener(new b() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });
    }

    private void initListeners() {
        mLvStudent.setOnLoadMoreListener(this);
        mLvStudent.setOnRefresh(this);
        // Retry reloads in refresh mode, so it replaces whatever the list was showing.
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadData(classId, "refreshdata");
            }
        });
    }

    @Override
    public void onRefresh() {
        presenter.loadData(classId, "refreshdata");
    }

    @Override
    public void onLoadMore() {
        presenter.loadData(classId, "loadmore");
    }

    /**
     * A refresh page replaces the adapter's data, and the state view is reset to success because
     * an earlier error or empty result may still be showing.
     */
    @Override
    public void onDataRefreshed(List<PkContribute> list) {
        mStateView.showSuccess();
        mLvStudent.finishRefresh();
        adapter.setData(list);
    }

    /**
     * A load-more page is appended after the rows already shown.
     */
    @Override
    public void onDataLoadedMore(List<PkContribute> list) {
        mStateView.showSuccess();
        mLvStudent.finishLoadMore();
        adapter.addData(list);
    }

    @Override
    public void onRefreshFailed() {
        mStateView.showError();
        mLvStudent.finishRefresh();
    }

    /**
     * A failed load-more keeps the existing rows and only shows a toast, whereas a failed refresh
     * switches the page to the error state.
     */
    @Override
    public void onLoadMoreFailed() {
        showToast("班班不小心把数据弄丢了呦！");
        mLvStudent.finishLoadMore();
    }

    @Override
    public void onNoMoreData() {
        showToast("没有新的数据呦！");
        mLvStudent.finishLoadMore();
    }

    @Override
    public void onEmptyData() {
        mStateView.showEmpty();
        mLvStudent.finishRefresh();
    }

    @Override
    public void onLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LikeHelper.getInstance().release(Token.getMainUserId());
    }

    /**
     * Each row is rebound from its item every time, so every branch sets both rank views'
     * visibility and the like button's checked and enabled state; this stops a reused row view
     * from keeping the previous item's state.
     */
    class ContributeAdapter extends CommonAdapter<PkContribute> {

        public ContributeAdapter(Context context, List<PkContribute> list) {
            super(context, list, R.layout.item_pk_person_contribution);
        }

        @Override
        public void convert(ViewHolder holder, final PkContribute item) {
            int drawable = R.drawable.icon_practice_rank_three;
            TextView tvMyRank = (TextView) holder.getView(R.id.tv_practice_my_ranking);
            ImageView imgRank = (ImageView) holder.getView(R.id.iv_my_ranking);
            // Rank comes from the row position: position 0 and 1 get the first and second badges,
            // position 2 keeps the default third badge, and from position 3 on the text position +
            // 1 is shown instead (position 4 shows 5).
            int ranking = getCurrentPosition();
            if (ranking > 2) {
                tvMyRank.setText((ranking + 1) + "");
                tvMyRank.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the badge's layout space while the number is shown.
                imgRank.setVisibility(View.INVISIBLE);
            } else {
                switch (ranking) {
                    case 0:
                        drawable = R.drawable.icon_practice_rank_one;
                        imgRank.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        drawable = R.drawable.icon_practice_rank_two;
                        break;
                }
                imgRank.setVisibility(View.VISIBLE);
                imgRank.setBackgroundResource(drawable);
                tvMyRank.setVisibility(View.GONE);
            }
            ImageView meImg = (ImageView) holder.getView(R.id.iv_my);
            // Marks the current user's row by comparing the main user id with the item's user id
            // converted to a string.
            if (Token.getMainUserId().equals(String.valueOf(item.getUserId()))) {
                meImg.setVisibility(View.VISIBLE);
            } else {
                meImg.setVisibility(View.GONE);
            }
            TextView tvName = (TextView) holder.getView(R.id.tv_practice_my_name);
            tvName.setText(item.getTrueName());
            TextView tvGuan = (TextView) holder.getView(R.id.tv_guan_count);
            tvGuan.setText(String.valueOf(item.getBreakLevel()));
            TextView tvTi = (TextView) holder.getView(R.id.tv_ti_count);
            tvTi.setText(String.valueOf(item.getRightSum()));
            RoundImageView head = (RoundImageView) holder.getView(R.id.iv_practice_my_head);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getUserId())), head, PointsRankFragment.displayOptions);
            final SparkButton sparkButton = (SparkButton) holder.getView(R.id.btn_spark);
            // An already liked row is shown checked and disabled so it cannot be liked again; rows
            // not yet liked are explicitly re-enabled.
            sparkButton.setChecked(item.isSpark());
            if (item.isSpark()) {
                sparkButton.setEnabled(false);
            } else {
                sparkButton.setEnabled(true);
            }
            sparkButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                    // The item's spark flag, not the button state, decides whether a like request
                    // is sent, so an item already liked never sends another.
                    if (!item.isSpark()) {
                        sparkButton.setEnabled(true);
                        LikeHelper.getInstance().like(getContext(), Token.getMainUserId(), String.valueOf(item.getUserId()), 1003, new LikeHelper.LikeCallback() {
                            @Override
                            public void onFailure(String str) {
                                Toast.makeText(getContext(), "点赞失败，请重试", Toast.LENGTH_SHORT).show();
                                // On failure the item and button go back to unliked and the list
                                // is redrawn, which re-enables the row for another try.
                                item.setSpark(false);
                                sparkButton.setChecked(false);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccess() {
                                // Success records the like on the item itself; the redraw then
                                // rebinds the row checked and disabled, and the state survives row
                                // reuse because it lives on the item.
                                item.setSpark(true);
                                sparkButton.setChecked(true);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onMessage(String msg) {
                                showToast(msg);
                            }
                        });
                    }
                }

                @Override
                public void onEventAnimationEnd(ImageView button, boolean buttonState) {

                }

                @Override
                public void onEventAnimationStart(ImageView button, boolean buttonState) {
                }
            });
        }
    }
}
