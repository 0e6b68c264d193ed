/*
 * Shows one type of message as a pull-to-refresh list, paging through results from
 * InformPresenter2 and opening a detail screen when a row is tapped. The type comes from the
 * "messagetype" argument in onCreate. The page counter is the shared state: loadMessages and
 * pull-down reset it to 1, while pull-up advances it. The presenter answers through the InformView
 * callbacks, which either replace or append adapter data and drive the empty view. An EventBus
 * registration made in onCreateView lets a matching event trigger a reload, and onDestroy removes
 * it.
 */
package com.fennorix.psdapp.ui.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.message.InformView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.message.InformPresenter2;
import com.fennorix.psdapp.ui.activity.message.inform.NotificationDetailActivity;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewA;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.listener.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherMessageFragment extends BaseFragment implements InformView {
    /**
     * Sent with every request and read by the adapter to choose how a row looks; it is 1 unless
     * the arguments say otherwise.
     */
    private int messageType;
    private List<ChatMessage> messages = new ArrayList<>();
    private InformPresenter2 presenter;
    /**
     * Page of the last request, counted from 1, so the first pull-up asks for page 2.
     */
    private int page = 1;
    private RefreshListViewA listView;
    private BaseListAdapter<ChatMessage> adapter;
    private MEmptyView emptyView;
    private ImageLoader2 imageLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coco_inform, null);
        // The guard keeps a second onCreateView, such as after the view is rebuilt, from
        // registering the same fragment twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        initViews(v);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this runs; a missing "messagetype" key falls back to 1.
        messageType = getArguments().getInt("messagetype", 1);
    }


    public void initViews(View rootView) {
        imageLoader = new ImageLoader2(getActivity(), ImageLoader2.TYPE_HEAD);
        listView = (RefreshListViewA) rootView.findViewById(R.id.listView);
        adapter = new MessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);

        presenter = new InformPresenter2(getActivity(), this);
        // The first request goes out as soon as the presenter exists, always for page 1.
        loadMessages();

        emptyView = (MEmptyView) rootView.findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        // Retry resets the page to 1 through loadMessages.
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                loadMessages();
            }
        });

        listView.setPullEnabled(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The pull indicator is stopped before the request is sent, so it does not wait
                // for the response.
                listView.stopRefresh();
                page = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                listView.stopRefresh();
                // Asks only for the next page, whose rows onLoadMoreSuccess appends; after the
                // first load this is page 2. The third argument is 1 here but 2 in loadMessages.
                page += 1;
                presenter.loadMessages(page, messageType, 1);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadMessages() {
        // Every full reload starts over at page 1, which is why onRefreshSuccess replaces the rows
        // instead of appending.
        page = 1;
        presenter.loadMessages(page, messageType, 2);
    }

    /**
     * Only events of type 12011 cause a reload, and any other type is ignored. The reload starts
     * from the first page.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getType() == 12011) {
            loadMessages();
        }
    }

    private class MessageAdapter extends BaseListAdapter<ChatMessage> {

        public MessageAdapter(Context context, List<ChatMessage> messages) {
            super(getActivity(), null, R.layout.item_coco_inform_new_1);
        }

        @Override
        public void convert(final int position, ViewHolder viewHodler, ChatMessage item) {
            ImageView imgRedInform = (ImageView) viewHodler.getView(R.id.img_icon_ellipse);
            RoundImageView ivSendHead = (RoundImageView) viewHodler.getView(R.id.iv_sendhead);
            imageLoader.display(ivSendHead, ResBox.getInstance().resourceUserHead(item.getSenderId()));
            if (messageType == 1) {
                imgRedInform.setVisibility(View.GONE);
                viewHodler.setText(R.id.tv_send_name, item.getSenderName());
            } else {
                imgRedInform.setVisibility(View.VISIBLE);
                ivSendHead.setVisibility(View.GONE);
                viewHodler.getView(R.id.tv_send_name).setVisibility(View.GONE);
            }

            LinearLayout linearLayout = (LinearLayout) viewHodler.getView(R.id.linearLayout);
            viewHodler.setText(R.id.tv_inform_name, item.getTitle());
            // The time is converted to a long before formatting, so it must hold a number.
            viewHodler.setText(R.id.tv_inform_time, DateUtils.formatTime(Long.valueOf(item.getTime())));
            viewHodler.setText(R.id.tv_inform_content, item.getContent());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up from the adapter by the bound position at click time
                    // and passed to the detail screen under "chatMessage".
                    ChatMessage chatMessage = (ChatMessage) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                    intent.putExtra("chatMessage", chatMessage);
                    getActivity().startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onRefreshFailed() {
        listView.stopRefresh();
        emptyView.showError();
    }

    @Override
    public void onRefreshSuccess(List<ChatMessage> messages) {
        emptyView.showContent();
        // An empty result keeps the rows already shown and only marks the list as having no more
        // data.
        if (messages.size() > 0) {
            adapter.setData(messages);
            adapter.notifyDataSetChanged();
        } else {
            listView.showNoMoreData();
        }
    }

    @Override
    public void onLoadMoreSuccess(List<ChatMessage> messages) {
        emptyView.showContent();
        // A non-empty page is appended after the rows already loaded.
        if (messages.size() > 0) {
            adapter.addData(messages);
            adapter.notifyDataSetChanged();
        } else {
            listView.showNoMoreData();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Shown the same way as a failed refresh, and the empty view's retry button then restarts
        // from page 1.
        listView.stopRefresh();
        emptyView.showError();
    }


    @Override
    public void showLoading() {
        // The presenter's loading callback puts the empty view into its empty state.
        emptyView.showEmpty();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
