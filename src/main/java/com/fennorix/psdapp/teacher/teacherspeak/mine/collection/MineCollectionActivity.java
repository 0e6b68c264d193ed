/*
 * Shows the user's collected posts as a paged list: onCreate wires the adapter and listeners and
 * asks the presenter for the first page, and the presenter answers through showPosts,
 * stopRefreshing and getLoadWay. mLoadingPage records the page requested, and mCurrPage moves to
 * it only when posts arrive, so a failed or empty load-more leaves the page unchanged and the next
 * scroll asks for the same page again. onEventMainThread takes article-info events and updates or
 * removes the matching items in the adapter.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.ChoiceTopicListAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.BaseReportActivity;

import java.util.List;

public class MineCollectionActivity extends BaseReportActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, ChoiceTopicListAdapter.ChoiceTopicAdapterCallBack, MineCollectionView {
    private MineCollectionPresenter mPresenter;
    @Bind(R.id.rl_topic)
    RefreshListViewL mRlChoice;
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyDataView;
    private ChoiceTopicListAdapter mAdapter;
    /**
     * Starts as LOAD_ALL; onRefresh switches it to REFRESH, and the presenter reads it through
     * getLoadWay to decide whether a failed request shows a toast.
     */
    private LoadWay mLoadWay = LoadWay.LOAD_ALL;
    private LoaderImage mImageLoader;
    /**
     * Last page whose posts were actually shown; onLoadMore derives the next request from it.
     */
    private int mCurrPage = 1;
    /**
     * Page of the request in flight; mCurrPage takes it only once its posts arrive.
     */
    private int mLoadingPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        mImageLoader = new LoaderImage(this);
        mImageLoader.setDisplayType(LoaderImage.DEFAULT_TYPE);
        mPresenter = new MineCollectionPresenter(this);
        mAdapter = new ChoiceTopicListAdapter(this, null);
        mAdapter.setCallBack(this);
        mRlChoice.setAdapter(mAdapter);
        mRlChoice.setOnRefresh(this);
        mRlChoice.setOnLoadMoreListener(this);

        setLoadingViews(mEmptyDataView, mRlChoice);
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view repeats the current page as a full load, and resets
                // mLoadingPage so showPosts treats the result as that same page.
                mLoadWay = LoadWay.LOAD_ALL;
                mLoadingPage = mCurrPage;
                showLoading();
                mPresenter.loadCollectionPage(mCurrPage);
            }
        });
        showLoading();
        mPresenter.loadCollectionPage(mCurrPage);
    }

    @Override
    public void showPosts(List<HotPosts> hotPosts) {
        // Null means the presenter found no posts: on the first page the empty view appears, while
        // on a later page the list already shown stays visible.
        if (hotPosts == null) {
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            if (mLoadingPage == 1) {
                showEmptyView();
            } else {
                showContentView();
            }
        } else {
            // The requested page becomes current only here; for example, once page 2 arrives,
            // mCurrPage is 2 and the next onLoadMore asks for 3.
            mCurrPage = mLoadingPage;
            // Page 1 (first load, refresh or retry) replaces the adapter data, and any higher page
            // is appended to it.
            if (mCurrPage == 1) {
                mAdapter.setData(hotPosts);
            } else {
                mAdapter.addData(hotPosts);
            }
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            showContentView();
        }
    }

    public void onEventMainThread(EduEvent event) {
        if (mAdapter == null) return;
        if (event.getPayload() == null) return;
        // The payload must be a TeacherTalkArticleInfo; any other type makes this cast throw.
        TeacherTalkArticleInfo info = (TeacherTalkArticleInfo) event.getPayload();
        // Only a payload with isFavorite 0 and code 12073 goes to refreshIfSelected, after which
        // an emptied adapter switches to the empty view; every other event goes to
        // updateArticleInfo.
        if (info.getIsFavorite() == 0 && event.getCode() == 12073) {
            mAdapter.refreshIfSelected(info);
            if (mAdapter.getData().size() == 0)
                showEmptyView();
        } else {
            mAdapter.updateArticleInfo(info);
        }
    }

    @Override
    public void stopRefreshing() {
        mRlChoice.stopRefresh();
        mRlChoice.onLoadMoreComplete();
    }

    @Override
    public LoadWay getLoadWay() {
        return mLoadWay;
    }

    @Override
    public void onRefresh() {
        // Both page counters go back to 1, so the result replaces the list instead of extending
        // it.
        mLoadWay = LoadWay.REFRESH;
        mCurrPage = 1;
        mLoadingPage = 1;
        mPresenter.loadCollectionPage(mCurrPage);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested, so showPosts sees a page above 1 and appends; the page
        // advances only when its posts arrive.
        mLoadingPage = mCurrPage + 1;
        mPresenter.loadCollectionPage(mLoadingPage);
    }

    @Override
    public void onMoreClick() {
        showPostMenu(mAdapter.getSelectedPost());
    }

    @Override
    public void onPostClick(HotPosts topic) {
        Intent intent = new Intent(MineCollectionActivity.this, TeacherTalkArticleInfoActivity.class);
        // The detail screen receives the post id together with the tag "MineCollection" under the
        // key intentType.
        intent.putExtra("intentType", "MineCollection");
        intent.putExtra("postId", topic.getPostId());
        startActivity(intent);
    }

    @Override
    public void reloadPosts() {
        mAdapter.refreshSelected();
    }
}
