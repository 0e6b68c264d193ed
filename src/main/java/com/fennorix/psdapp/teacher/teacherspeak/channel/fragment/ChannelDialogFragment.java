/*
 * Full-screen dialog that lists channels under the "post" filter, so the user can follow channels
 * and then go on to PostingActivity. The ChannelPresenter is created and attached in onCreate,
 * before onCreateView runs initViews and starts the first load, and it reports back through the
 * ChannelLoadCallBack methods. A follow click from the adapter shows a loading dialog and goes to
 * attendGroup. On success the adapter updates its local items, and the send button is enabled only
 * while at least one listed channel is followed. Tapping send reloads the user's followed channels
 * through UserFocusChannel, and the posting screen opens only when that load reports channels.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseDialogFragment;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.teacher.teacherspeak.UserFocusChannel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.adapter.ChannelAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.callback.ChannelLoadCallBack;
import com.fennorix.psdapp.teacher.teacherspeak.channel.presenter.ChannelPresenter;
import com.fennorix.psdapp.teacher.teacherspeak.posting.activity.PostingActivity;

import java.util.List;

/**
 * desc: 用户关注圈子
 */
@SuppressWarnings("ResourceType")
public class ChannelDialogFragment extends BaseDialogFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, ChannelAdapter.OnFocusClickListener, ChannelLoadCallBack {
    private Context context;
    private RefreshListViewL channelList;
    private PageStateView pageStateView;
    private ChannelAdapter channelAdapter;
    private Button closeButton;                      //关闭按钮
    private ChannelPresenter channelPresenter;       //目录Presenter
    private Button sendButton;                       //发帖

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen Holo theme with no action bar instead of a floating dialog window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
        context = getActivity();
        // The presenter must be attached here, before onCreateView, because initViews calls
        // loadChannels right away.
        channelPresenter = new ChannelPresenter(context);
        channelPresenter.attachView(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_user_focus_channel, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        channelList = (RefreshListViewL) rootView.findViewById(R.id.list_channel);
        // The list drives both paging paths: load-more calls onLoadMore and pull-to-refresh calls
        // onRefresh.
        channelList.setOnLoadMoreListener(this);
        channelList.setOnRefresh(this);
        closeButton = (Button) rootView.findViewById(R.id.btn_close_channel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pageStateView = (PageStateView) rootView.findViewById(R.id.page_state_view);
        pageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // The retry button shows the loading state itself, then reloads page one with the
                // same "post" filter used by every other load in this dialog.
                pageStateView.showLoading();
                // The retry button loads the "post" list, like the first load, refresh and
                // load-more.
                channelPresenter.loadChannels("post", BasePresenterL.LoadType.REFRESH);
            }
        });
        // Uses the posting-specific row layout instead of the adapter's default one.
        channelAdapter = new ChannelAdapter(context, R.layout.item_posting_focus_channel);
        channelAdapter.setOnFocusClickListener(this);
        channelList.setAdapter(channelAdapter);

        sendButton = (Button) rootView.findViewById(R.id.btn_continue_send_posting);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not look at the adapter's follow flags; only UserFocusChannel's
                // result decides whether posting opens. Each of its three outcomes dismisses the
                // loading dialog first.
                UserFocusChannel.getInstance().loadUserFocusChannels(getActivity(), new UserFocusChannel.LoadUserFocusChannelListener() {
                    @Override
                    public void onChannelsLoaded() {
                        dismissLoadingDialog();
                        startPosting();
                    }

                    @Override
                    public void onLoadFailed() {
                        dismissLoadingDialog();
                        showToast("加载发帖列表失败");
                    }

                    @Override
                    public void onChannelsEmpty() {
                        dismissLoadingDialog();
                        showToast("请先关注频道,关注后才能发帖");
                    }
                });

            }
        });
        // The first load starts as soon as the views exist.
        channelPresenter.loadChannels("post", BasePresenterL.LoadType.REFRESH);
    }


    @Override
    public void onLoadSuccess(List<Channel> channels, int currPage) {
        // Both indicators are stopped whichever one started the load, since this callback cannot
        // tell which it was.
        channelList.stopRefresh();
        channelList.onLoadMoreComplete();
        // Page 1 replaces the rows or shows the empty state. A later page appends rows, and an
        // empty later page changes nothing on screen.
        if (currPage == 1) {
            if (Util.isEmpty(channels)) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
                channelAdapter.setData(channels);
            }
        } else if (!Util.isEmpty(channels)) {
            pageStateView.showSuccess();
            channelAdapter.addData(channels);
        }
    }

    @Override
    public void onLoadFail(String message, int currPage) {
        channelList.stopRefresh();
        channelList.onLoadMoreComplete();
        // Only a page-1 failure swaps in the error page with its retry button. A later page only
        // toasts, and the loaded rows stay.
        if (currPage == 1) {
            pageStateView.showError();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onAttentionChanged(long groupId, String type) {
        dismissLoadingDialog();
        // The adapter updates its local copy first, so hasAttention below sees the new state. For
        // example, unfollowing the only followed channel disables the send button.
        channelAdapter.updateAttention(groupId, type);

        if (channelAdapter.hasAttention()) {
            sendButton.setTextColor(Color.parseColor("#2a51ed"));
            sendButton.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            sendButton.setEnabled(true);
        } else {
            sendButton.setTextColor(Color.parseColor("#999999"));
            sendButton.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_normal);
            sendButton.setEnabled(false);
        }

    }

    @Override
    public void onError(String message) {
        // Reached when a follow request fails, so the loading dialog from onFocusClick is closed
        // here too.
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public void onRefresh() {
        channelPresenter.loadChannels("post", BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Paging is left to the presenter; only the load type tells it to fetch the next page
        // instead of page 1.
        channelPresenter.loadChannels("post", BasePresenterL.LoadType.LOADING_MORE);
    }

    @Override
    public void onFocusClick(long groupId, String type) {
        // Any type other than "ok" is labelled as an unfollow, matching how the adapter builds the
        // type.
        if ("ok".equals(type)) {
            showLoadingDialog("关注...");
        } else {
            showLoadingDialog("取消关注...");
        }
        channelPresenter.attendGroup(groupId, type);
    }

    //进入发帖页面
    private void startPosting() {
        // The posting screen opens with empty title and content, and hint texts come from string
        // resources. The receiver must read these exact literal keys.
        Intent postingIntent = new Intent(getActivity(), PostingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_PARAM", "");
        bundle.putString("CONTENT_PARAM", "");
        bundle.putString("TITLE_PLACEHOLDER_PARAM", getString(R.string.example_post_title_placeholder));
        bundle.putString("CONTENT_PLACEHOLDER_PARAM", getString(R.string.example_post_content_placeholder));
        postingIntent.putExtras(bundle);
        startActivity(postingIntent);
    }

}
