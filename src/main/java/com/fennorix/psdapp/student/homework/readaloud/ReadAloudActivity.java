/*
 * Screen that lists read-aloud articles with a type filter, pull-to-refresh and paging. onCreate
 * starts PlayerService, wires the adapter and the presenter, and requests page 1. setArticles
 * replaces the list on a first load or refresh, and addArticles appends a page. pageIndex, loadWay
 * and articleType are shared by the list callbacks, the filter and the page-state retry. A null
 * articleType means all types. Playback is stopped on back, on the back key and on destroy, and
 * EduEvent code 12067 marks an article as liked in the list.
 */
package com.fennorix.psdapp.student.homework.readaloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.lockscreenplayer.PlayerService;
import com.fennorix.psdapp.student.homework.view.ReadAloudFilterView;

import java.util.ArrayList;
import java.util.List;

//朗读文章
public class ReadAloudActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ReadAloudView, LoadMoreListView.OnLoadMoreListener {

    @BindView(R.id.iv_filter)
    ImageView iv_filter;
    @BindView(R.id.lv_read_aloud)
    RefreshListViewL mLvReadAloud;
    @BindView(R.id.ra_filter)
    ReadAloudFilterView mReadAloudFilterView;
    private ReadAloudAdapter adapter;
    /**
     * This list is handed to the adapter; later pages go through adapter.setItems and addItems.
     */
    private List<ReadAloud> articles = new ArrayList<>();
    private ReadAloudPresenter presenter;
    /**
     * Null asks for every type; the "all" radio button sets it back to null.
     */
    private ReadAloudArticleType articleType = null;//哪种文章类型
    /**
     * 1-based page number. It is reset to 1 on refresh and on a filter change, and incremented
     * only after a further page has been added to the list.
     */
    private int pageIndex = 1;  //页面索引
    /**
     * The mode sent with each request, set just before each call.
     */
    private LoadWay loadWay = LoadWay.LOAD_ALL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FDFFE3));
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        setContentView(R.layout.activity_read_aloud);
        // Started here and stopped in onDestroy.
        startService(new Intent(this, PlayerService.class));//启动服务
        initAudioManager(this);
        adapter = new ReadAloudAdapter(this, articles);
        adapter.setAudioFocus(this);
        presenter = new ReadAloudPresenter(this);

        PageStateView pageStateView = (PageStateView) findViewById(R.id.page_state);
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry keeps pageIndex as it stands, so after two pages have loaded it asks for
                // page 2 as LOAD_ALL.
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
            }

            @Override
            public void onSkip() {

            }
        });

        setPageStateView(pageStateView, mLvReadAloud);
        mLvReadAloud.setOnRefresh(this);
        mLvReadAloud.setOnLoadMoreListener(this);
        mLvReadAloud.setLoadMoreColor(R.color.reading_bg);
        mLvReadAloud.setAdapter(adapter);

        iv_filter.setOnClickListener(this);
        // The first request: no type filter, page 1, LOAD_ALL.
        presenter.loadArticles(articleType, pageIndex, loadWay);

        mReadAloudFilterView.setmReadAloudListener(new ReadAloudFilterView.ReadAloudListener() {
            @Override
            public void onFilterSelected(int checkIndex) {
                // An id not listed here leaves articleType as it was, but the list still reloads
                // from page 1.
                switch (checkIndex) {
                    case R.id.radio_btn_all:
                        articleType = null;
                        break;
                    case R.id.radio_btn_manbu:
                        articleType = ReadAloudArticleType.ARTICLE_MANBU;
                        break;
                    case R.id.radio_btn_kepu:
                        articleType = ReadAloudArticleType.ARTICLE_KEPU;
                        break;
                    case R.id.radio_btn_gushi:
                        articleType = ReadAloudArticleType.ARTICLE_GUSHI;
                        break;
                    case R.id.radio_btn_jingdian:
                        articleType = ReadAloudArticleType.ARTICLE_JINGDIAN;
                        break;
                    case R.id.radio_btn_bandu:
                        articleType = ReadAloudArticleType.ARTICE_BANDU;
                        break;
                    case R.id.radio_btn_gxsd:
                        articleType = ReadAloudArticleType.ARTICE_GXSD;
                        break;
                }
                pageIndex = 1;
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
                // The filter panel closes once a choice has triggered the reload.
                mReadAloudFilterView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter icon toggles the panel between shown and gone.
                if (mReadAloudFilterView.getVisibility() == View.VISIBLE)
                    mReadAloudFilterView.setVisibility(View.GONE);
                else
                    mReadAloudFilterView.setVisibility(View.VISIBLE);
                break;

        }
    }


    @Override
    public void setArticles(List<ReadAloud> articles) {
        // A full load leaves pageIndex alone; refresh and filter changes already reset it before
        // requesting.
        mLvReadAloud.stopRefresh();
        adapter.setItems(articles);
    }

    @Override
    public void addArticles(List<ReadAloud> articles) {
        mLvReadAloud.onLoadMoreComplete();
        // The index grows only once a page has arrived, so a failed load-more asks for the same
        // page again next time.
        pageIndex++;
        adapter.addItems(articles);
    }


    @Override
    public void back(View v) {
        super.back(v);
        PlayerManager.getInstance().stopAll();
    }

    @Override
    public void onRefresh() {
        loadWay = LoadWay.LOAD_ALL;
        pageIndex = 1;
        presenter.loadArticles(articleType, pageIndex, loadWay);
    }

    @Override
    public void onLoadMore() {
        // LOAD_MORE is set even when no request follows.
        loadWay = LoadWay.LOAD_MORE;
        // With nothing more, the footer is closed and a toast shown, and no request is made.
        if (!presenter.isHasMore()) {
            mLvReadAloud.onLoadMoreComplete();
            showToast2("没有更多的文章啦");
        } else {
            // Requests the page after the last one added; with pageIndex 1 it asks for page 2, and
            // addArticles then sets pageIndex to 2.
            presenter.loadArticles(articleType, pageIndex + 1, loadWay);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // EduEvent code 12037 is posted each time the screen stops.
        EduEvent escort = new EduEvent(12037);
        EventBus.getDefault().post(escort);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service started in onCreate is stopped, and all playback with it.
        stopService(new Intent(this, PlayerService.class));
        PlayerManager.getInstance().stopAll();
    }

    public void onEventMainThread(EduEvent event) {
        // The event text is compared with each article id as a string; matching items are only
        // ever set to liked, never unset, and the list is then redrawn.
        if (event.getCode() == 12067) {
            if (adapter != null && !Util.isEmpty(adapter.getItems())) {
                for (ReadAloud aloud : adapter.getItems()) {
                    if (String.valueOf(aloud.getArticleId()).equals(event.getText())) {
                        aloud.setLike(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 按下系统返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Playback stops on the back key, and the default key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlayerManager.getInstance().stopAll();
        }
        return super.onKeyDown(keyCode, event);
    }
}
