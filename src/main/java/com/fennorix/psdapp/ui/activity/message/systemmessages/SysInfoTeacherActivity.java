/*
 * Shows a teacher's system messages as a paged, pull-to-refresh list and opens student answer
 * details from a homework message. MessagePresenter fetches pages and reports back through
 * onMessagesLoaded or onLoadFailed, and pageIndex decides whether a result replaces or extends the
 * adapter's data. Tapping a message of the handled type stores it in selectedMessage and asks
 * HomeWorkPresenter for the homework type. That result is kept in messageType and triggers loading
 * the answer list. openAnswerPage then picks one of two detail screens, reading selectedMessage
 * and messageType from those earlier steps.
 */
package com.fennorix.psdapp.ui.activity.message.systemmessages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.homework.HomeWorkAnswerView;
import com.fennorix.psdapp.views.homework.HomeworkTypeView;
import com.fennorix.psdapp.bean.homework.HomeWorkType;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.bean.message.NewChatMessage;
import com.fennorix.psdapp.common.model.MessageTypeNames;
import com.fennorix.psdapp.presenter.homework.HomeWorkPresenter;
import com.fennorix.psdapp.presenter.message.MessagePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.SubmitHomeWorkZInfoActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters, so their results arrive through the overridden callbacks
 * below rather than as return values.
 */
public class SysInfoTeacherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,HomeworkTypeView,HomeWorkAnswerView{
    private MEmptyView emptyView;

    /**
     * One-based page counter: 1 means replace the list, anything higher means append; a failed
     * load-more steps it back.
     */
    private int pageIndex = 1;
    private MessagePresenter messagePresenter = null;
    private RefreshListViewL listView = null;
    private BaseListAdapter<NewChatMessage> adapter = null;

    /**
     * Homework type string from onHomeWorkTypeLoaded; "1" selects SubmitHomeWorkInfoActivity and
     * any other non-empty value selects SubmitHomeWorkZInfoActivity.
     */
    private String messageType = "";
    private HomeWorkPresenter homeWorkPresenter = null;
    /**
     * Set by MessageClickListener; later callbacks read its object ID to load answers and pass it
     * as "relId".
     */
    private NewChatMessage selectedMessage = null;
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info_teacher);
        showToast("500100");
        initViews();
        // Presenters are created after initViews because their callbacks touch listView, emptyView
        // and adapter; the first load runs with pageIndex 1, so its result replaces the list.
        messagePresenter = new MessagePresenter(this);
        homeWorkPresenter = new HomeWorkPresenter(this);
        loadMessages("507009");
    }

    private void initViews() {
        adapter = new MessageAdapter();

        listView = (RefreshListViewL) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so onMessagesLoaded sees a page above 1 and
                // appends; for example, going from page 1 to 2 calls addData rather than setData.
                pageIndex++;
                loadMessages("507009");
            }
        });
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        // Bound to the list so it can switch between loading, content, empty and error states.
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button shows the spinner and restarts from page 1.
                emptyView.showLoading();
                onRefresh();
            }
        });
    }

    private void loadMessages(final String messageType) {
        // Always requests page pageIndex with the fixed 508 argument; the outcome comes back
        // asynchronously via onMessagesLoaded or onLoadFailed.
        messagePresenter.loadSystemMessages(pageIndex, 508, messageType);
    }

    @Override
    public void onHomeWorkTypeLoaded(HomeWorkType homeWorkType) {
        // An empty type string stops the flow here, so no answer list is requested and no page
        // opens.
        if(!TextUtils.isEmpty(homeWorkType.getGetType())){
            messageType = homeWorkType.getGetType();
            // 获取作业中包含的答题信息
            homeWorkPresenter.loadAnswerList(selectedMessage.getObjectID());
        }
    }

    @Override
    public void openAnswerPage(ArrayList<StudentAnswerList> answers) {
        // Only continues when StringUtils reports the answer list non-empty, since the first
        // answer's user ID is read below.
        if(!StringUtils.isEmpty(answers)) {
            // Both branches pass the list, the first answer's user ID as "headImage" and the
            // message object ID; only this branch also passes "type".
            if("1".equals(messageType)){
                Intent intent = new Intent(this, SubmitHomeWorkInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelableArrayList("list", answers);
                mBundle.putString("headImage", answers.get(0).getUserID());
                mBundle.putString("relId", selectedMessage.getObjectID());
                mBundle.putString("type", messageType);
                intent.putExtras(mBundle);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, SubmitHomeWorkZInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelableArrayList("list", answers);
                mBundle.putString("headImage", answers.get(0).getUserID());
                mBundle.putString("relId", selectedMessage.getObjectID());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onChatMessagesLoaded(List<ChatMessage> messages) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next result replace the adapter data instead of appending.
        pageIndex = 1;
        loadMessages("507009");
    }

    @Override
    public void onMessagesLoaded(List<NewChatMessage> messages) {
        emptyView.showContent();
        // The page number decides which list indicator to stop and whether to replace or append.
        if (pageIndex == 1) {
            listView.stopRefresh();
            adapter.setData(messages);
        } else {
            listView.stopLoadMore();
            adapter.addData(messages);
        }
    }

    @Override
    public void onLoadFailed(int code) {
        // Code 1 is treated as "no data": page 1 shows the empty state, a later page only shows a
        // "no more data" tip and leaves pageIndex advanced.
        if (code == 1) {
            if (pageIndex == 1) {
                listView.stopRefresh();
                emptyView.showEmpty();
            } else {
                listView.stopLoadMore();
                showTip("没有更多数据了");
            }
        } else {
            if (pageIndex == 1) {
                listView.stopRefresh();
                emptyView.showError();
            } else {
                listView.stopLoadMore();
                // Stepping back means the next load-more requests the same page again; for
                // example, a failed page 3 leaves pageIndex at 2, so the next scroll retries 3.
                pageIndex--;
                showTip("获取更多数据失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    private class MessageAdapter extends BaseListAdapter<NewChatMessage> {

        private MessageAdapter() {
            // Starts with no data; the list is filled by setData in onMessagesLoaded.
            super(getApplicationContext(), null, R.layout.item_sys_info);
        }

        @Override
        public void bindView(int position, ViewHolder viewHolder, final NewChatMessage item) {
            View msgPanel = viewHolder.getView(R.id.messagePanel);
            final TextView tvIsRead = (TextView) viewHolder.getView(R.id.tv_is_read);
            final ImageView type = (ImageView) viewHolder.getView(R.id.img_type);
            // A new listener per bind captures the current item, so a recycled row opens the
            // message it is showing now.
            msgPanel.setOnClickListener(new MessageClickListener(item));
            viewHolder.setText(R.id.tv_time, StringUtils.formatDate(item.getSentTime(), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.setText(R.id.tv_sys_content, item.getMessageContent());
            viewHolder.setText(R.id.type_name, MessageTypeNames.getName(Integer.valueOf(item.getMessageType())));
            if("507009".equals(item.getMessageType())){
                type.setBackgroundResource(R.drawable.icon_all_lianxi);
            }
            // A read flag of 1 shows a grey "viewed" label; any other value shows a blue "ignore"
            // label.
            if(StringUtils.toInteger(item.getIsRead())==1){
                tvIsRead.setText("已查看");
                tvIsRead.setTextColor(Color.parseColor("#aaaaaa"));
            }else{
                tvIsRead.setText("忽略");
                tvIsRead.setTextColor(Color.parseColor("#0099ff"));
            }
            tvIsRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an unread "0" item reacts: it is marked read on the server, flipped to
                    // "1" locally and redrawn, so the label changes without reloading.
                    if("0".equals(item.getIsRead())){
                        messagePresenter.markAsRead(item.getMessageID());
                        item.setIsRead("1");
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private class MessageClickListener implements View.OnClickListener {

        private NewChatMessage message = null;
        /**
         * Defaults to 0 and is recomputed on each click from the message's type string.
         */
        private int messageType = 0;

        public MessageClickListener(NewChatMessage message) {
            this.message = message;
        }


        @Override
        public void onClick(View v) {
            // With a null message the type stays 0, so the switch matches nothing.
            if (message != null) {
                messageType = StringUtils.toInteger(message.getMessageType());
            }
            switch (messageType) {
                case 507003: //布置作业信息
                    homeWorkPresenter.loadHomeWorkType(message.getObjectID());
                    // Stored for onHomeWorkTypeLoaded and openAnswerPage, which need this
                    // message's object ID.
                    selectedMessage = message;
                    break;
            }
        }
    }
}
