/*
 * Shows a teacher's system messages as a paged list that can be pulled to refresh, extended with
 * load-more, and filtered by four tabs. Each tab stores a comma-separated type filter in DAT_TYPE
 * and resets currPage to 1, and MessageBoxPresenter returns the results to fillData1, which
 * replaces or appends rows. Tapping a row opens a screen based on its message type. For homework
 * messages (507003), three steps run in order: the row is saved in current, SysInfopresenter
 * fetches the homework type into JMPTypeInfo, and then it fetches the submitting students into
 * JMPClassStudentInfo, which opens one of two submission screens.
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
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfTeachActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkZInfoActivity;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.bus.messageBox.MessageBoxPresenter;
import com.fennorix.psdapp.bus.messageBox.MessageBoxView;
import com.fennorix.psdapp.bus.teacherexam.TeacherExamActivity;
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

/**
 * 系统消息列表页面
 */

public class SysInfoTeacherActivity extends BanhaiActivity implements MessageBoxView, RefreshListView.IOnRefreshListener,
        RefreshListView.IOnLoadMoreListener,View.OnClickListener,IClassStudentView {

    /**
     * One-based page sent with every request. onRefresh and every tab click reset it to 1,
     * onLoadMore increments it, and fillData1 checks it to decide whether to replace or append
     * rows.
     */
    private int currPage = 1; // 页码
    private MessageBoxPresenter presenter = null; // system P层
    private RefreshListView listView = null; // 自定义listView
    private CommonAdapter<NewChatMessage> newAdapter = null; // MyAdapter系统表
    private MEmptyView empty_view;
    /**
     * Each filter is a comma-separated list of message type codes passed unchanged as the query.
     * ALL_SYS_INFO is exactly the union of the three tab filters below.
     */
    public final static String ALL_SYS_INFO = "507003,507001,507009,507005"; // 全部
    private final static String HOMEWORK_PG = "507003,507001"; // 作业
    private final static String LIAN_PJ = "507009"; // 联系卡
    private final static String SUBJECT_PJ = "507005"; // 成绩
    /**
     * Holds the filter of the selected tab, so refresh and load-more repeat the same query. It
     * starts as ALL_SYS_INFO to match the first load in onCreate.
     */
    private String DAT_TYPE = ALL_SYS_INFO; // 查询的消息类型
    /**
     * textViews and views are filled in the same order (all, homework, lian, exam), so one index
     * selects a tab label and its underline together.
     */
    private List<TextView> textViews=new ArrayList<>(); // 上方导航条 文字
    private List<View> views=new ArrayList<>();  // 上方导航条 根据文字底下改变颜色
    /**
     * Set in JMPTypeInfo from the server's getType and read in JMPClassStudentInfo to choose the
     * screen to open.
     */
    private String homeType = ""; // 查询作业类型，是否提交语音
    private ArrayList<StudentAnswerList> yesstudents = new ArrayList<>(); // 班级学生信息
    private SysInfopresenter presenter1= null;
    /**
     * Set only for 507003 rows. Both JMP callbacks read its object ID, so it has to hold the
     * tapped row before those responses are handled.
     */
    private NewChatMessage current = null; // 保存点击的那一项，主要是传递ID，进行相应的查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before the presenters and the first load because fillData1 writes into
        // listView, empty_view and newAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_sys_info_teacher);
        sendActioncode("500100");
        initview();
        presenter = new MessageBoxPresenter(this);
        presenter1=new SysInfopresenter(this);
        loadData(ALL_SYS_INFO);  // 初始先查询 全部
    }


    private void initview() {
        // The list starts with the adapter's empty data, and fillData1 later fills it through
        // setData or addData.
        newAdapter = new SystemNoticeAdapter();
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(newAdapter);

        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        // Binding lets empty_view switch between the list, a loading state and an empty state.
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows loading and then reloads page 1 of the current filter
                // through onRefresh.
                empty_view.showLoading();
                onRefresh();
            }
        });
        setOnClickListener(R.id.info_all,this);
        setOnClickListener(R.id.info_exam,this);
        setOnClickListener(R.id.info_homework,this);
        setOnClickListener(R.id.info_lian,this);
        // Tabs are indexed 0 all, 1 homework, 2 lian, 3 exam, and onClick relies on that order.
        TextView tv_all= (TextView) findViewById(R.id.tv_all);   // 分别保存文字 和文字底下的view,根据点击改变状态，颜色
        textViews.add(tv_all);
        TextView tv_homework= (TextView) findViewById(R.id.tv_homework);
        textViews.add(tv_homework);
        TextView tv_lian= (TextView) findViewById(R.id.tv_lian);
        textViews.add(tv_lian);
        TextView tv_exam= (TextView) findViewById(R.id.tv_exam);
        textViews.add(tv_exam);
        View v_all= findViewById(R.id.v_all);
        views.add(v_all);
        View v_homework= findViewById(R.id.v_homework);
        views.add(v_homework);
        View v_lian= findViewById(R.id.v_lian);
        views.add(v_lian);
        View v_exam= findViewById(R.id.v_exam);
        views.add(v_exam);
    }

    /**
     * Highlights the tab at index i and greys out the rest. For example, i = 3 gives tv_exam blue
     * text and a blue underline, while the other three get #333333 text and a white underline.
     */
    private void upDataBybyte(int i) {
        for(int j=0;j<textViews.size();j++){
            if(i==j){
                textViews.get(i).setTextColor(Color.parseColor("#0099ff"));
                views.get(i).setBackgroundResource(R.color.theme_main_blue);
            }else{
                textViews.get(j).setTextColor(Color.parseColor("#333333"));
                views.get(j).setBackgroundResource(R.color.white);
            }
        }

    }

    // 系统消息的网络请求
    private void loadData(String type) {
        // Only the page and type filter vary between calls, and the constant 508 is passed
        // unchanged. The result arrives asynchronously in fillData1.
        presenter.LoadMessageData(currPage, 508, type);
    }

    @Override
    public void JMPTypeInfo(HomeWorkType type) {   // 将查询的type传递进来
        if(!Util.isEmpty(type.getGetType())) {
            homeType = type.getGetType();
            presenter1.LoadClassStudentTypeById(current.getObjectID());   // 查询提交作业的班级学生信息
        }
    }

    @Override
    public void JMPClassStudentInfo(ArrayList<StudentAnswerList> datas) {
        // Third step, which runs only for a non-empty list. Type "1" opens
        // SubmitHomeWorkInfoActivity with a "type" extra, and any other type opens
        // SubmitHomeWorkZInfoActivity without it. Both get the full list, the first student's user
        // ID as "headImage" and the homework ID as "relId".
        if(!Util.isEmpty(datas)){
            yesstudents = datas;

            if("1".equals(homeType)){  // 1 为文本类型，进入查看作业情况页面
                Intent intent = new Intent(this,SubmitHomeWorkInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", datas);
                bundle.putString("headImage",datas.get(0).getUserID());
                bundle.putString("relId",current.getObjectID());//作业id
                bundle.putString("type", homeType); // 类型
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,SubmitHomeWorkZInfoActivity.class); // 否则进入查看学生提交语音页面
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", datas);
                bundle.putString("headImage",datas.get(0).getUserID());
                bundle.putString("relId",current.getObjectID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void fillData(List<ChatMessage> datas) {

    }

    @Override
    public void onLoadMore() {
        // Asks for the next page of the current filter. Because currPage is now above 1, fillData1
        // appends the rows instead of replacing them.
        currPage += 1;
        loadData(DAT_TYPE);


    }

    @Override
    public void onReload() {

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes fillData1 replace the adapter's data instead of appending.
        currPage = 1;
        loadData(DAT_TYPE);
    }

    @Override
    public void fillData1(List<NewChatMessage> list) {
        // Ends the refresh spinner for every response. It passes true to onLoadMoreComplete when
        // nothing came back and false otherwise.
        listView.onRefreshComplete();
        if (Util.isEmpty(list)) {
            listView.onLoadMoreComplete(true);
            empty_view.showBindView();
        } else {
            if(list.size()==0){
                empty_view.showEmpty();
            }else {
                empty_view.showBindView();
            }
            listView.onLoadMoreComplete(false);
        }
        // Page 1 replaces the rows, and the empty state depends on the adapter's data after the
        // replacement. For example, page 1 with 0 rows clears the list and shows empty, while page
        // 3 with 0 rows appends nothing and keeps the existing list visible.
        if (currPage == 1){
            newAdapter.setData(list);
            if(Util.isEmpty(newAdapter.getData())){
                empty_view.showEmpty();
            }else{
                empty_view.showBindView();
            }
        }
        else{
            empty_view.showBindView();
            newAdapter.addData(list);
        }

    }

    @Override
    public void fillData2(List<PrivateLetter> datas) {
    }

    @Override
    public void ErrorData() {

    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, stores its filter, resets to page 1, shows loading and
        // queries again. Resetting the page before loadData makes fillData1 replace the previous
        // tab's rows instead of appending to them.
        switch (v.getId()){
            case R.id.info_lian :  // 联系卡的选择
                upDataBybyte(2);
                DAT_TYPE="507009";
                currPage = 1;
                empty_view.showLoading();
                loadData(DAT_TYPE);
                break;
            case R.id.info_homework:  // 作业
                upDataBybyte(1);
                currPage = 1;  // 每次重新进行该页面查询的时候，都是重置查询页码为 1
                DAT_TYPE="507003,507001";
                empty_view.showLoading();
                loadData(DAT_TYPE);
                break;
            case R.id.info_exam:  // 成绩
                upDataBybyte(3);
                currPage = 1;
                DAT_TYPE="507005";
                empty_view.showLoading();
                loadData(DAT_TYPE);
                break;
            case R.id.info_all: // 全部
                upDataBybyte(0);
                currPage = 1;
                DAT_TYPE = ALL_SYS_INFO;
                empty_view.showLoading();
                loadData(DAT_TYPE);
                break;
        }
    }


    /**
     * 系统消息MyAdapter
     */
    private class SystemNoticeAdapter extends CommonAdapter<NewChatMessage> {

        private SystemNoticeAdapter() {
            // Uses the application context and starts with no data. fillData1 supplies the rows.
            super(SysInfoTeacherActivity.this.getApplicationContext(), null, R.layout.item_sys_info);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final NewChatMessage item) {
            // Binds one message row: time, content, type name, icon, read state and two click
            // handlers.
            View messagePanel = helper.getView(R.id.messagePanel);
            TextView tvRead = (TextView) helper.getView(R.id.tv_is_read);
            ImageView imgtype = (ImageView) helper.getView(R.id.img_type);
            // Each row gets its own MessagePanelClick that captures this item, so taps act on the
            // right message even after rows are recycled.
            messagePanel.setOnClickListener(new MessagePanelClick(item));
            helper.setText(R.id.tv_time, Util.fromatDateTimeChange(item.getSentTime(), "yyyy-MM-dd hh:mm:ss"));
            helper.setText(R.id.tv_sys_content, item.getMessageContent());
            // The message type must be a numeric string here, since Integer.valueOf throws
            // NumberFormatException otherwise.
            helper.setText(R.id.type_name, MessageTypeData.getMessageTypeName(Integer.valueOf(item.getMessageType())));
            // Icons are chosen per type: 507009 contact card, 507005 score and 507003 homework.
            // Other types, such as 507001, get no icon set here.
            if(LIAN_PJ.equals(item.getMessageType())){
                imgtype.setBackgroundResource(R.drawable.icon_all_lianxi);
            }else if(SUBJECT_PJ.equals(item.getMessageType())){
                imgtype.setBackgroundResource(R.drawable.icon_all_exam);
            }else if("507003".equals(item.getMessageType())){
                imgtype.setBackgroundResource(R.drawable.icon_all_homework);
            }
            // A read flag of 1 shows "已处理" in grey, and any other value shows "忽略" in blue as the
            // action the user can tap.
            if (Util.toInteger(item.getIsRead()) == 1) {  // 是否阅读的标志，来判读是忽略还是已处理
                tvRead.setText("已处理");
                tvRead.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                tvRead.setText("忽略");
                tvRead.setTextColor(Color.parseColor("#0099ff"));
            }
            tvRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the flag is exactly "0". It sends the read request, marks the
                    // item "1" locally and redraws, so the row changes to "已处理" without a reload.
                    // Tapping an already handled row does nothing.
                    if ("0".equals(item.getIsRead())) {
                        presenter.readMessage(Util.toString(item.getMessageID()));  // 同时发送网络请求，改变该条消息为已阅读状态
                        item.setIsRead("1");
                        newAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private class MessagePanelClick implements View.OnClickListener {  //  每项的点击事件和跳转

        private NewChatMessage newChatMessage = null;
        private int type = 0;

        public MessagePanelClick(NewChatMessage item) {
            newChatMessage = item;
        }

        @Override
        public void onClick(View v) {
            // A null item leaves type at 0, which falls to default and does nothing.
            if (newChatMessage != null)
                type = Util.toInteger(newChatMessage.getMessageType());
            switch (type) {
                case 507003:
                    // Starts the homework chain. current is assigned right after the request is
                    // sent, and JMPTypeInfo reads it when the asynchronous response arrives.
                    presenter1.LoadHomeWorkTypeById(newChatMessage.getObjectID());//点击的作业条目，进行类型查询
                    current = newChatMessage;  //保存点击的这一项，方便使用，获取id
                    break;
                case 507004:
                    // Exam messages open the teacher's exam management screen with no extras.
                    Intent intent1 = new Intent(SysInfoTeacherActivity.this, TeacherExamActivity.class);//教师工作台考试管理
                    startActivity(intent1);
                    break;
                case 507005:
                    // Opens HomeworkDetailOfTeachActivity with the message's object ID under
                    // "objectid".
                    Intent intent = new Intent(SysInfoTeacherActivity.this, HomeworkDetailOfTeachActivity.class);//作业详情页面
                    intent.putExtra("objectid", newChatMessage.getObjectID());
                    startActivity(intent);
                    break;
                default:

                    break;
            }
        }

        private void toExamInfoActivity() {
            RequestParams params = new RequestParams();
            params.put("examID", newChatMessage.getObjectID());
            Log.d("aaaa", ResBox.queryExamByIdByStudent()+"?examID="+newChatMessage.getObjectID()+"&userID="+ Token.getUserId());
            params.put("userID", Token.getUserId());
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.queryExamByIdByStudent(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        showToastMessage("网络错误，请检查网络是否正常！");
                    }
                    else {
                        String TotalScore = response.getString("totalScore");
                        String classID = response.getString("classID");
                        Intent intent = new Intent(SysInfoTeacherActivity.this, ExamInfoActivity.class);
                        intent.putExtra("Examid", newChatMessage.getObjectID());
                        intent.putExtra("ExamName", newChatMessage.getMessageContent().split("\\p{Punct}")[1]);
                        intent.putExtra("TotalScore", TotalScore);
                        intent.putExtra("classID", classID);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
