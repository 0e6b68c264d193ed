/*
 * Lists system messages page by page through MessagePresenter, always with the fixed arguments 508
 * and "507009,507001". Tapping a row of type 507001 asks HomeWorkPresenter for that homework's
 * type and stores the row in selectedMessage. onHomeworkTypeLoaded then picks the homework screen
 * from the returned get type, answer flag and homework type. Refresh and retry reset pageIndex to
 * 1 and load-more raises it. The load callbacks read pageIndex to choose between replacing and
 * appending rows, and between the empty or error state and a message. The read label on unread
 * rows marks a message read both through the presenter and in the local copy.
 */
package com.fennorix.psdapp.ui.activity.message.systemmessages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.message.HomeWorkAnswerView;
import com.fennorix.psdapp.views.message.HomeworkTypeView;
import com.fennorix.psdapp.bean.homework.HomeWorkType;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.bean.message.NewChatMessage;
import com.fennorix.psdapp.common.util.MessageTypeNames;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeWorkPresenter;
import com.fennorix.psdapp.presenter.message.MessagePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoElectronicHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoReadingActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoSpokenHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ElectronicHomeworkReportActivity;
import com.fennorix.psdapp.ui.activity.homework.student.MineReadingActivity;
import com.fennorix.psdapp.ui.activity.homework.student.SpokenHomeworkReportActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class SysInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeworkTypeView, HomeWorkAnswerView{

    /**
     * Page being requested, starting at 1. It is lowered only when a later page fails to load.
     */
    private int pageIndex = 1;
    private MessagePresenter messagePresenter = null;
    private RefreshListViewL listView = null;
    private BaseListAdapter<NewChatMessage> adapter = null;
    private HomeWorkPresenter homeworkTypePresenter = null;
    /**
     * Set when a homework row is tapped. onHomeworkTypeLoaded reads it for the object ID it passes
     * to the next screen.
     */
    private NewChatMessage selectedMessage = null;
    /**
     * Built once and shown, instead of opening a screen, when a user with identity 3 tries to
     * start homework.
     */
    private AlertDialog.Builder dialogBuilder;
    private MEmptyView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info);

        showToast("500100");
        initListView();
        initDialog();
        messagePresenter = new MessagePresenter(this);
        homeworkTypePresenter = new HomeWorkPresenter(this);
        // Called last because loadData needs messagePresenter to exist.
        loadData();
    }

    private void initListView(){
        adapter = new SysMessageAdapter();
        listView = (RefreshListViewL)findViewById(R.id.listView);

        listView.setEmptyView(findViewById(R.id.rl_empty_msg));

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before loading. If the page fails, onLoadMessagesFailed lowers it again.
                pageIndex++;
                loadData();
            }
        });
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                // Retry goes through onRefresh, so it always restarts from page 1.
                SysInfoActivity.this.onRefresh();
            }
        });
    }

    private void initDialog(){
        // The student phone number is read from Token once, when the activity is created.
        String text = "您当前使用的是家长账号，需要使用学生账号登录后写作业\n学生账号:" + Token.getStudentPhoneReg();
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
    }
    private void loadData(){
        // Only pageIndex varies between calls; the other two arguments are fixed.
        messagePresenter.loadMessages(pageIndex, 508, "507009,507001");
    }

    @Override
    public void onHomeworkTypeLoaded(HomeWorkType homeWorkType) {
        // An empty get type is taken to mean the homework was deleted: a message is shown and no
        // screen opens.
        if (StringUtils.isEmpty(homeWorkType.getGetType())) {
            showMessage("作业被老师删除了");
        } else {
            Intent intent =null;
            // Get type "1" uses the electronic screens, and any other non-empty value goes to the
            // paper screen. Example: "1" with answer flag "0", identity other than 3, and the read
            // type opens DoReadingActivity with relId and homeworkAnswerID.
            if ("1".equals(homeWorkType.getGetType())) {
                if ("0".equals(homeWorkType.getIsUploadAnswer())) {//0 未做，可做作业   1 查看报告
                    // The identity check guards only the screens for doing homework; report
                    // screens open for any identity. The return also skips the toast and
                    // startActivity.
                    if (Token.getUserIdentity() == 3) {
                        dialogBuilder.show();
                        return;
                    }
                    // Spoken homework only needs relId to start.
                    if (homeWorkType.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
                        intent = new Intent(SysInfoActivity.this, DoSpokenHomeworkActivity.class);
                        intent.putExtra("relId", selectedMessage.getObjectID());
                    } else if (homeWorkType.getHomeworkType() == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
                        intent = new Intent(SysInfoActivity.this, DoReadingActivity.class);
                        intent.putExtra("relId",selectedMessage.getObjectID());
                        intent.putExtra("homeworkAnswerID", homeWorkType.getHomeworkAnswerID());
                    } else {
                        intent = new Intent(SysInfoActivity.this, DoElectronicHomeworkActivity.class);
                        intent.putExtra("relId",selectedMessage.getObjectID());
                    }
                } else {
                    // The spoken and general report screens are keyed by homeworkAnswerID alone,
                    // while the reading report also gets relId.
                    if (homeWorkType.getHomeworkType() == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
                        intent = new Intent(SysInfoActivity.this, SpokenHomeworkReportActivity.class);
                        intent.putExtra("homeworkAnswerID", homeWorkType.getHomeworkAnswerID());
                    } else if (homeWorkType.getHomeworkType() == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
                        intent = new Intent(SysInfoActivity.this, MineReadingActivity.class);
                        intent.putExtra("relId",selectedMessage.getObjectID());
                        intent.putExtra("homeworkAnswerID", homeWorkType.getHomeworkAnswerID());
                    } else {
                        //电子普通作业
                        intent = new Intent(SysInfoActivity.this, ElectronicHomeworkReportActivity.class);
                        intent.putExtra("homeworkAnswerID", homeWorkType.getHomeworkAnswerID());
                    }
                }
                // This toast code is shown only on the electronic branch.
                showToast("500101");
            } else {
                //纸质作业
                intent = new Intent(SysInfoActivity.this, DoPaperHomeworkAndAnswerActivity.class);
                // The paper screen takes the object ID under the key "HOMEWORK_ID", not "relId".
                intent.putExtra("HOMEWORK_ID",selectedMessage.getObjectID());

            }
            // Every branch that reaches this line has set intent.
            startActivity(intent);
        }
    }

    /**
     * Left empty; this screen does not use answer lists.
     */
    @Override
    public void onAnswerListLoaded(ArrayList<StudentAnswerList> studentAnswerList) {

    }

    /**
     * Left empty; rows arrive as NewChatMessage through onMessagesLoaded.
     */
    @Override
    public void onChatMessagesLoaded(List<ChatMessage> messages) {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onMessagesLoaded(List<NewChatMessage> messages) {
        emptyView.showContent();
        // Page 1 replaces the rows and a later page appends to them, matching whether the call
        // came from refresh or load-more.
        if(pageIndex == 1){
            listView.onRefreshComplete();
            adapter.replaceItems(messages);
        } else {
            listView.onLoadMoreComplete();
            adapter.appendItems(messages);
        }
    }

    @Override
    public void onLoadMessagesFailed(int defaultValue) {
        // A defaultValue of 1 is handled as "no data" and any other value as an error. Each case
        // then splits on whether the first page or a later page was asked for.
        if (defaultValue == 1) {
            if (pageIndex == 1) {
                listView.onRefreshComplete();
                emptyView.showEmpty();
            } else {
                listView.onLoadMoreComplete();
                showMessage("没有更多数据了");
            }
        } else {
            if (pageIndex == 1) {
                listView.onRefreshComplete();
                emptyView.showError();
            } else {
                listView.onLoadMoreComplete();
                // Only a failed later page is rolled back: a failure on page 4 leaves pageIndex at
                // 3, so the next load-more asks for page 4 again.
                pageIndex--;
                showMessage("获取更多数据失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class SysMessageAdapter extends BaseListAdapter<NewChatMessage> {

        private SysMessageAdapter() {
            // Starts with no data. Rows arrive through replaceItems and appendItems.
            super(SysInfoActivity.this.getApplicationContext(), null, R.layout.item_sys_info);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, final NewChatMessage message) {
            View messagePanel = viewHolder.getView(R.id.messagePanel);
            ImageView img = (ImageView)viewHolder.getView(R.id.img_type);
            TextView read = (TextView)viewHolder.getView(R.id.tv_is_read);
            messagePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message != null) {
                        // Only type 507001 reacts to a tap; other types, 507009 included, do
                        // nothing here.
                        switch (StringUtils.toInteger(message.getMessageType())) {
                            case 507001:
                                showProgress("获取作业类型...");
                                homeworkTypePresenter.loadHomeworkType(message.getObjectID());
                                selectedMessage = message;
                                break;
                        }
                    } else {
                        showMessage("查看作业报告失败");
                    }
                }
            });
            viewHolder.setText(R.id.tv_time, StringUtils.formatDate(message.getSentTime(),"yyyy-MM-dd hh:mm:ss"));
            viewHolder.setText(R.id.tv_sys_content,message.getMessageContent());
            viewHolder.setText(R.id.type_name, MessageTypeNames.getName(Integer.valueOf(message.getMessageType())));
            //设置消息类型对应的图标
            if("507009".equals(message.getMessageType())){
                img.setBackgroundResource(R.drawable.icon_all_lianxi);
            } else if("507001".equals(message.getMessageType())){
                img.setBackgroundResource(R.drawable.icon_all_homework);
            }

            //设置消息是否已读
            if(StringUtils.toInteger(message.getIsRead()) == 1){
                read.setText("已查看");
                read.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                read.setText("忽略");
                read.setTextColor(Color.parseColor("#0099ff"));
            }
            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the string "0" triggers the mark-read call. Setting it to "1" and
                    // notifying the adapter redraws the row grey, so later taps do nothing.
                    if("0".equals(message.getIsRead())){
                        messagePresenter.markAsRead(message.getMessageID());
                        message.setIsRead("1");
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
