/*
 * Shows a paged list of inform messages loaded through InformPresenter2, which reports back
 * through the InformView callbacks in this class. Pull-to-refresh and the empty view's button
 * reset pageIndex to 1 and reload, and reaching the list end raises pageIndex and asks for the
 * next page. onInformsLoaded replaces the adapter's rows, onMoreInformsLoaded appends to them, and
 * onLoadFailed steps pageIndex back so a retry asks for the same page again. Tapping a row posts a
 * read request for that message and opens NotificationDetailActivity with the message attached.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.message.InformView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.message.InformPresenter2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class StduentMessageActivity extends BaseActivity implements InformView {

    private List<ChatMessage> chatMessages = new ArrayList<>();
    private RefreshListViewL listView;
    private MEmptyView emptyView;
    private TextView titleText;
    /**
     * Page being requested, starting at 1. Load-more raises it, refresh and retry reset it, and
     * onLoadFailed lowers it. onNoInforms reads it to tell an empty first page from the end of the
     * list.
     */
    private int pageIndex = 1;
    private InformPresenter2 presenter;
    private BaseListAdapter<ChatMessage> adapter;
    private ImageLoader2 imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_message);
        showToast("500000");
        initViews();
    }
    private void initViews() {
        // Created before the adapter because convert uses it to load each sender's avatar.
        imageLoader = new ImageLoader2(getApplicationContext(), ImageLoader2.DEFAULT_MODE);
        titleText = (TextView) findViewById(R.id.tv_com_title);
        titleText.setText("学校通知");
        listView = (RefreshListViewL) findViewById(R.id.listView);
        adapter = new StudentMessageAdapter(this,chatMessages);
        listView.setAdapter(adapter);
        presenter = new InformPresenter2(this, this);
        // Asks for the first page straight away. The last two arguments are passed as they are: 1
        // and 2 here and on refresh, but 1 and 1 on load-more.
        presenter.loadInforms(pageIndex, 1, 2);

        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                // Resetting to page 1 makes the reply count as a first page, so onNoInforms shows
                // the empty state rather than a "no more data" message.
                pageIndex = 1;
                presenter.loadInforms(pageIndex, 1, 2);
            }
        });
        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadInforms(pageIndex, 1, 2);
                listView.onRefreshComplete();
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.onLoadMoreComplete();
                // Raised before the request so the presenter fetches the next page. If it fails,
                // onLoadFailed lowers it again, so a failed page 3 leaves pageIndex at 2.
                pageIndex++;
                presenter.loadInforms(pageIndex, 1, 1);
            }
        });

    }

    @Override
    public void onRefreshFailed() {
        listView.onRefreshComplete();
        emptyView.showError();
    }

    @Override
    public void onMoreInformsLoaded(List<ChatMessage> informs) {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        emptyView.showContent();
        // Adds the new page after the existing rows, so earlier pages stay on screen.
        adapter.appendItems(informs);
    }

    @Override
    public void onInformsLoaded(List<ChatMessage> informs) {
        emptyView.showContent();
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        // Throws away the previous rows, as a first-page result should.
        adapter.replaceItems(informs);
    }
    @Override
    public void onLoadFailed() {
        // Keeps pageIndex from dropping below 1 when the first page fails.
        if (pageIndex > 1) {
            pageIndex--;
        }
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        emptyView.showError();
    }

    @Override
    public void onNoInforms() {
        // On page 1, no data means the whole list is empty. On a later page it only means the end
        // was reached, so the rows already shown stay visible and a message is shown instead.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
            listView.onLoadMoreComplete();
            showMessage("没有更多数据了");
        }
    }

    /**
     * Fills each row of item_coco_inform_new from one ChatMessage, reading the activity's
     * imageLoader and adapter fields.
     */
    private class StudentMessageAdapter extends BaseListAdapter<ChatMessage> {

        public StudentMessageAdapter(Context context, List<ChatMessage> data) {
            super(context, null, R.layout.item_coco_inform_new);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, ChatMessage chatMessage) {
            RoundImageView roundImageView = (RoundImageView) viewHolder.getView(R.id.iv_sendhead);
            // The avatar address is built by ResBox from the sender's id.
            imageLoader.displayImage(roundImageView, ResBox.getInstance().resourceUserHead(chatMessage.getSenderId()));
            viewHolder.setText(R.id.tv_send_name,chatMessage.getSenderName());

            ImageView imgIsLook = (ImageView)viewHolder.getView(R.id.img_islook);
            // An isRead of 1 hides the unread marker and any other value shows it. INVISIBLE keeps
            // the marker's space, so the row layout does not shift.
            if (chatMessage.getIsRead() == 1){
                imgIsLook.setVisibility(View.INVISIBLE);
            } else {
                imgIsLook.setVisibility(View.VISIBLE);
            }

            LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.linearLayout);
            viewHolder.setText(R.id.tv_inform_name, chatMessage.getTitle());
            viewHolder.setText(R.id.tv_inform_time, DateUtils.formatDate(chatMessage.getTime()));
            viewHolder.setText(R.id.tv_inform_content, chatMessage.getContent());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked message is fetched from the adapter by position when the tap
                    // happens.
                    ChatMessage chatMessage = (ChatMessage) adapter.getItem(position);
                        Intent intent = new Intent(StduentMessageActivity.this, NotificationDetailActivity.class);
                        intent.putExtra("chatMessage", chatMessage);
                        RequestParams params = new RequestParams();
                        params.put("userId", Token.getUserId());
                        params.put("messageId", chatMessage.getUid());
                        params.put("token", Token.getTokenJson());
                        // The read request is sent without waiting: its response is ignored, and
                        // the detail screen opens straight away.
                        BusinessClient.post(ResBox.getInstance().readMessage(), params, new FastHttpResponseHandler() {
                            @Override
                            public void onResponse(Response response) {

                            }
                        });
                        startActivity(intent);
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
