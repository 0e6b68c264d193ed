/*
 * Shows a paged list of posts with pull-to-refresh, load-more and an empty view for loading, empty
 * and error states. onCreateView wires the views and asks AttentionPresenter for page 1, and the
 * presenter answers through showPosts or stopLoading. The page and loadWay fields are shared by
 * the request paths and those callbacks. EduEvents carrying article data update or refresh the
 * selected list item.
 */
package com.fennorix.psdapp.teacher.teacherspeak.attention;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.teacher.teacherspeak.ChoiceTopicListAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.BaseReportFragment;

import java.util.List;

/**
 * 关注
 */
public class AttentionFragment extends BaseReportFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener,
        ChoiceTopicListAdapter.ChoiceTopicAdapterCallBack,
        AttentionView {
    @Bind(R.id.rl_topic)
    RefreshListViewL mRlChoice;

    //空视图
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyDataView;

    private ChoiceTopicListAdapter adapter;
    private AttentionPresenter presenter2;

    /**
     * LOAD_ALL for the first load and retries, REFRESH after a pull-to-refresh; the presenter
     * reads it to pick a toast or the load-fail view on failure, and onLoadMore leaves it
     * unchanged.
     */
    private LoadWay loadWay = LoadWay.LOAD_ALL;
    /**
     * One-based page; on page 1 showPosts replaces the adapter data, and on later pages it
     * appends.
     */
    private int page = 1;
    /**
     * True after a failed request, so the next load-more asks for the same page again.
     */
    private boolean loadFailed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus rejects a duplicate registration, and onCreateView can run again on the same
        // fragment instance while registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.fragment_teacher_speak_attention, container, false);

        ButterKnife.bind(this, view);

        presenter2 = new AttentionPresenter(this);

        adapter = new ChoiceTopicListAdapter(getActivity(), null);
        adapter.setCallBack(this);
        mRlChoice.setAdapter(adapter);
        mRlChoice.setOnRefresh(this);
        mRlChoice.setOnLoadMoreListener(this);
        setLoadingViews(mEmptyDataView, mRlChoice);
        // Retries the current page with LOAD_ALL, so another failure shows the load-fail view
        // rather than a toast.
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWay = LoadWay.LOAD_ALL;
                showLoading();
                presenter2.loadPosts(page);
            }
        });
        mEmptyDataView.setEmptyBtnRefresh(this);
        mEmptyDataView.setEmptyTvRefresh(this);
        showLoading();
        presenter2.loadPosts(page);
        return view;
    }

    @Override
    public void clearPosts() {
        adapter.refreshSelected();
    }

    /**
     * EventBus calls this on the main thread; events without a payload are ignored, and a payload
     * is read as TeacherTalkArticleInfo, whose isDeleteReturn flag chooses refreshSelected over
     * updateArticleInfo.
     */
    public void onEventMainThread(EduEvent eduEvent) {

        if (adapter != null && eduEvent.getPayload() != null) {
            TeacherTalkArticleInfo articleInfo = (TeacherTalkArticleInfo) eduEvent.getPayload();
            if (articleInfo.isDeleteReturn()) {
                adapter.refreshSelected();
            } else {
                adapter.updateArticleInfo(articleInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showPosts(List<HotPosts> posts) {
        // Any answer, even an empty one, clears the failure flag so the next load-more moves on.
        loadFailed = false;
        // Null means no posts came back: page 1 shows the empty view, while on a later page the
        // loaded items stay, e.g. an empty page 3 keeps pages 1 and 2.
        if (posts == null) {
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            if (page == 1) {
                showEmpty();
            } else {
                showContent();
            }
        } else {
            if (page == 1) {
                adapter.setData(posts);
            } else {
                adapter.addData(posts);
            }
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            showContent();
        }
    }

    @Override
    public void onFocusResult(long groupId, String focusType) {
    }
    @Override
    public void onFocusFail(String message) {

    }
    @Override
    public void showChannel(Channel channel) {

    }
    @Override
    public void stopLoading() {
        // Makes onLoadMore repeat the page: if page 3 fails, the next load-more requests page 3
        // again rather than 4.
        loadFailed = true;
        mRlChoice.stopRefresh();
        mRlChoice.onLoadMoreComplete();
    }

    @Override
    public LoadWay getLoadWay() {
        return loadWay;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes showPosts replace the list instead of appending.
        loadWay = LoadWay.REFRESH;
        page = 1;
        presenter2.loadPosts(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, because showPosts relies on page > 1 to append.
        // After a failed request the same page is asked for again.
        if (!loadFailed) {
            page++;
        }
        presenter2.loadPosts(page);
    }

    @Override
    public void onMoreClick() {
        showPostMenu(adapter.getSelectedPost());
    }

    @Override
    public void onPostClick(HotPosts posts) {
        // 跳转到详情
        Intent intent = new Intent(getActivity(), TeacherTalkArticleInfoActivity.class);
        intent.putExtra("postId", posts.getPostId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Posts EduEvent 12075 with no payload, which this fragment's own handler ignores.
                EventBus.getDefault().post(new EduEvent(12075));
                break;
            case R.id.tv_refresh:
                loadWay = LoadWay.LOAD_ALL;
                showLoading();
                presenter2.loadPosts(page);
                break;
        }
    }
}
