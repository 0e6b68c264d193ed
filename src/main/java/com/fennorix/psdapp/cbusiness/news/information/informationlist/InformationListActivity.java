package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfo;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.readaloud.LoadWay;
import com.fennorix.psdapp.student.receiver.BhMsgUnreadDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a banner header, a horizontal hot-topic row and a paged news list. Post delete and
 * report handling come from BaseReportActivity.
 */
public class InformationListActivity extends BaseReportActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, BannerLayout.Adapter, BannerLayout.OnItemClickListener,
        HomeNewsListAdapter.ChoiceTopicAdapterCallBack, InformationListView {

    @BindView(R.id.title)
    NavigationTitleBar    mTitle;
    @BindView(R.id.tv_unread_mesage)
    TextView              mTvUnread;
    @BindView(R.id.rl_topic)
    RefreshListViewL      mRlChoice;
    @BindView(R.id.page_state)
    PageStateView          mPageState;

    private RecyclerView            topicList;
    private HomeNewsListAdapter     newsAdapter;
    private ChoiceTopicAdapter      topicAdapter;
    private BannerLayout            bannerLayout;
    /**
     * Returned to the presenter through getLoadWay: LOAD_ALL for the first load and the page-state
     * retry, REFRESH for pull-to-refresh.
     */
    private LoadWay                 loadWay         = LoadWay.LOAD_ALL;
    /**
     * Set by onNoMoreData and cleared only by pull-to-refresh. While true, load-more sends no
     * request.
     */
    private boolean                 noMoreData      = false;
    private InformationListPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar styling errors are caught and printed so they cannot stop onCreate.
        try {
            //背景白色
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views and adapters must exist before initPresenter starts the first load, because its
        // callbacks fill them.
        setContentView(R.layout.activity_information_list);
        initView();
        initPresenter();
        initListeners();
    }

    private void initView() {
        initHeader();
        // Starts with null data; rows arrive through showNews and appendNews.
        newsAdapter = new HomeNewsListAdapter(this, null);
        mRlChoice.setAdapter(newsAdapter);
        // The badge reflects the stored unread state for type 13. It is re-checked on event 12081.
        if (BhMsgUnreadDbUtil.hasUnreadByType(BhMsgUnreadDbUtil.TYPE_COMMENT)) {
            mTvUnread.setVisibility(View.VISIBLE);
        } else {
            mTvUnread.setVisibility(View.GONE);
        }
    }

    public void initHeader() {
        View headerView = View.inflate(this, R.layout.information_list_header, null);
        bannerLayout = (BannerLayout) headerView.findViewById(R.id.banner_home_ad);
        // banner 高度为屏幕宽度的 7/16
        float screenWidth = ScreenUtils.getScreenWidth(this) / 16f * 7f;
        bannerLayout.getLayoutParams().height = (int) screenWidth;
        topicList = (RecyclerView) headerView.findViewById(R.id.rv_topic);
        mRlChoice.setHeadeView(headerView);
        bannerLayout.requestLayout();
        bannerLayout.setOnItemClickListener(this);
        bannerLayout.setAdapter(this);
        initTopicList();
    }

    public void initTopicList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicList.setLayoutManager(linearLayoutManager);
        topicAdapter = new ChoiceTopicAdapter(this, null);
        topicList.setAdapter(topicAdapter);
    }

    private void initPresenter() {
        presenter = new InformationListPresenter(this);
        // The first load passes "refresh" while loadWay is still LOAD_ALL.
        presenter.loadInformationList("refresh");
    }

    private void initListeners() {
        mRlChoice.setOnRefresh(this);
        mRlChoice.setOnLoadMoreListener(this);
        newsAdapter.setCallBack(this);
        //信息的点击跳转
        mTitle.setRightOnClickListener(new NavigationTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                startActivityByClass(MineCommentActivity.class);
                // Clears the stored unread state for type 13 after starting the message screen.
                BhMsgUnreadDbUtil.clearUnreadByType(BhMsgUnreadDbUtil.TYPE_COMMENT);
            }
        });
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadInformationList("refresh");
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets the end-of-data flag so paging can resume.
        loadWay = LoadWay.REFRESH;
        noMoreData = false;
        presenter.loadInformationList("refresh");
    }

    @Override
    public void onLoadMore() {
        // The load-more indicator is completed straight away in both branches, without waiting for
        // the request to finish.
        if (noMoreData) {
            mRlChoice.onLoadMoreComplete();
        } else {
            presenter.loadInformationList("load");
            mRlChoice.onLoadMoreComplete();
        }
    }

    /**
     * 显示banner图
     */
    @Override
    public void showBannerImage(BannerLayout banner, View itemView, Object model, int position) {
        ImageLoader.getInstance().displayImage(String.valueOf(model), (ImageView) itemView, LoaderImage
                .roundedOptions);
    }

    @Override
    public void onBannerClick(BannerLayout banner, View itemView, Object model, int position) {
        // Only positions within getTopPosts() open a post, so the placeholder banner or a stale
        // position does nothing.
        if (presenter.getTopPosts().size() == 0 ||
                position >= presenter.getTopPosts().size()) {
            return;
        }
        Intent intent = new Intent(InformationListActivity.this, ArticleInfoActivity.class);
        intent.putExtra("postId", presenter.getTopPosts().get(position).getPostId());
        startActivityForResult(intent, 111);
    }

    /**
     * 设置banner图能够可以自动播放
     */
    @Override
    public void setBannerAutoPlay(boolean isTrue) {
        bannerLayout.setAutoPlayAble(isTrue);
    }

    @Override
    public void showAdError() {
        mRlChoice.stopRefresh();
    }

    @Override
    public LoadWay getLoadWay() {
        return loadWay;
    }

    @Override
    public void onInformationClick(Information news) {
        Intent intent = new Intent(this, ArticleInfoActivity.class);
        intent.putExtra("postId", news.getPostId());
        startActivity(intent);
    }

    //删除
    @Override
    public void loadData() {
        // Called by BaseReportActivity after a successful delete; removes the last clicked row.
        newsAdapter.refreshClicked();
    }

    //信息接口
    public void onEventMainThread(EduEvent event) {
        // Code 12081 re-checks the unread badge. Any event with a payload then updates the list,
        // whatever its code.
        if (event.getCode() == 12081) {
            Log.d("接收到消息11", "接收消息");
            if (mTvUnread != null) {
                if (BhMsgUnreadDbUtil.hasUnreadByType(BhMsgUnreadDbUtil.TYPE_COMMENT)) {
                    mTvUnread.setVisibility(View.VISIBLE);
                } else {
                    mTvUnread.setVisibility(View.GONE);
                }
            }
        }
        if (newsAdapter == null) {
            return;
        }
        if (event.getPayload() == null) {
            return;
        }
        // The payload is cast to ArticleInfo, so any other payload type fails here.
        ArticleInfo articleInfo = (ArticleInfo) event.getPayload();
        if (articleInfo.isDeleteReturn()) {
            newsAdapter.refreshClicked();
        } else {
            newsAdapter.updateCounts((ArticleInfo) event.getPayload());
        }
    }

    @Override
    public void showRefreshLoading() {
        mPageState.showError();
    }

    @Override
    public void showRefreshError() {
        mPageState.showEmpty();
    }

    @Override
    public void showLoadMoreLoading() {
        mPageState.showError();
    }

    @Override
    public void showLoadMoreError() {
        mPageState.showEmpty();
    }


    @Override
    public void showNews(List<Information> news) {
        mPageState.showSuccess();
        newsAdapter.setData(news);
    }

    @Override
    public void appendNews(List<Information> news) {
        mPageState.showSuccess();
        newsAdapter.addData(news);
    }

    @Override
    public void onEmptyResult() {
    }

    @Override
    public void onNoMoreData() {
        showToast2("没有更多资讯了呦！");
        // Stops onLoadMore from calling the presenter until the next pull-to-refresh.
        noMoreData = true;
    }

    @Override
    public void showHotTopics(List<HotTopic> hotTopcis) {
        topicAdapter.setTopics(hotTopcis);
    }

    @Override
    public void showBanners(List<TopPosts> banners) {
        List<String> urls = new ArrayList<>();
        // URLs keep the order of banners. onBannerClick uses the same position to index
        // presenter.getTopPosts().
        for (TopPosts topPosts : banners) {
            urls.add(topPosts.getImageUrl());
        }
        if (urls.size() == 0) {
            // With no banners, a local asset image is shown so the banner is never empty.
            urls.add("file:///android_asset/image/banner5.jpg");
        }
        bannerLayout.setData(urls, null);
        mRlChoice.stopRefresh();
        mPageState.showSuccess();
    }


}
