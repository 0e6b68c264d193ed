/*
 * Shows a paged, ranked list of class members with their break-level and correct-answer counts,
 * and lets the user like a listed entry. onCreate reads the class id, starts the first load
 * through PkContributePresenter and wires pull-to-refresh, load-more and the error page's retry to
 * that same presenter call with "refreshdata" or "loadmore". The presenter answers through the
 * PkContributeView callbacks below. Each callback switches the page-state view and stops the
 * list's refresh or load-more indicator, then replaces or appends adapter rows. Like state comes
 * from TagsUtil, which is loaded on create, read by the presenter and adapter, and saved in
 * onDestroy.
 */
package com.fennorix.psdapp.student.pk.contribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.TabEntity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

public class PkContributeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, PkContributeView{

    private PkContributeAdapter adapter;
    @BindView(R.id.tl_title)
    ActivityTitleLayout mTitle;
    @BindView(R.id.stl_type_select)
    CommonTabLayout mTypeTab;
    @BindView(R.id.lv_student)
    RefreshListViewL mLvStudent;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    private PkContributePresenter presenter;
    /**
     * Class id from the launching intent's "classId" extra, passed unchanged to every load; it is
     * null if the extra was not supplied.
     */
    private String classId;

    //类型切换tab
    private String[] tabTitles = {"全校排名", "个人贡献"};
    /**
     * Read in parallel with tabTitles by index: initTabs loops up to tabTitles.length, so this
     * array must be at least as long.
     */
    private int[] tabIcons = {R.drawable.addcamera, R.drawable.addcamera};
    /**
     * Filled by initTabs, which only appends, so calling initTabs a second time would add a second
     * set of tabs.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_contribute);
        // initData must run before initListeners, because the refresh, load-more and retry
        // callbacks all use the presenter it creates.
        initData();
        initTitle();
        initListeners();
    }

    private void initData() {
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        // Loads like tags for the current user under tag type 1003, the same type the presenter's
        // getTagUsers and the adapter's praiseUser2 use, so already-liked entries can be marked.
        TagsUtil.getInstance().loadTags(Token.getMainUserId(),1003);
        presenter = new PkContributePresenter(PkContributeActivity.this,this);
        presenter.loadContributes(classId,"refreshdata");
        // The adapter starts with no list; the first showRefreshData call supplies its rows
        // through setData.
        adapter = new PkContributeAdapter(PkContributeActivity.this,null);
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
        mTypeTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Routes all three reload triggers to the presenter: pull-to-refresh and the error page's
     * retry request page 1, while load-more requests the next page.
     */
    private void initListeners() {
        mLvStudent.setOnLoadMoreListener(this);
        mLvStudent.setOnRefresh(this);
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadContributes(classId,"refreshdata");
            }

            @Override
            public void onSkip() {
            }
        });
    }


    @Override
    public void onRefresh() {
        presenter.loadContributes(classId,"refreshdata");
    }

    @Override
    public void onLoadMore() {
        presenter.loadContributes(classId,"loadmore");
    }

    /**
     * Replaces every row, so the rank numbers that convert derives from list position restart at
     * the top after a refresh.
     */
    @Override
    public void showRefreshData(List<PkContribute> list) {
        mStateView.showSuccess();
        mLvStudent.stopRefresh();
        adapter.setData(list);
    }

    /**
     * Appends rows, so ranks continue from the existing rows: if the first page held 10 rows, the
     * first appended row shows rank 11.
     */
    @Override
    public void showLoadMoreData(List<PkContribute> list) {
        mStateView.showSuccess();
        mLvStudent.onLoadMoreComplete();
        adapter.addData(list);
    }

    /**
     * The error page replaces the list, and its retry button starts a fresh page-1 load.
     */
    @Override
    public void showRefreshFail() {
        mStateView.showError();
        mLvStudent.stopRefresh();
    }

    /**
     * A load-more failure keeps the rows already shown and only shows a toast; the presenter steps
     * its page number back after this call.
     */
    @Override
    public void showLoadMoreFail() {
        showToast2("班班不小心把数据弄丢了呦！");
        mLvStudent.onLoadMoreComplete();
    }

    @Override
    public void showNoMoreData() {
        showToast2("没有新的数据呦！");
        mLvStudent.onLoadMoreComplete();
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        mLvStudent.stopRefresh();
    }

    /**
     * Called by the presenter when each refresh request starts, and shows the loading state.
     */
    @Override
    public void showAdError() {
        mStateView.showLoading();
    }

    /**
     * Binds one row per entry from item_pk_person_contribution. It is an inner class, so its like
     * callbacks can call the activity's showToast2.
     */
    class PkContributeAdapter extends MCommonAdapter<PkContribute>{

        PkContributeAdapter( Context context,  List<PkContribute> data) {
            super(context, data, R.layout.item_pk_person_contribution);
        }

        @Override
        public void convert(MCommonViewHolder holder, final PkContribute contribute) {
            TextView rankingOut = (TextView) holder.getView(R.id.tv_practice_my_ranking);
            ImageView rankingImage = (ImageView) holder.getView(R.id.iv_my_ranking);
            // Rank comes from list position. Positions 0, 1 and 2 get medal images, and later
            // positions show position plus one as text, so position 3 shows "4".
            int index = getCurrentPosition();
            // This default serves position 2, which no switch case matches.
            int resourceId = R.drawable.icon_practice_rank_three;
            if (index > 2) {
                index++;
                rankingOut.setText(index + "");
                rankingOut.setVisibility(View.VISIBLE);
                rankingImage.setVisibility(View.INVISIBLE);
            } else{
                switch (index) {
                    case 0:
                        resourceId = R.drawable.icon_practice_rank_one;
                        rankingImage.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        resourceId = R.drawable.icon_practice_rank_two;
                        break;
                }
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setBackgroundResource(resourceId);
                // In medal rows the text is removed from the layout, while in text rows the image
                // is only INVISIBLE and keeps its space.
                rankingOut.setVisibility(View.GONE);
            }
            ImageView itemImageMe = (ImageView) holder.getView(R.id.iv_my);
            String myId = Token.getMainUserId();// 获取我的id
            // The numeric userId is turned into a string to compare it with the stored main user
            // id; only the current user's own row shows the iv_my marker.
            String theirId = contribute.getUserId() + "";
            if (myId.equals(theirId)) {// 如果是我
                itemImageMe.setVisibility(View.VISIBLE);
            } else {
                itemImageMe.setVisibility(View.GONE);
            }
            TextView nameTv = (TextView) holder.getView(R.id.tv_practice_my_name);
            nameTv.setText(contribute.getTrueName());
            TextView guanTv = (TextView) holder.getView(R.id.tv_guan_count);
            TextView tiTv = (TextView)holder.getView(R.id.tv_ti_count);
            guanTv.setText(String.valueOf(contribute.getBreakLevel()));
            tiTv.setText(String.valueOf(contribute.getRightSum()));
            RoundImageView ivHead = (RoundImageView)holder.getView(R.id.iv_practice_my_head);
            // Avatar URL is built from the entry's user id and loaded with the shared user-head
            // display options.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(contribute.getUserId())),ivHead,LoaderImage.userHeadOptions);
            final SparkButton btnSpark = (SparkButton)holder.getView(R.id.btn_spark);
            // Rows are recycled, so the checked and enabled state is set on every bind; an entry
            // already liked gets a disabled button.
            btnSpark.setChecked(contribute.isSpark());
            if (contribute.isSpark()) {
                btnSpark.setEnabled(false);
            } else {
                btnSpark.setEnabled(true);
            }
            btnSpark.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                    // Acts only for entries not yet liked. The button is disabled at once and
                    // stays disabled after success, because the next bind sees isSpark true.
                    if (!contribute.isSpark()) {
                        btnSpark.setEnabled(false);
                        TagsUtil.getInstance().praiseUser2(getContext(),Token.getMainUserId(),String.valueOf(contribute.getUserId()),1003,new TagsUtil.TagsListener() {
                            @Override
                            public void onFailure(String message) {
                                // Failure clears the like and redraws the list; with isSpark
                                // false, the rebind enables the button again so the user can
                                // retry.
                                Toast.makeText(getContext(),"点赞失败，请重试",Toast.LENGTH_SHORT).show();
                                contribute.setSpark(false);
                                btnSpark.setChecked(false);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccess() {
                                // Success records the like on the entry itself, so later rebinds
                                // of this row keep the button checked and disabled.
                                contribute.setSpark(true);
                                btnSpark.setChecked(true);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onMessage(String message) {
                                showToast2(message);
                                // Offline the request is not sent, so the button is enabled again.
                                btnSpark.setEnabled(true);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the TagsUtil like tags for the current user when the screen is destroyed.
        TagsUtil.getInstance().saveTags(Token.getMainUserId());
    }
}
