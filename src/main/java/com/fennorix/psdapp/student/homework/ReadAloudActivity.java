/*
 * Paged list of read-aloud articles with a category filter. Every load goes through
 * presenter.loadArticles(articleType, page, loadWay); the calls come from onCreate, the empty-view
 * retry, pull-to-refresh, a filter choice and loadMore. The presenter answers with
 * showReadAloudList to replace the rows or appendReadAloudList to add a page, and only the latter
 * advances pageIndex. articleType, pageIndex and loadWay are shared by all of these paths.
 * PlayerManager playback is paused, resumed and stopped with the activity's lifecycle and the back
 * key, and a like event marks matching rows as liked.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.enums.ReadAloudArticleType;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.ReadAloud;
import com.fennorix.psdapp.student.homework.presenter.ReadAloudPresenter;
import com.fennorix.psdapp.student.homework.view.ReadAloudFilterView;
import com.fennorix.psdapp.student.homework.viewinterface.ReadAloudView;

import java.util.ArrayList;
import java.util.List;

public class ReadAloudActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, ReadAloudView {

    @Bind(R.id.iv_filter)
    ImageView mIvFilter;
    @Bind(R.id.lv_read_aloud)
    RefreshListViewL mLvReadAloud;
    @Bind(R.id.ra_filter)
    ReadAloudFilterView mReadAloudFilterView;
    private ReadAloudAdapter adapter;
    /**
     * Handed to the adapter once at creation; later rows come in through adapter.setData and
     * addData.
     */
    private List<ReadAloud> readAloudList = new ArrayList<>();
    /**
     * null means no category filter; the "all" radio button sets it back to null.
     */
    private ReadAloudArticleType articleType = null;
    /**
     * Starts at 1. It is reset to 1 on refresh and on a filter change, and raised by one each time
     * a further page has been added to the list.
     */
    private int pageIndex = 1;
    /**
     * Mode of the latest request, passed to the presenter along with it.
     */
    private LoadWay loadWay = LoadWay.LOAD_ALL;
    private ReadAloudPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FDFFE3));
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        setContentView(R.layout.activity_read_aloud);
        // Views are bound here before any of the fields below are used.
        bindViews(this);
        adapter = new ReadAloudAdapter(this, readAloudList);
        adapter.setRequestAudioFocus(this);
        presenter = new ReadAloudPresenter(this);
        EmptyDataView loadView = (EmptyDataView) this.findViewById(R.id.load_view);
        loadView.setBindView(mLvReadAloud);
        // The retry forces LOAD_ALL but keeps the current pageIndex. After two appended pages, for
        // example, it asks for page 2.
        loadView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
            }
        });
        setLoadingViews(loadView, mLvReadAloud);
        mLvReadAloud.setOnRefresh(this);
        mLvReadAloud.setOnLoadMoreListener(this);
        mLvReadAloud.setLoadMoreColor(R.color.reading_bg);
        mLvReadAloud.setAdapter(adapter);
        mIvFilter.setOnClickListener(this);
        // The first request is page 1 with no category filter, in LOAD_ALL mode.
        presenter.loadArticles(articleType, pageIndex, loadWay);
        mReadAloudFilterView.setmReadAloudListener(new ReadAloudFilterView.ReadAloudListener() {
            @Override
            public void onFilterChecked(int radioButtonId) {
                // An id not listed here leaves articleType as it was, but the reload below still
                // runs.
                switch (radioButtonId) {
                    case R.id.radio_btn_all:
                        articleType = null;
                        break;
                    case R.id.radio_btn_kepu:
                        articleType = ReadAloudArticleType.ARTICLE_KEPU;
                        break;
                    case R.id.radio_btn_manbu:
                        articleType = ReadAloudArticleType.ARTICLE_MANBU;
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
                }
                // Any filter choice restarts from page 1, replacing the list, and then hides the
                // panel.
                pageIndex = 1;
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
                mReadAloudFilterView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter icon toggles the panel between visible and gone.
                if (mReadAloudFilterView.getVisibility() == View.VISIBLE) {
                    mReadAloudFilterView.setVisibility(View.GONE);
                } else {
                    mReadAloudFilterView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void showReadAloudList(List<ReadAloud> data) {
        // Stops the refresh indicator, then replaces all rows with the new first page.
        mLvReadAloud.stopRefresh();
        adapter.setData(data);
    }

    @Override
    public void appendReadAloudList(List<ReadAloud> data) {
        mLvReadAloud.stopLoadMore();
        // pageIndex counts pages actually shown. It starts at 1; loadMore asks for 2, and once
        // that page is appended pageIndex becomes 2, so the next request is 3.
        pageIndex++;
        adapter.addData(data);
    }

    @Override
    public void back(View v) {
        // Playback is stopped after the base back handling runs.
        super.back(v);
        PlayerManager.getInstance().stop();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1 in LOAD_ALL mode with the current category.
        loadWay = LoadWay.LOAD_ALL;
        pageIndex = 1;
        presenter.loadArticles(articleType, pageIndex, loadWay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused while the screen is hidden and resumed in onResume.
        PlayerManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getInstance().resume();
    }

    @Override
    public void loadMore() {
        // When the presenter reports no more pages, nothing is requested. The footer is closed and
        // a toast says there are no more articles.
        loadWay = LoadWay.LOAD_MORE;
        if (!presenter.isHasMore()) {
            mLvReadAloud.stopLoadMore();
            showToast("没有更多的文章啦");
        } else {
            // Asks for the page after the last one shown; pageIndex itself changes only when
            // appendReadAloudList runs.
            presenter.loadArticles(articleType, pageIndex + 1, loadWay);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Event 12037 is posted on the default bus each time the activity stops.
        EduEvent eduEvent = new EduEvent(12037);
        EventBus.getDefault().post(eduEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().stop();
    }

    public void onEventMainThread(EduEvent eduEvent) {
        // Only events of type 12067 are handled, and only when the adapter has rows. Each article
        // whose id, as text, equals the event's data is marked liked. All matches are marked, then
        // the list is redrawn once.
        if (eduEvent.getType() == 12067 && adapter != null && !Util.isEmpty(adapter.getData())) {
            for (ReadAloud readAloud : adapter.getData()) {
                if (String.valueOf(readAloud.getArticleId()).equals(eduEvent.getData())) {
                    readAloud.setLike(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key stops playback, then falls through to the default key handling.
            PlayerManager.getInstance().stop();
        }
        return super.onKeyDown(keyCode, event);
    }
}
