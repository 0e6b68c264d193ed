/*
 * Lists system notices in a pull-to-refresh, load-more list and routes a tap on each to a matching
 * screen. MessageBoxPresenter fetches a page of messages and returns it through fillData1, which
 * replaces the adapter data on page 1 and appends on later pages; currPage is the page counter
 * that refresh resets and load-more advances. A tap on a homework notice stores the message in
 * current and asks SysInfopresenter for the homework's type, and JMPTypeInfo later reads current
 * to build the intent. Exam notices query the exam over HTTP directly before opening the exam
 * screen.
 */
package com.fennorix.psdapp.busFront.sys;

import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.exam.ExamInfoActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentActivity;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewStudentHomeWork;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.bus.messageBox.MessageBoxPresenter;
import com.fennorix.psdapp.bus.messageBox.MessageBoxView;
import com.fennorix.psdapp.bus.question.QuestionTestActivity;
import com.fennorix.psdapp.busFront.chat.ClassEvaluateActivity;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.busFront.chat.PrivateLetter;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SysInfoActivity extends BanhaiActivity implements MessageBoxView, RefreshListView.IOnRefreshListener,
        RefreshListView.IOnLoadMoreListener, View.OnClickListener, IClassStudentView {

    /**
     * 1-based page index; fillData1 replaces the list only when it is 1 and appends otherwise.
     */
    private int currPage = 1;
    private MessageBoxPresenter presenter = null;
    private RefreshListView listView = null;
    private MEmptyView empty_view;

    private CommonAdapter<NewChatMessage> newAdapter = null;
    private SysInfopresenter presenter1 = null;
    /**
     * Message whose homework type is being looked up; set on a panel tap and read by JMPTypeInfo
     * when the result arrives, so a later tap changes which homework opens.
     */
    private NewChatMessage current = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_sys_info);

        sendActioncode("500100");
        initview();
        presenter = new MessageBoxPresenter(this);
        presenter1 = new SysInfopresenter(this);
        // The presenters are created first because loadData calls into presenter right away.
        loadData();
    }

    private void initview() {
        newAdapter = new SystemNoticeAdapter();
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(newAdapter);
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        // The empty view's button shows the loading state and reloads from page 1.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_view.showLoading();
                onRefresh();
            }
        });
    }

    private void loadData() {
        // Requests page currPage; the other two arguments are fixed values passed to the presenter
        // unchanged, the string listing four message type codes.
        presenter.LoadMessageData(currPage, 508, "507003,507001,507009,507005");
    }

    @Override
    public void fillData(List<ChatMessage> list) {

    }

    @Override
    public void onLoadMore() {
        // Advances the page before loading so fillData1 sees a page above 1 and appends.
        ++currPage;
        loadData();

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes fillData1 replace the adapter contents instead of appending.
        currPage = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void JMPTypeInfo(HomeWorkType info) {
        Intent intent;
        if ("1".equals(info.getGetType())) {
            if ("0".equals(info.getIsUploadAnswer())) {
                intent = new Intent(SysInfoActivity.this, NewStudentHomeWork.class);
            } else {
                intent = new Intent(SysInfoActivity.this, HomeWorkFinishActivity.class);
            }
        } else {
            intent = new Intent(SysInfoActivity.this, HomeworkDetailOfStudentActivity.class);
        }
        intent.putExtra("HOMEWORK_ID", current.getObjectID());
        startActivity(intent);
    }

    @Override
    public void JMPClassStudentInfo(ArrayList<StudentAnswerList> instance) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void fillData1(List<NewChatMessage> list) {
        // Stops the pull-to-refresh indicator on every result, with or without rows.
        listView.onRefreshComplete();
        // An empty or missing page tells the list there is nothing more to load; a non-empty page
        // keeps load-more enabled.
        if (Util.isEmpty(list)) {
            listView.onLoadMoreComplete(true);
            empty_view.showBindView();
        } else {
            if(list.size()==0){
                empty_view.showEmpty();
            }else{
                empty_view.showBindView();
            }
            listView.onLoadMoreComplete(false);
        }

        // Page 1 shows the empty state when nothing came back and replaces the data; later pages
        // show the list and append, so an empty later page keeps the rows already loaded.
        if (currPage == 1) {
            if(Util.isEmpty(list)){
                empty_view.showEmpty();
            }else{
                empty_view.showBindView();
            }
            newAdapter.setData(list);

        } else {
            empty_view.showBindView();
            newAdapter.addData(list);
        }
    }

    @Override
    public void fillData2(List<PrivateLetter> letters) {

    }

    @Override
    public void ErrorData() {

    }

    /**
     * 系统消息的适配器
     */
    private class SystemNoticeAdapter extends CommonAdapter<NewChatMessage> {
        @Override
        public void convert(int position, ViewHolder helper, final NewChatMessage item) {
            View messagePanel = helper.getView(R.id.messagePanel);
            ImageView imgtype = (ImageView) helper.getView(R.id.img_type);
            TextView tvRead = (TextView) helper.getView(R.id.tv_is_read);
            messagePanel.setOnClickListener(new MessagePanelClick(item));
            helper.setText(R.id.tv_time,
                    Util.fromatDateTimeChange(item.getSentTime(), "yyyy-MM-dd hh:mm:ss"));
            helper.setText(R.id.tv_sys_content, item.getMessageContent());
            // Integer.valueOf parses the message type, so a non-numeric type throws a
            // NumberFormatException here.
            helper.setText(R.id.type_name, MessageTypeData.getMessageTypeName(Integer.valueOf(item.getMessageType())));
            if ("507009".equals(item.getMessageType())) {
                imgtype.setBackgroundResource(R.drawable.icon_all_lianxi);
            }else if("507001".equals(item.getMessageType())){
                imgtype.setBackgroundResource(R.drawable.icon_all_homework);
            }
            // isRead parsed as 1 shows the processed label in grey; any other value shows the
            // ignore label in blue.
            if (Util.toInteger(item.getIsRead()) == 1) {
                tvRead.setText("已处理");
                tvRead.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                tvRead.setText("忽略");
                tvRead.setTextColor(Color.parseColor("#0099ff"));
            }
            tvRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an isRead of exactly "0" sends the read call; the item is marked "1"
                    // locally and the list redrawn without waiting for the server, so the label
                    // turns grey at once and a second tap does nothing.
                    if ("0".equals(item.getIsRead())) {
                        presenter.readMessage(Util.toString(item.getMessageID()));
                        item.setIsRead("1");
                        newAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        private SystemNoticeAdapter() {
            // Starts with null data; rows arrive later through setData or addData in fillData1.
            super(SysInfoActivity.this.getApplicationContext(), null, R.layout.item_sys_info);
        }

    }

    /**
     * 监听
     */

    private class MessagePanelClick implements View.OnClickListener {
        private NewChatMessage newChatMessage = null;
        /**
         * Stays 0 when there is no message, which falls to the default branch so the tap does
         * nothing.
         */
        private int type = 0;

        public MessagePanelClick(NewChatMessage d) {
            newChatMessage = d;
        }

        @Override
        public void onClick(View v) {
            if (newChatMessage != null) {
                type = Util.toInteger(newChatMessage.getMessageType());
            }
            // Only four type codes open anything; every other type is ignored.
            switch (type) {
                case 507205:
                    //跳转考试信息详情界面
                    toExamInfoActivity();
                    break;
                case 507001:
                    /* 通过作业id查询作业类型和学生作业状态后再跳转 */
                    presenter1.LoadHomeWorkTypeById(newChatMessage.getObjectID());
                    current = newChatMessage;
                    break;
                case 507204:
                    // The message object id is sent as the examid extra.
                    Intent in20511 = new Intent(SysInfoActivity.this, ClassEvaluateActivity.class);
                    in20511.putExtra("examid", newChatMessage.getObjectID());
                    startActivity(in20511);
                    break;
                case 507401:
                    // Opens the question screen with no extras; the message's object id is not
                    // passed.
                    Intent in20514 = new Intent(SysInfoActivity.this, QuestionTestActivity.class);
                    startActivity(in20514);
                    break;
                default:
                    break;
            }
        }

        private void toExamInfoActivity() {
            // A plain RequestParams instead of ResBox.createRequest, so only the three parameters
            // added here are sent.
            RequestParams params = new RequestParams();
            params.put("examID", newChatMessage.getObjectID());
            // Debug log of the request as a query string, without the token.
            Log.d("aaaa",ResBox.queryExamByIdByStudent()+"?examID="+newChatMessage.getObjectID()+"&userID="+Token.getUserId());
            params.put("userID", Token.getUserId());
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.queryExamByIdByStudent(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    // Any unsuccessful response shows the same network error toast, whatever the
                    // cause.
                    if (!response.isSucceed()) {
                        showToastMessage("网络错误，请检查网络是否正常！");
                    } else {
                        //联网获取数据
                        String TotalScore = response.getString("totalScore");
                        String classID = response.getString("classID");
                        Intent intent = new Intent(SysInfoActivity.this, ExamInfoActivity.class);
                        intent.putExtra("Examid", newChatMessage.getObjectID());//试卷的Id
                        // The exam name is the second piece of the content split on ASCII
                        // punctuation; "Exam:Midterm,Math" gives "Midterm". Without a second
                        // piece, the whole content is used.
                        String[] nameParts = newChatMessage.getMessageContent().split("\\p{Punct}");
                        intent.putExtra("ExamName", nameParts.length > 1 ? nameParts[1] : newChatMessage.getMessageContent());//试卷的名字
                        intent.putExtra("TotalScore", TotalScore);//总分数
                        intent.putExtra("classID", classID);//班级ID
                        startActivity(intent);
                    }
                }
            });

        }
    }
}
