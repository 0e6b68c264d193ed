/*
 * Tab page that lists all channels (filter "all"), with refresh, load-more, follow and unfollow,
 * and tap-through to the channel detail screen. It attaches a ChannelPresenter in onCreate and
 * gets results through ChannelLoadCallBack. Follow clicks go to attendGroup, and the adapter
 * updates its local items on success. It also registers with the default EventBus when its view is
 * created, copies the follow state of a Channel carried by an EduEvent with a specific code into
 * the list, and unregisters in onDestroy.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fennorix.android.mvp.BasePresenterL;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.teacherspeak.channel.ChannelDetailActivity;
import com.fennorix.psdapp.teacher.teacherspeak.channel.adapter.ChannelAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.callback.ChannelLoadCallBack;
import com.fennorix.psdapp.teacher.teacherspeak.channel.presenter.ChannelPresenter;

import java.util.List;

/**
 * desc: 老师说频道fragment
 */
@SuppressWarnings("ResourceType")
public class ChannelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener, ChannelAdapter.OnFocusClickListener, ChannelLoadCallBack {
    private Context context;
    private RefreshListViewL channelList;
    private ChannelAdapter channelAdapter;
    private EmptyDataView emptyView;
    private ChannelPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        presenter = new ChannelPresenter(context);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_speak_channel, container, false);
        initViews(rootView);
        // onCreateView can run more than once for one fragment instance while unregistering
        // happens only in onDestroy, so the check stops a second registration, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * EventBus更新关注广场列表
     *
     * @param eventBus
     */
    public void onEventMainThread(EduEvent eventBus) {
        if (channelAdapter != null) {
            if (eventBus.getPayload() != null && eventBus.getCode() == 12074) {
                Channel channel = (Channel) eventBus.getPayload();
                channelAdapter.updateChannel(channel);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    private void initViews(View rootView) {
        channelList = (RefreshListViewL) rootView.findViewById(R.id.list_channel);
        channelList.setOnLoadMoreListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnRefresh(this);

        emptyView = (EmptyDataView) rootView.findViewById(R.id.page_state_view);
        emptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's button shows loading itself and then reloads page one.
                emptyView.showLoading();
                presenter.loadChannels("all", BasePresenterL.LoadType.REFRESH);
            }
        });
        // Ties the empty view to the list, so showBindView below shows the list again after an
        // empty or error state.
        emptyView.setBindView(channelList);
        channelAdapter = new ChannelAdapter(context);
        channelAdapter.setOnFocusClickListener(this);
        channelList.setAdapter(channelAdapter);
        presenter.loadChannels("all", BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadSuccess(List<Channel> channels, int currPage) {
        channelList.stopRefresh();
        channelList.onLoadMoreComplete();
        // Unlike the dialog, an empty later page here shows a "no more channels" toast.
        if (currPage == 1) {
            if (Util.isEmpty(channels)) {
                emptyView.showNoData();
            } else {
                emptyView.showBindView();
                channelAdapter.setData(channels);
            }
        } else {
            if (Util.isEmpty(channels)) {
                showToast("没有更多的频道了");
            } else {
                emptyView.showBindView();
                channelAdapter.addData(channels);
            }
        }
    }

    @Override
    public void onLoadFail(String message, int currPage) {
        channelList.stopRefresh();
        channelList.onLoadMoreComplete();
        // A page-1 failure shows the network error view with its retry button. A later page only
        // toasts and keeps the loaded rows.
        if (currPage == 1) {
            emptyView.showNetworkError();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onAttentionChanged(long groupId, String type) {
        dismissLoadingDialog();
        // Only the local item changes here; this page has no send button to update.
        channelAdapter.updateAttention(groupId, type);
    }

    @Override
    public void onError(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public void onRefresh() {
        presenter.loadChannels("all", BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        presenter.loadChannels("all", BasePresenterL.LoadType.LOADING_MORE);
    }

    @Override
    public void onFocusClick(long groupId, String type) {
        if ("ok".equals(type)) {
            showLoadingDialog("关注...");
        } else {
            showLoadingDialog("取消关注...");
        }
        presenter.attendGroup(groupId,type);
    }

    //进入频道明细页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The channel's group id is passed under the "channelId" extra, which the detail screen
        // must read with the same key.
        Channel channel = channelAdapter.getItem(position);
        Intent channelDetailIntent = new Intent(getActivity(), ChannelDetailActivity.class);
        channelDetailIntent.putExtra("channelId", channel.getGroupId());
        startActivity(channelDetailIntent);

    }


}
