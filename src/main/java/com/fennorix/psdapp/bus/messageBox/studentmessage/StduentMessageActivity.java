/*
 * Shows the current user's message box as a pull-to-refresh list that always asks
 * TeacherMessagePresenter for message type 1. The presenter calls back through the
 * TeacherMessageView methods: setData replaces the adapter contents, addData appends later pages,
 * and ErrorData and loadtime switch MEmptyView to its error state. currpage is shared by the
 * refresh callbacks, the retry button and onResume. Each of these resets it to 1 before a
 * replacing load, while load-more increments it first. Tapping a row posts a read request for that
 * message and opens NotificationDetailActivity with the ChatMessage as an extra.
 */
package com.fennorix.psdapp.bus.messageBox.studentmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.messageBox.teachermessage.TeacherMessagePresenter;
import com.fennorix.psdapp.bus.messageBox.teachermessage.TeacherMessageView;
import com.fennorix.psdapp.cbusiness.message.NotificationDetailActivity;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StduentMessageActivity extends BanhaiActivity implements TeacherMessageView {
    /**
     * These values match the type codes TeacherMessagePresenter.loadMessageBox checks, so they
     * must stay 1 and 2.
     */
    private static final int ADD_DATA = 1;
    private static final int SET_DATA = 2;
    private RefreshListView listView;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private CommonAdapter<ChatMessage> adapter;
    private TeacherMessagePresenter presenter;
    /**
     * Page last requested. Only onLoadMoring advances it, and every other load resets it to 1, so
     * the next load-more asks for page 2.
     */
    private int currpage = 1;
    private LoaderImage loaderImage;
    private TextView tv_com_title;
    private MEmptyView empty_view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_message);
        sendActioncode("500000");
        initview();
    }

    private void initview() {
        loaderImage = new LoaderImage(getApplicationContext(),LoaderImage.userHeadImageOptions);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("消息详情");
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new CocoinformAdapter(this, chatMessages);
        listView.setAdapter(adapter);
        presenter = new TeacherMessagePresenter(this, this);
        // The second argument is the message type sent to the server; this screen always uses 1.
        presenter.loadMessageBox(currpage, 1, SET_DATA);

        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The retry button shows the loading state and then reloads from page 1, and the
                // result replaces the list through setData.
                empty_view.showLoading();
                currpage = 1;
                presenter.loadMessageBox(currpage, 1, SET_DATA);
            }
        });

        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onPullDownRefresh() {
                // The header is closed right away rather than when the response arrives; the reply
                // later replaces the rows.
                listView.onRefreshFinish();
                currpage = 1;
                presenter.loadMessageBox(currpage, 1, SET_DATA);

            }

            @Override public void onLoadMoring() {
                listView.onRefreshFinish();
                // The page is advanced before the request. After page 1, for example, the first
                // load-more asks for page 2 and its rows are appended.
                currpage++;
                presenter.loadMessageBox(currpage, 1, ADD_DATA);
            }

            @Override
            public void onScrollListener(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    /**
     * Called when the server answers without success; it shows the error state, whose button
     * retries from page 1.
     */
    @Override public void ErrorData() {
        listView.onRefreshFinish();
        empty_view.showError();
    }

    /**
     * Appends a later page. A page with 1 to 9 rows marks the footer as having no more data: 7
     * rows pass both checks, while 0 or 10 rows do not, so an empty page just appends nothing.
     */
    @Override public void addData(List<ChatMessage> data) {
        listView.onRefreshFinish();
        if (data.size()<10&&data.size()>0) {
            listView.showNoMoreData();
        }
        empty_view.showBindView();
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list. An empty list shows the empty state instead; this can happen when the
     * page had rows but the presenter filtered all of them out.
     */
    @Override public void setData(List<ChatMessage> data) {
        if (data.size() < 1) {
            listView.onRefreshFinish();
            listView.showNoMoreData();
            empty_view.showEmpty();
        } else {
            empty_view.showBindView();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void noMoreData() {

    }

    /**
     * Called on an HTTP failure, with the same effect as ErrorData.
     */
    @Override public void loadtime() {
        listView.onRefreshFinish();
        empty_view.showError();
    }

    /**
     * Left empty, so an empty first page from the server leaves the current list and empty view as
     * they were.
     */
    @Override
    public void loadnodata() {

    }


    /**
     * Binds each ChatMessage to item_coco_inform_new: sender head image and name, title, day
     * string of the time, content, and an unread marker.
     */
    private class CocoinformAdapter extends CommonAdapter<ChatMessage> {


        public CocoinformAdapter(Context context, List<ChatMessage> datas) {
            super(context, null, R.layout.item_coco_inform_new);
        }

        @Override public void convert(final int position, ViewHolder helper, ChatMessage item) {
            RoundImageView sendHeadImag = helper.getView(R.id.iv_sendhead);
            loaderImage.loadWithtouCache(sendHeadImag, ResBox.resourceUserHead(item.getSenderId()));
            helper.setText(R.id.tv_send_name, item.getSenderName());
            ImageView img_islook = helper.getView(R.id.img_islook);
            // An isRead of 1 hides the marker and any other value shows it. Setting visibility in
            // both branches keeps a reused row from carrying the previous item's state.
            if (item.getIsRead() == 1) {
                img_islook.setVisibility(View.INVISIBLE);
            } else {
                img_islook.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            helper.setText(R.id.tv_inform_name, item.getTitle());
            helper.setText(R.id.tv_inform_time, TimeUitl.getDayStr(item.getTime()));
            helper.setText(R.id.tv_inform_content, item.getContent());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessage chatMessage = adapter.getItem(position);
                    Intent intent = new Intent(StduentMessageActivity.this, NotificationDetailActivity.class);
                    intent.putExtra("chatMessage", chatMessage);
                    // Mark the message as read on the server; the response is ignored
                    RequestParams params = new RequestParams();
                    params.put("userId", Token.getUserId());
                    params.put("messageId", chatMessage.getUid());
                    params.put("token", Token.getTokenJson());
                    BusinessClient.post(ResBox.readMessage(), params, new FastHttpResponseHandler() {
                        @Override public void onResponse(Response response) {
                        }
                    });
                    // The detail screen starts without waiting for the read request. Returning
                    // triggers onResume, which reloads page 1, so the marker follows whatever
                    // isRead the server then reports.
                    StduentMessageActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * This replaces the list with page 1 every time the activity returns to the foreground,
     * for example after the detail screen. It also runs right after onCreate, repeating the
     * request made in initview.
     */
    @Override protected void onResume() {
        super.onResume();
        currpage = 1;
        presenter.loadMessageBox(currpage, 1, SET_DATA);
    }
}
