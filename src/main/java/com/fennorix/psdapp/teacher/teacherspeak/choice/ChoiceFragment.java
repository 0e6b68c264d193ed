/*
 * Shows the choice screen: a pull-to-refresh post list whose header holds a banner of pinned posts
 * and a horizontal strip of hot topics. onCreateView builds the list and header, then starts
 * ChoicePresenter.loadPosts, which fills posts, topics and banner in that order through the
 * ChoiceView callbacks. showTopPosts ends that chain by stopping the refresh and hiding loading.
 * loadWay is read by the presenter to decide how failures are shown, and EventBus events from the
 * article screen patch the list in place.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.cbusiness.news.information.informationlist.TopPosts;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewY;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.teacher.teacherspeak.ChoiceTopicAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.ChoiceTopicListAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.BaseReportFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFragment extends BaseReportFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, BannerLayout.Adapter, BannerLayout.OnItemClickListener,
        ChoiceTopicListAdapter.ChoiceTopicAdapterCallBack, ChoiceView {


    @Bind(R.id.rl_topic)
    RefreshListViewY mRlChoice;
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyDataView;


    private BannerLayout bannerLayout;
    private RecyclerView topicRecycler;

    private ChoiceTopicAdapter topicAdapter;
    private ChoiceTopicListAdapter listAdapter;

    private ChoicePresenter presenter4;

    /**
     * Starts as LOAD_ALL; onRefresh switches it to REFRESH, and only the empty-view retry button
     * sets it back.
     */
    private LoadWay loadWay = LoadWay.LOAD_ALL;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_speak_choice, container, false);
        ButterKnife.bind(this, rootView);
        // The check avoids registering twice when the view is recreated while the fragment
        // instance, and its registration, still exist; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list adapter must exist before the header is attached and before the presenter
        // starts pushing data into the adapters.
        initList();
        initHeader();
        presenter4 = new ChoicePresenter(this);
        showLoading();
        presenter4.loadPosts();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EduEvent event) {
        // Events arriving while no list adapter exists are ignored.
        if (listAdapter == null) {
            return;
        }
        TeacherTalkArticleInfo articleInfo;
        if (event.getPayload() != null) {
            // The payload is cast to TeacherTalkArticleInfo; a deleted article refreshes the
            // selected entry, otherwise the changed article's data is merged into the list.
            articleInfo = (TeacherTalkArticleInfo) event.getPayload();
            if (articleInfo.isDeleteReturn()) {
                listAdapter.refreshSelected();
            } else {
                listAdapter.updateArticleInfo(articleInfo);
            }
        }
    }


    private void initList() {
        listAdapter = new ChoiceTopicListAdapter(getActivity(), null);
        listAdapter.setCallBack(this);
        mRlChoice.setAdapter(listAdapter);
        mRlChoice.setOnRefresh(this);
        mRlChoice.setOnLoadMoreListener(this);

        setLoadingViews(mEmptyDataView, mRlChoice);

        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry from the empty view counts as a full load again, so a later failure
                // calls showEmpty rather than showing a toast.
                loadWay = LoadWay.LOAD_ALL;
                showLoading();
                presenter4.loadPosts();
            }
        });
    }

    /**
     * 初始化头部
     */
    public void initHeader() {
        View headerView = View.inflate(getActivity(), R.layout.teacher_speak_header, null);
        bannerLayout = (BannerLayout) headerView.findViewById(R.id.banner_home_ad);
        topicRecycler = (RecyclerView) headerView.findViewById(R.id.rv_topic);
        mRlChoice.setHeadeView(headerView);

        bannerLayout.requestLayout();
        bannerLayout.setOnItemClickListener(this);
        bannerLayout.setAdapter(this);

        initTopicAdapter();
    }



    /**
     * 初始化热门话题recyclerview
     */
    public void initTopicAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicRecycler.setLayoutManager(manager);
        // Both adapters start with no data; content arrives later through showHotTopics and
        // showHotPosts.
        topicAdapter = new ChoiceTopicAdapter(getActivity(), null);
        topicRecycler.setAdapter(topicAdapter);
    }

    @Override
    public void showHotPosts(List<HotPosts> posts) {
        listAdapter.setData(posts);
    }

    @Override
    public void showHotTopics(List<HotTopic> topics) {
        topicAdapter.setTopics(topics);
    }

    @Override
    public void showTopPosts(List<TopPosts> posts) {
        List<String> imageUrls = new ArrayList<String>();
        for (TopPosts topPosts : posts) {
            imageUrls.add(topPosts.getImageUrl());
        }
        // With no pinned posts, the banner gets a bundled asset image so it is never empty.
        // Because this is the last step of the load chain, the refresh and loading indicators are
        // cleared here.
        if (imageUrls.size() == 0) {
            imageUrls.add("file:///android_asset/image/banner5.jpg");
        }
        bannerLayout.setData(imageUrls, null);
        mRlChoice.setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onRefresh() {
        // Marking the load as a refresh makes presenter failures show a toast instead of calling
        // showEmpty.
        loadWay = LoadWay.REFRESH;
        presenter4.loadPosts();
    }

    @Override
    public void loadBannerImage(BannerLayout banner, View imageView, Object imgUrl, int position) {
        // One placeholder covers both the loading and the error state; imgUrl is a String because
        // showTopPosts feeds the banner a list of strings.
        Picasso.with(banner.getContext())
                .load((String) imgUrl)
                .placeholder(R.drawable.banner_placoholder)
                .error(R.drawable.banner_placoholder)
                .into((ImageView) imageView);

    }

    @Override
    public void onBannerClick(BannerLayout banner, View imageView, Object imgUrl, int position) {
        // The position is checked against the presenter's pinned posts, whose order matches the
        // banner URLs. Launching through the activity with request code 111 delivers the result to
        // the activity's onActivityResult, not to this fragment's.
        if (presenter4.getTopPosts().size() != 0 && position< presenter4.getTopPosts().size()) {
            Intent intent = new Intent(getActivity(), TeacherTalkArticleInfoActivity.class);
            intent.putExtra("postId", presenter4.getTopPosts().get(position).getPostId());
            getActivity().startActivityForResult(intent, 111);
        }
    }


    @Override
    public void setAutoPlay(boolean able) {
        bannerLayout.setAutoPlayAble(able);
    }

    @Override
    public void stopRefresh() {
        mRlChoice.setRefreshing(false);
    }

    @Override
    public LoadWay getLoadWay() {
        return loadWay;
    }

    @Override
    public void onLoadMore() {
        // No further pages are requested, because the presenter always asks for page 1, so the
        // load-more indicator is closed at once.
        mRlChoice.getLoadMoreListView().finishLoading();
    }


    @Override
    public void onMoreClick() {
        // Opens the base fragment's post menu for the post the adapter reports as selected.
        showPostMenu(listAdapter.getSelectedPost());
    }

    @Override
    public void onPostClick(HotPosts post) {
        // Unlike banner clicks, this launch expects no result.
        Intent intent = new Intent(getActivity(), TeacherTalkArticleInfoActivity.class);
        intent.putExtra("postId", post.getPostId());
        startActivity(intent);
    }

    @Override
    public void clearPosts() {
        // DeleteResultHandler calls this after a successful delete, reusing the same adapter step
        // as a deleted-article event.
        listAdapter.refreshSelected();
    }


}
