package com.fennorix.psdapp.teacher.message.receive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.message.AlertMessagePresenter;
import com.fennorix.psdapp.cbusiness.message.AlertMessageView;
import com.fennorix.psdapp.cbusiness.message.MessageBoxPresenter;
import com.fennorix.psdapp.cbusiness.message.MessageBoxView;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkZInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of messages of type "507009". Tapping a message whose type parses to 507003
 * starts a two-step fetch that ends on a homework answer screen.
 */
public class TAlertMessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AlertMessageView, MessageBoxView {
    /**
     * Page numbers start at 1. Page 1 results go through the replace branch of the callbacks; any
     * higher page goes through the append branch.
     */
    private int pageIndex = 1;
    private MessageBoxPresenter messageBoxPresenter = null;
    private RefreshListViewL listView = null;
    private CommonAdapter<NewChatMessage> adapter = null;
    private MEmptyView emptyView;
    /**
     * Filled from the fetched homework type. "1" opens SubmitHomeWorkInfoActivity; any other value
     * opens SubmitHomeWorkZInfoActivity.
     */
    private String homeWorkType = "";
    private AlertMessagePresenter alertMessagePresenter = null;
    /**
     * The message whose click started the fetch. Both later steps read its object ID, so it must
     * be set before they run.
     */
    private NewChatMessage selectedMessage = null;
    private int pendingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info_teacher);
        d("500100");
        initViews();
        messageBoxPresenter = new MessageBoxPresenter(this);
        alertMessagePresenter = new AlertMessagePresenter(this);
        // Must run after both presenters exist, because loadMessages calls messageBoxPresenter.
        loadMessages("507009");
    }

    private void initViews() {
        adapter = new SystemNoticeAdapter();
        listView = (RefreshListViewL) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void e() {
                // Advance the page before loading so the result callbacks see pageIndex above 1
                // and take the later-page branch.
                pageIndex++;
                loadMessages("507009");
            }
        });
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.a();
                // The empty-view button restarts from page 1 through a().
                a();
            }
        });
    }

    /**
     * Every load, whether first, refresh, retry or next page, passes the same type string and the
     * fixed 508.
     */
    private void loadMessages(String messageTypes) {
        messageBoxPresenter.a(pageIndex, 508, messageTypes);
    }

    private class MessagePanelClick implements View.OnClickListener {
        private NewChatMessage message = null;
        private int messageCategory = 0;

        public MessagePanelClick(NewChatMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View src) {
            // With a null message the category stays 0, so the switch does nothing.
            if (message != null) {
                messageCategory = Util.toInteger(message.getMessageType());
            }
            switch (messageCategory) {
                case 507003:
                    alertMessagePresenter.a(message.getObjectID());
                    selectedMessage = message;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Second step: only a non-empty type fetches answers for the remembered message. An empty type
     * ends the flow here.
     */
    @Override
    public void a(HomeWorkType homeWorkType) {
        if (!TextUtils.isEmpty(homeWorkType.getGetType())) {
            this.homeWorkType = homeWorkType.getGetType();
            alertMessagePresenter.b(selectedMessage.getObjectID());
        }
    }

    @Override
    public void a(ArrayList<StudentAnswerList> list) {
        // Returns without opening any screen when Util.isEmpty(list) holds.
        if (Util.isEmpty(list)) {
            return;
        }
        if ("1".equals(homeWorkType)) {
            Intent it = new Intent(this, SubmitHomeWorkInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            // The first answer's user ID goes out as "headImage". Only the type-"1" screen also
            // gets "type".
            bundle.putString("headImage", list.get(0).getUserID());
            bundle.putString("relId", selectedMessage.getObjectID());
            bundle.putString("type", homeWorkType);
            it.putExtras(bundle);
            startActivity(it);
        } else {
            Intent it = new Intent(this, SubmitHomeWorkZInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            bundle.putString("headImage", list.get(0).getUserID());
            bundle.putString("relId", selectedMessage.getObjectID());
            it.putExtras(bundle);
            startActivity(it);
        }
    }

    @Override
    public void a(List<ChatMessage> list) {

    }

    /**
     * Refresh: go back to page 1 so the next result takes the replace branch.
     */
    @Override
    public void a() {
        pageIndex = 1;
        loadMessages("507009");
    }

    /**
     * Page 1 goes through listView.d and adapter.b; later pages go through listView.c and
     * adapter.a.
     */
    @Override
    public void b(List<NewChatMessage> list) {
        emptyView.b();
        if (pageIndex == 1) {
            listView.d();
            adapter.b(list);
        } else {
            listView.c();
            adapter.a(list);
        }
    }

    /**
     * Tag 1 and every other tag are handled separately. Each then splits on first page or later
     * page, and only later pages show a text through b_.
     */
    @Override
    public void a(int tag) {
        if (tag == 1) {
            if (pageIndex == 1) {
                listView.d();
                emptyView.c();
            } else {
                listView.c();
                b_("没有更多数据了");
            }
        } else {
            if (pageIndex == 1) {
                listView.d();
                emptyView.e();
            } else {
                listView.c();
                b_("获取更多数据失败");
            }
        }
    }

    private class SystemNoticeAdapter extends CommonAdapter<NewChatMessage> {

        private SystemNoticeAdapter() {
            // Starts with no rows; rows arrive only through the result callbacks.
            super(getApplicationContext(), null, R.layout.item_sys_info);
        }

        @Override
        public void a(int position, ViewHolder holder, final NewChatMessage item) {
            View layout = holder.a(R.id.messagePanel);
            final TextView messageRead = (TextView) holder.a(R.id.tv_is_read);
            ImageView img = (ImageView) holder.a(R.id.img_type);
            layout.setOnClickListener(new MessagePanelClick(item));
            holder.a(R.id.tv_time, Util.fromatDateTimeChange(item.getSentTime(), "yyyy-MM-dd hh:mm:ss"));
            holder.a(R.id.tv_sys_content, item.getMessageContent());
            // Integer.valueOf throws NumberFormatException when the message type is not a whole
            // number.
            holder.a(R.id.type_name, MessageTypeData.a(Integer.valueOf(item.getMessageType())));
            if ("507009".equals(item.getMessageType())) {
                img.setBackgroundResource(R.drawable.icon_all_lianxi);
            }

            // Read state is parsed with Util.toInteger here, but the click handler below compares it to
            // the exact string "0".
            if (Util.toInteger(item.getIsRead()) == 1) {
                messageRead.setText("已查看");
                messageRead.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                messageRead.setText("忽略");
                messageRead.setTextColor(Color.parseColor("#0099ff"));
            }

            messageRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an item still marked "0" is sent to the presenter. It is then marked
                    // read locally and the list redraws without reloading.
                    if ("0".equals(item.getIsRead())) {
                        messageBoxPresenter.a(item.getMessageID());
                        item.setIsRead("1");
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
