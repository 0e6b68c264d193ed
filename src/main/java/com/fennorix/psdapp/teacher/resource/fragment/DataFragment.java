/*
 * Teacher-side materials screen: a ListView whose header holds resource counts, entry tiles and a
 * banner, and whose rows are the latest recommended materials. DataPresenter fetches counts and
 * recommendations, and the fragment, acting as its DataCallBack, fills the header and adapter and
 * ends the pull-to-refresh spinner on each result. ChoicePresenter receives this fragment as its
 * ChoiceView, and top posts passed to showTopPosts become banner images. Both DataPresenter loads
 * are issued when the header is built, again on pull-to-refresh, and from the empty view's retry
 * button. Tiles and rows open DataWebActivity with an entry keyword, and banner clicks open the
 * matching post.
 */
package com.fennorix.psdapp.teacher.resource.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.teacher.resource.activity.DataWebActivity;
import com.fennorix.psdapp.teacher.resource.activity.MineDataActivity;
import com.fennorix.psdapp.teacher.resource.adapter.DataListAdapter;
import com.fennorix.psdapp.teacher.resource.bean.RecommendData;
import com.fennorix.psdapp.teacher.resource.callback.DataCallBack;
import com.fennorix.psdapp.teacher.resource.presenter.DataPresenter;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.choice.ChoicePresenter;
import com.fennorix.psdapp.teacher.teacherspeak.choice.ChoiceView;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotTopic;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.TopPosts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端资料界面
 */
public class DataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener,
        BannerLayout.Adapter, BannerLayout.OnItemClickListener, DataCallBack, ChoiceView {

    private EmptyDataView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    //listview的头部布局视图控件
    private RelativeLayout coursewareLayout;
    private TextView coursewareCountView;
    private RelativeLayout homeworkLayout;
    private TextView homeworkCountView;
    private RelativeLayout mineDataLayout;
    /**
     * Shows the sum of the boutique and library counts, not a single value.
     */
    private TextView recourseCountView;
    private TextView moreDataView;
    private BannerLayout bannerLayout;

    /**
     * Set to the hosting activity in onCreate and handed to DataPresenter for its HTTP requests.
     */
    private Context context;//上下文
    private int boutiqueNum;//精品微课数量
    private int resourceNum;//文库资源数量
    private DataListAdapter adapter;
    private DataPresenter presenter;
    private ChoicePresenter choicePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        DepartmentSubject.loadDepartmentSubjects();
        presenter = new DataPresenter(context);
        // Attaching here lets the presenter's HTTP handlers reach this fragment through getView();
        // createHeaderView calls the presenter, so it must exist before onCreateView runs.
        presenter.attachView(this);
        choicePresenter = new ChoicePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        swipeRefresh.setColorSchemeResources(R.color.theme_main_blue,
                R.color.theme_score_1, R.color.splash_bg_color, R.color.boutique_app_cost_color1);
        swipeRefresh.setOnRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_data);
        //异常布局处理
        emptyView = (EmptyDataView) rootView.findViewById(R.id.page_state_view);
        // Retry on the error state: shows loading and reissues both requests, and
        // showRecommendList later switches the page back to the list through showBindView.
        emptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                presenter.loadDataCount();//请求老师端教学资源数量
                presenter.loadRecommend();//请求最新推荐资源列表
            }
        });
        emptyView.setBindView(listView);
        listView.setOnItemClickListener(this);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once a ListView has an adapter. Building it also fires the first count and
        // recommendation requests.
        listView.addHeaderView(createHeaderView());
        adapter = new DataListAdapter(getActivity());
        listView.setAdapter(adapter);
        // By this point createHeaderView has created bannerLayout, which showTopPosts writes the
        // banner images into.
        choicePresenter.loadTopPosts();
        return rootView;
    }

    /**
     * Inflates the header with count tiles, entry links and the banner, routes their clicks to
     * onClick and starts the first data loads. The views it stores are the ones showCounts and
     * showTopPosts write into, so those callbacks depend on this having run.
     */
    private View createHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.fragment_data_head, null);
        coursewareCountView = (TextView) headerView.findViewById(R.id.tv_courseware_count);
        coursewareLayout = (RelativeLayout) headerView.findViewById(R.id.rel_courseware);
        coursewareLayout.setOnClickListener(this);
        homeworkCountView = (TextView) headerView.findViewById(R.id.tv_homework_count);
        homeworkLayout = (RelativeLayout) headerView.findViewById(R.id.rel_homework);
        homeworkLayout.setOnClickListener(this);
        recourseCountView = (TextView) headerView.findViewById(R.id.tv_recourse_count);
        mineDataLayout = (RelativeLayout) headerView.findViewById(R.id.rel_mine_data);
        mineDataLayout.setOnClickListener(this);
        moreDataView = (TextView) headerView.findViewById(R.id.tv_more_data);
        moreDataView.setOnClickListener(this);
        bannerLayout = (BannerLayout) headerView.findViewById(R.id.banner_home_ad);
        bannerLayout.requestLayout();
        bannerLayout.setOnItemClickListener(this);
        // The fragment itself is the banner adapter; displayImage draws each banner image.
        bannerLayout.setAdapter(this);
        presenter.loadDataCount();//请求老师端教学资源数量
        presenter.loadRecommend();//请求最新推荐资源列表
        return headerView;
    }

    @Override
    public void onBannerItemClick(BannerLayout bannerLayout1, View itemView, Object objClickView, int index) {
        // showTopPosts shows one asset image even when there are no posts, so a click on that
        // banner at index 0 with an empty post list returns here; the next check also stops any
        // index past the end of the list.
        if (choicePresenter.getTopPosts().size() == 0) {
            return;
        }
        if (index >= choicePresenter.getTopPosts().size())
            return;
        Intent intent = new Intent(getActivity(), TeacherTalkArticleInfoActivity.class);

        intent.putExtra("postId", choicePresenter.getTopPosts().get(index).getPostId());
        // Started through the activity with request code 111, so the result is delivered to the
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 111);
    }


    //加载banner图片
    @Override
    public void displayImage(BannerLayout bannerLayout1, View itemView, Object objClickView, int index) {
        // objClickView is one of the URL strings passed to bannerLayout.setData in showTopPosts;
        // the same placeholder is shown while loading and on error.
        Picasso.with(bannerLayout1.getContext()).load((String) objClickView)
                .placeholder(R.drawable.banner_placoholder)
                .error(R.drawable.banner_placoholder).into((ImageView) itemView);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        presenter.loadDataCount();//请求老师端教学资源数量
        // The two requests run independently, and either success callback stops the spinner, so it
        // can stop before the other request has returned.
        presenter.loadRecommend();//请求最新推荐资源列表
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoadFail() {

    }

    public void showNetError() {

    }

    public void showNoMoreData() {

    }


    @Override
    public void showCounts(int koursewareNum, int homeworkNum, int boutiqueNum, int resourceNum) {
        // The library tile shows the boutique count plus the resource count, e.g. 12 and 30 show
        // 42; both parts are also stored in fields.
        coursewareCountView.setText(koursewareNum + "");
        homeworkCountView.setText(homeworkNum + "");
        recourseCountView.setText((boutiqueNum + resourceNum) + "");
        this.boutiqueNum = boutiqueNum;
        this.resourceNum = resourceNum;
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
        // Only a failed count request switches the page to the network-error state with its retry
        // button; a failed recommendation request (showLoadFailure) just shows a toast.
        showToast(message);
        swipeRefresh.setRefreshing(false);
        emptyView.showNetworkError();
    }

    @Override
    public void showRecommendList(List<RecommendData> recommendList) {
        // Replaces the rows and switches from a loading or error state back to the list.
        adapter.setData(recommendList);
        swipeRefresh.setRefreshing(false);
        emptyView.showBindView();
    }

    @Override
    public void showLoadFailure(String message) {
        showToast(message);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Courseware, homework and more-recommendation open DataWebActivity with different entry
        // strings; the mine-data tile opens MineDataActivity instead.
        switch (v.getId()) {
            case R.id.rel_courseware:
                openWebPage("courseware");
                break;
            case R.id.rel_homework:
                openWebPage("fineWork");
                break;
            case R.id.rel_mine_data:
                startActivity(new Intent(getActivity(), MineDataActivity.class));
                break;
            case R.id.tv_more_data:
                openWebPage("moreRecommend");
                break;
        }
    }

    //打开资料网页界面
    private void openWebPage(String entry) {
        Intent intent = new Intent(getActivity(), DataWebActivity.class);
        // The entry string is the only extra, so it alone tells DataWebActivity what was tapped.
        intent.putExtra("entry", entry);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are ignored: every row opens the same moreRecommend page.
        openWebPage("moreRecommend");
    }

    @Override
    public void showHotPosts(List<HotPosts> hotPosts) {

    }

    @Override
    public void showHotTopics(List<HotTopic> topics) {

    }

    @Override
    public void showTopPosts(List<TopPosts> topPosts) {
        // One banner URL per post, with the bundled banner5.jpg standing in for posts that have no
        // image, so the Nth banner matches the Nth post received. With no posts a single asset
        // image is shown.
        List<String> list = new ArrayList<>();
        for (TopPosts topPost : topPosts) {
            if (StringUtil.isEmpty(topPost.getImageUrl()))
                list.add("file:///android_asset/image/banner5.jpg");
            else
                list.add(topPost.getImageUrl());
        }
        if (list.size() == 0) {
            list.add("file:///android_asset/image/banner5.jpg");
        }
        bannerLayout.setData(list, null);
        showContent();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public LoadWay getLoadWay() {
        return null;
    }

    @Override
    public void clearPosts() {

    }
}
