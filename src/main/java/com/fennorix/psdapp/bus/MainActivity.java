/*
 * Builds the main tabbed screen. onCreate fills the side menu, wires the custom bottom bar in
 * initView, adds child activities to the TabHost according to Token.getUserIdentity(), and starts
 * MessageService. Bottom-bar clicks in onClick (and switchTab) pair a TabHost index with a
 * highlight index passed to selceted, which recolours the parallel
 * textViews/imagViews/normal/checked arrays. Other screens reach this one through EduEvent codes
 * posted on the EventBus and received in onEventMainThread, through activity results, and through
 * two broadcast receivers that stay registered from onCreate until onDestroy. Side-menu rows
 * launch activities by FunctionItem id, and locaUserClassList fetches classes over HTTP into a
 * selection dialog.
 */
package com.fennorix.psdapp.bus;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.clazz.ClassInfoActivity;
import com.fennorix.psdapp.bus.exam.NewExamActivity;
import com.fennorix.psdapp.bus.example.exampleActivity;
import com.fennorix.psdapp.bus.helper.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkActivity;
import com.fennorix.psdapp.bus.homeWork.TeacherHomeWork.HomeworkOfTeacherActivity;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.TeacherClassActivity;
import com.fennorix.psdapp.bus.nep.AmoyclassActivity;
import com.fennorix.psdapp.bus.other.OtherActivity;
import com.fennorix.psdapp.bus.qrCode.CaptureActivity;
import com.fennorix.psdapp.bus.question.ErrorQuestionActivity;
import com.fennorix.psdapp.bus.question.NewQuestionAddActivity;
import com.fennorix.psdapp.bus.question.QuestionActivity;
import com.fennorix.psdapp.bus.question.QuestionTestActivity;
import com.fennorix.psdapp.bus.school.SchoolFinalActivity;
import com.fennorix.psdapp.bus.tchGroup.TchGroupFinalActivity;
import com.fennorix.psdapp.bus.teacherexam.TeacherExamActivity;
import com.fennorix.psdapp.bus.weiVideo.TeachingVideo;
import com.fennorix.psdapp.busFront.LoginActivity;
import com.fennorix.psdapp.busFront.chat.SessionActivity;
import com.fennorix.psdapp.busFront.profile.MyInfoActivity;
import com.fennorix.psdapp.circle.circleActivity;
import com.fennorix.psdapp.entity.BottomBarNotice;
import com.fennorix.psdapp.entity.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.service.MessageService;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.ListViewDialogFragment;
import com.fennorix.psdapp.view.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    private RoundImageView iv_userface = null;

    private RoundImageView iv_userface_small = null;

    private TextView tv_comm_title = null;

    private TextView tv_message = null;

    private Button but_topbar_fun = null;

    private ListView menu_listView = null;

    private ProgressBar progressBar = null;

    /**
     * Side-menu rows are built once by getMenuData. onItemClick indexes this list by row position,
     * so it must stay the same list the adapter in initView was given.
     */
    private List<FunctionItem> menuData = null;
    private RadioButton bar_contacts = null;
    private RadioButton bar_profile = null;
    private RadioButton bar_activity = null;
    private RadioButton bar_other = null;

    private RelativeLayout titleView;

    private NewMessageBroadcastReceiver broadcastReceiver = null;

    private NetworkChangeBroadcastReceiver networkFaultBroadcastReceiver = null;
    /**
     * These are filled in initView in bottom-bar order: message, statistics, circle, other, nep.
     * selceted reads them by the same indexes used in normal and checked.
     */
    private ImageView[] imagViews = new ImageView[5];
    private TextView[] textViews = new TextView[5];

    /**
     * Unselected icons, one per bottom-bar slot. Index p must match textViews[p], imagViews[p] and
     * the icon at the same index in checked.
     */
    private int[] normal = {R.drawable.tab_message,R.drawable.tab_target,R.drawable.tab_newunquestion,
            R.drawable.tab_other,R.drawable.tab_nepclass};

    /**
     * Selected icons, parallel to normal. For example, selceted(2) puts checked[2] on imagViews[2]
     * and normal[p] on every other slot.
     */
    private int[] checked = {R.drawable.tab_message_pro,R.drawable.tab_target_pro,R.drawable.tab_newquestion,
            R.drawable.tab_other_pro,R.drawable.tab_nepclass_pro};

    /**
     * Request codes for startActivityForResult. onActivityResult matches each of them together
     * with result code 300.
     */
    private static final int TO_ADDHOMEWORK = 1003; // 跳转到布置作业

    private static final int TO_MY_INFO = 10021;  // 到个人信息

    private static final int TO_ADD_QUESTION = 101; // 跳转到增加问题

    /**
     * Class rows collected by locaUserClassList. Its response handler appends rather than
     * replaces, and the top-bar button on tab index 1 clears the list.
     */
    private List<FunctionItem> functionItems = new ArrayList<FunctionItem>();

    private TabHost tabHost;

    private long lastTime;

    private int message = 0;


    private LinearLayout lay_main_message;
    private LinearLayout lay_main_statistics;
    private LinearLayout lay_main_circle;
    private LinearLayout lay_main_nep;
    private LinearLayout lay_main_other;

    private ImageView iv_main_message;
    private ImageView iv_main_statistics;
    private ImageView iv_main_circle;
    private ImageView iv_main_other;
    private ImageView iv_main_nep;

    private TextView tv_main_message;
    private TextView tv_main_statistics;
    private TextView tv_main_circle;
    private TextView tv_main_other;
    private TextView tv_main_nep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // menuData is assigned before initView, so the side-menu adapter is built with the list.
        menuData = getMenuData();
        initView();

        // Reads the launching intent's "message" extra, falling back to 4 when the extra is
        // absent.
        message = getIntent().getIntExtra("message", 4);
        // This registration pairs with the unregister call in onDestroy. Until then,
        // onEventMainThread receives EduEvent posts.
        EventBus.getDefault().register(this);
        titleView = (RelativeLayout) findViewById(R.id.titleView);

        try {
            // Tab indexes follow the order of the addTab calls. With tab_2 present the order is
            // session 0, homework 1, question 2, tab_5 3, tab_4 4. When the identity is none of 0,
            // 1 or 3, no tab_2 is added and every later tab sits one index lower. onClick and
            // switchTab mostly select by these indexes.
            tabHost = this.getTabHost();
            tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(new Intent(this, SessionActivity.class)).setIndicator("TAB1"));

            // Identity 0 or 3 gets the HomeworkActivity variant of tab_2, and identity 1 gets
            // HomeworkOfTeacherActivity.
            if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
                tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(new Intent(this, HomeworkActivity.class)).setIndicator("TAB2"));
            } else if (Token.getUserIdentity() == 1) {
                tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(new Intent(this, HomeworkOfTeacherActivity.class)).setIndicator("TAB2"));
            }

            tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(new Intent(this, QuestionActivity.class)).setIndicator("TAB3"));
            tabHost.addTab(tabHost.newTabSpec("tab_5").setContent(new Intent(this, AmoyclassActivity.class)).setIndicator("TAB5"));

            // Util.toString of the identity is compared with "0", so the nep bottom entry shows
            // only for identity 0. lay_main_nep is non-null here because initView already ran. The
            // tab_5 tab itself is added for every identity.
            if ("0".equals(Util.toString(Token.getUserIdentity()))) {
                lay_main_nep.setVisibility(View.VISIBLE);
            } else {
                lay_main_nep.setVisibility(View.GONE);
            }
            tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(new Intent(this, OtherActivity.class)).setIndicator("TAB4"));
            Log.d("user", Token.getUserIdentity() + "");
            tabHost.setCurrentTab(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("EXCEPTION", ex.getMessage());
        }

        // This runs on every onCreate. Calling startService on a service that is already running
        // delivers another start request to it rather than creating a second instance.
        Intent intent = new Intent(MainActivity.this, MessageService.class);
        this.startService(intent);

         broadcastReceiver = new NewMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 100 only affects where this receiver sits in delivery order for ordered
        // broadcasts of these actions.
        filter.setPriority(100);
        filter.addAction("com.edu.action.broadcast.session");
        registerReceiver(broadcastReceiver, filter);

        networkFaultBroadcastReceiver = new NetworkChangeBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.setPriority(100);
        filter1.addAction("com.edu.action.broadcast.networkFault");
        registerReceiver(networkFaultBroadcastReceiver, filter1);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and both registerReceiver calls from onCreate. A
        // receiver left registered past onDestroy would leak this activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(networkFaultBroadcastReceiver);

    }

    /**
     * 事件处理总线
     * @param eduEvent
     */
    public void onEventMainThread(EduEvent eduEvent) {

        // EventBus calls methods named onEventMainThread on the UI thread, which is why views are
        // touched directly here. Type 12002 reloads both head images through loadWithtouCache,
        // where initView used load. Type 12013 repeats the steps of the lay_main_message click and
        // returns to the message tab. Every other type is ignored.
        if (eduEvent.getType() == 12002) {
            LoaderImage loaderImage = new LoaderImage(this);
            loaderImage.setOptions(LoaderImage.userHeadImageOptions);
            loaderImage.loadWithtouCache(iv_userface, ResBox.resourceUserHead(Token.getUserId()));
            loaderImage.loadWithtouCache(iv_userface_small, ResBox.resourceUserHead(Token.getUserId()));

        }else if(eduEvent.getType()==12013){
            but_topbar_fun.setVisibility(View.GONE);
            selceted(0);
            tabHost.setCurrentTab(0);
            tv_comm_title.setText("消息");
            titleView.setVisibility(View.VISIBLE);
            iv_userface_small.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the bottom bar, side menu, top bar and user panel. onCreate must call this before its
     * tab code, because lay_main_nep is used there, and after menuData is set, because the adapter
     * takes that list.
     */
    private void initView() {


        lay_main_message = (LinearLayout) findViewById(R.id.lay_main_message);
        lay_main_message.setOnClickListener(this);
        lay_main_statistics = (LinearLayout) findViewById(R.id.lay_main_statistics);
        lay_main_statistics.setOnClickListener(this);
        lay_main_circle = (LinearLayout) findViewById(R.id.lay_main_circle);
        lay_main_circle.setOnClickListener(this);
        lay_main_nep = (LinearLayout) findViewById(R.id.lay_main_nep);
        lay_main_nep.setOnClickListener(this);
        lay_main_other = (LinearLayout) findViewById(R.id.lay_main_other);
        lay_main_other.setOnClickListener(this);


        tv_main_message = (TextView) findViewById(R.id.tv_main_message);
        tv_main_statistics = (TextView) findViewById(R.id.tv_main_statistics);
        tv_main_circle = (TextView) findViewById(R.id.tv_main_circle);
        tv_main_other = (TextView) findViewById(R.id.tv_main_other);
        tv_main_nep = (TextView) findViewById(R.id.tv_main_nep);

        // The slot order here (0 message, 1 statistics, 2 circle, 3 other, 4 nep) is the index
        // contract for selceted and the normal/checked arrays. For nep and other, the tab indexes
        // used in onClick differ from these slot indexes.
        textViews[0] = tv_main_message;
        textViews[1] = tv_main_statistics;
        textViews[2] = tv_main_circle;
        textViews[3] = tv_main_other;
        textViews[4] = tv_main_nep;


        iv_main_message = (ImageView) findViewById(R.id.iv_main_message);
        iv_main_statistics = (ImageView) findViewById(R.id.iv_main_statistics);
        iv_main_circle = (ImageView) findViewById(R.id.iv_main_circle);
        iv_main_other = (ImageView) findViewById(R.id.iv_main_other);
        iv_main_nep = (ImageView) findViewById(R.id.iv_main_nep);

        imagViews[0] = iv_main_message;
        imagViews[1] = iv_main_statistics;
        imagViews[2] = iv_main_circle;
        imagViews[3] = iv_main_other;
        imagViews[4] = iv_main_nep;


        tv_comm_title = (TextView) findViewById(R.id.tv_commonTitle);

        menu_listView = (ListView) findViewById(R.id.menu_listView);

        try {
            // Each row shows only its item's title. A failure while building the adapter is
            // printed and initView continues.
            menu_listView.setAdapter(new CommonAdapter<FunctionItem>(getApplicationContext(), menuData, R.layout.item_leftmenu) {
                @Override
                public void convert(int position, ViewHolder helper, FunctionItem item) {
                    helper.setText(R.id.tv_title, item.getTitle());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        menu_listView.setOnItemClickListener(this);

        tv_message = (TextView) findViewById(R.id.tv_message);
        but_topbar_fun = (Button) findViewById(R.id.but_topbar_fun);
        bar_contacts = (RadioButton) findViewById(R.id.bar_contacts);
        bar_profile = (RadioButton) findViewById(R.id.bar_profile);
        bar_activity = (RadioButton) findViewById(R.id.bar_activity);
        bar_other = (RadioButton) findViewById(R.id.bar_other);

        // init user info
        this.iv_userface = (RoundImageView) findViewById(R.id.iv_userface);
        this.iv_userface_small = (RoundImageView) findViewById(R.id.iv_userface_small);
        LoaderImage userFaceloaderImage = new LoaderImage(this.getApplicationContext());
        userFaceloaderImage.setOptions(LoaderImage.userHeadImageOptions);
        // The large and small head views both load the same ResBox.resourceUserHead address for
        // the current Token user id.
        userFaceloaderImage.load(this.iv_userface, ResBox.resourceUserHead(Token.getUserId()));
        userFaceloaderImage.load(this.iv_userface_small, ResBox.resourceUserHead(Token.getUserId()));

        TextView tv_username = (TextView) findViewById(R.id.tv_userName);
        tv_username.setText(Token.getTrueName());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar stays hidden until showProgress first makes it visible.
        progressBar.setVisibility(View.GONE);

        this.findViewById(R.id.userInfoPanel).setOnClickListener(this);
        this.findViewById(R.id.bt_logout).setOnClickListener(this);
        this.but_topbar_fun.setOnClickListener(this);
        this.tv_message.setOnClickListener(this);
        // The same listener is attached to iv_userface_small, but onClick has no case for this id,
        // so a tap on it falls through to default.
        this.findViewById(R.id.iv_userface_small).setOnClickListener(this);

        // Reads the stored 507001 notice for the current user from LitePal while the view is being
        // built.
        showBottomNewNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 跳转到布置作业页面,布置作业后刷新作业
        if (requestCode == TO_ADDHOMEWORK && resultCode == 300) {
            // Result code 300 posts EduEvent 12003 after TO_ADDHOMEWORK, and 12004 after
            // TO_ADD_QUESTION (below). Any other pair, TO_MY_INFO included, posts nothing.
            EduEvent eduEvent = new EduEvent(12003);
            EventBus.getDefault().post(eduEvent);
        }

        // 增加一个解答跳转后刷新问题列表
        if (requestCode == TO_ADD_QUESTION && resultCode == 300) {
            EduEvent eduEvent = new EduEvent(12004);
            EventBus.getDefault().post(eduEvent);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_logout:
                // Logout runs in this order. The device-token request reads Token.getUserId and
                // getTokenKey now, before Token.logout runs. The login screen is then started, the
                // logout broadcast is sent, and this activity finishes, which leads to onDestroy
                // unregistering everything.
                this.deleteDeviceTokenInfo();
                Token.logout(this.getApplicationContext());
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                sendLogoutBroadcast();//发送退出登录广播
                finish();

                break;
            case R.id.tv_message:
                // Tapping the message label only hides it; nothing in this class shows it again.
                if (this.tv_message.getVisibility() == View.VISIBLE)
                    this.tv_message.setVisibility(View.GONE);
                break;
            case R.id.userInfoPanel:
                toMyInfo(v);
                break;

            case R.id.but_topbar_fun:

                // The action depends on the current tab index. On index 1 it empties
                // functionItems, so a later locaUserClassList fill starts fresh, and posts
                // EduEvent 12010. On index 2 it opens the question form for a result, which
                // onActivityResult turns into event 12004. On other tabs it does nothing.
                if (tabHost.getCurrentTab() == 1) {


                    functionItems.clear();
                    EduEvent eduEvent = new EduEvent(12010);
                    EventBus.getDefault().post(eduEvent);

                } else if (tabHost.getCurrentTab() == 2) {
                    Intent mIntent = new Intent(this, NewQuestionAddActivity.class);
                    startActivityForResult(mIntent, TO_ADD_QUESTION);
                }
                break;

            case R.id.lay_main_message://消息
                // Each bottom-bar case first hides the top-bar button, highlights a slot with
                // selceted, switches the tab and sets the title bar visibility. Cases that need
                // the button show it again afterwards.
                but_topbar_fun.setVisibility(View.GONE);
                selceted(0);
                tabHost.setCurrentTab(0);
                tv_comm_title.setText("消息");
                titleView.setVisibility(View.VISIBLE);
                iv_userface_small.setVisibility(View.GONE);
                break;

         case R.id.lay_main_statistics: // 作业
                but_topbar_fun.setVisibility(View.GONE);
                selceted(1);
                tabHost.setCurrentTab(1);
                tv_comm_title.setText("我的作业");
                iv_userface_small.setVisibility(View.GONE);
                // On the homework tab, only identity 1 keeps the title bar and gets the "班级"
                // button. cancelBottomNewNum then zeroes the stored 507001 count.
                if (Token.getUserIdentity() == 1) {
                    but_topbar_fun.setVisibility(View.VISIBLE);
                    but_topbar_fun.setText("班级");
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                cancelBottomNewNum();
                break;

            case R.id.lay_main_circle://答疑
                but_topbar_fun.setVisibility(View.GONE);
                selceted(2);
                tabHost.setCurrentTab(2);
                tv_comm_title.setText("答疑");
                // The question tab shows the button again with the "提问" label, so a tap routes
                // through the index-2 branch of but_topbar_fun above.
                but_topbar_fun.setVisibility(View.VISIBLE);
                but_topbar_fun.setText("提问");
                titleView.setVisibility(View.GONE);
                break;
            case R.id.lay_main_nep:

                // The highlight index (4) and the tab index (3) differ here; the next case selects
                // its tab by tag. The highlight follows the textViews order, the tab follows the addTab order.
                selceted(4);
                tabHost.setCurrentTab(3);
                titleView.setVisibility(View.GONE);
                break;
            case R.id.lay_main_other://更多
                but_topbar_fun.setVisibility(View.GONE);
                selceted(3);
                // Selected by tag, so tab_4 is reached whether or not tab_2 was added. With tab_2
                // present it is index 4.
                tabHost.setCurrentTabByTag("tab_4");
                titleView.setVisibility(View.GONE);
                tv_comm_title.setText("更多");
                break;


            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by its position in menuData and dispatched by its id. Reordering
        // getMenuData changes the row order but not the targets. Example: for identity 0 the fifth
        // row (position 4) has id 10 and runs toexample.
        FunctionItem item = menuData.get(position);
        switch (item.getId()) {
            case 1://班级圈子
                toClass();
                break;

            case 2://教研组
                toTeaching();
                break;
            case 3://校讯通
                toSchool();
                break;
            case 4://我的单元
                toMyUnittest();
                break;
            case 5://考试
                toExam();
                break;
            case 6://错题
                Intent itnt = new Intent(this, ErrorQuestionActivity.class);
                startActivity(itnt);

                break;
            case 7://微视频
                toVideo();
                break;

            case 8://圈子
                Intent mcircleIntent = new Intent(this, circleActivity.class);
                startActivity(mcircleIntent);
                break;
            case 9://扫一扫
                Intent mqrcoderIntent = new Intent(this, CaptureActivity.class);
                startActivity(mqrcoderIntent);
                break;
            case 10://榜样
                toexample();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void switchTab(View view) {
        // Selects tabs by fixed index for the RadioButton bar, so which tab each index means
        // depends on whether onCreate added tab_2. Unlike onClick, it does not call selceted.
        but_topbar_fun.setVisibility(View.GONE);
        switch (view.getId()) {

            case R.id.bar_activity:// 作业
                tabHost.setCurrentTab(1);
                tv_comm_title.setText("作业");
                // Only identity 1 shows the button here, labelled "布置作业".
                if (Token.getUserIdentity() == 1) {
                    but_topbar_fun.setVisibility(View.VISIBLE);
                    but_topbar_fun.setText("布置作业");
                }

                cancelBottomNewNum();

                break;
            case R.id.bar_contacts:// 消息
                tabHost.setCurrentTab(0);
                tv_comm_title.setText("消息");
                tv_comm_title.setVisibility(View.GONE);
                iv_userface_small.setVisibility(View.GONE);
                break;
            case R.id.bar_other:// 其他
                tabHost.setCurrentTab(3);
                tv_comm_title.setText("更多");
                break;
            case R.id.bar_profile:// 答疑
                tabHost.setCurrentTab(2);
                tv_comm_title.setText("答疑");
                but_topbar_fun.setText("提问");
                break;
        }
    }

    /**
     * 获取左侧菜单数据
     *
     * @return
     */
    private List<FunctionItem> getMenuData() {
        // Capacity 7 is only an initial size. The list holds four rows, or five when the identity
        // is 0 and the id-10 row is added. The ids are not contiguous (1, 5, 7, 9, 10), and
        // onItemClick keys on them.
        List<FunctionItem> data = new ArrayList<FunctionItem>(7);
        FunctionItem item = new FunctionItem();
        item.setId(1);
        item.setTitle("班级圈子");
        data.add(item);

        item = new FunctionItem();
        item.setId(5);
        item.setTitle("考试");
        data.add(item);

        item = new FunctionItem();
        item.setId(7);
        item.setTitle("微视频");
        data.add(item);

        item = new FunctionItem();
        item.setId(9);
        item.setTitle("扫一扫");
        data.add(item);

        if (Token.getUserIdentity() == 0) {

            item = new FunctionItem();
            item.setId(10);
            item.setTitle("榜样");
            data.add(item);
        }

        return data;
    }
    /**
     * Passes an empty "UserId" and a "UserName" extra to the target screen; toClass and toSchool
     * pass the same pair of keys.
     */
    public void toexample() { // 跳转
        Intent intent = new Intent(MainActivity.this, exampleActivity.class);
        intent.putExtra("UserId", "");
        intent.putExtra("UserName", "榜样");
        startActivity(intent);
    }


    public void toClass() { // 跳转
        Intent intent = new Intent(MainActivity.this, ClassInfoActivity.class);
        intent.putExtra("UserId", "");
        intent.putExtra("UserName", "班级圈子");
        startActivity(intent);
    }

    /**
     * Posts the current user id and session token key to the deleteDeviceTokenInfo address. The
     * handler does not examine the response, so the outcome has no effect here.
     */
    public void deleteDeviceTokenInfo() {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("sessionToken", Token.getTokenKey());
        BusinessClient.post(ResBox.deleteDeviceTokenInfo(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    public void toSchool() { // 跳转
        Intent intent = new Intent(MainActivity.this, SchoolFinalActivity.class);
        intent.putExtra("UserId", "");
        intent.putExtra("UserName", "班级圈子");
        startActivity(intent);
    }

    public void toTeaching() { // 跳转
        Intent intent = new Intent(MainActivity.this, TchGroupFinalActivity.class);
        startActivity(intent);
    }

    public void toMyUnittest() { // 跳转
        Intent intent = new Intent(MainActivity.this, QuestionTestActivity.class);
        startActivity(intent);
    }

    public void toExam() { // 跳转
        // Identity 0 opens NewExamActivity, and identity 1 or 3 opens TeacherExamActivity. For any
        // other identity the menu row does nothing.
        if (Token.getUserIdentity() == 0) {
            Intent intent = new Intent(this, NewExamActivity.class);
            this.startActivity(intent);
        } else if (Token.getUserIdentity() == 1 || Token.getUserIdentity() == 3) {
            Intent intent = new Intent(this, TeacherExamActivity.class);
            this.startActivity(intent);
        }
    }

    public void toVideo() { // 跳转
        // Any exception thrown while starting the video screen, such as an undeclared activity, is
        // printed instead of crashing the menu.
        try {
            Intent intent = new Intent(this, TeachingVideo.class);
            this.startActivity(intent);
        } catch (Exception ex) {
            System.out.println("播放视频出错了");
            ex.printStackTrace();
        }
    }



    public void toMyInfo(View v) { // 跳转
        Intent intent = new Intent(this, MyInfoActivity.class);
        // Started for a result with TO_MY_INFO, but onActivityResult has no branch for that code.
        this.startActivityForResult(intent, TO_MY_INFO);
    }

    private void showProgress(int progress) {
        // Makes the bar visible on first use and then sets its value. For example,
        // showProgress(40) moves it to 40 within the bar's maximum.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
    }

    private void sendLogoutBroadcast(){
        // An implicit broadcast carrying only an action, so every receiver registered for
        // "com.edu.action.broadcast.logout" gets it.
        Intent intent = new Intent();
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Registered in onCreate for "com.edu.action.broadcast.session" and unregistered in onDestroy.
     */
    public class NewMessageBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            Object extra;
            // getSerializableExtra can throw while unpacking a malformed extra, and the receiver
            // then returns quietly. It also returns quietly when the extra is missing or is not a
            // ChatMessage, since instanceof is false for null.
            try {
                extra = intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
            } catch (RuntimeException e) {
                return;
            }
            if (!(extra instanceof ChatMessage)) {
                return;
            }
            ChatMessage message = (ChatMessage) extra;

            // 507001 is the same messageType that showBottomNewNum and cancelBottomNewNum query.
            if (message.getType() == 507001) {

            }

        }
    }

    private void showBottomNewNum() {


        // A LitePal query for notices with messageType "507001" that belong to Token.getUserId().
        // Only the first match is read, and the print line runs whenever any row exists, whatever
        // its count.
        List<BottomBarNotice> barNotices= DataSupport.where(" messageType= ? and userId = ?", "507001",Token.getUserId())
                .find(BottomBarNotice.class);
        if(barNotices != null && barNotices.size()>0){
            BottomBarNotice notice = barNotices.get(0);
            if(notice.getNewConunt() > 0){

            }
            System.out.println("修改新消息状态"+ notice.getId());
        }


    }

    /**
     * updateAll sets newConunt to 0 on every row with the same type and user. When no row matches,
     * nothing is written.
     */
    private void cancelBottomNewNum(){
        ContentValues value=new ContentValues();
        value.put("newConunt", 0);
        DataSupport.updateAll(BottomBarNotice.class, value, " messageType= ? and userId = ?", "507001",Token.getUserId());

    }

    /**
     * Registered in onCreate for "com.edu.action.broadcast.networkFault" and unregistered in
     * onDestroy.
     */
    public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }


    /**
     * Walks all five slots so that exactly one is highlighted. Slot i gets colour #0099ff and
     * checked[i]; every other slot gets grey #ff808080 and normal[p]. An i outside 0..4 leaves all
     * slots grey. The loop bound 5 must match the length of all four arrays.
     */
    public void selceted(int i) {

        for (int p = 0; p < 5; p++) {
            if (p == i) {
                textViews[p].setTextColor(Color.parseColor("#0099ff"));
                imagViews[p].setBackgroundResource(checked[p]);
            } else {
                textViews[p].setTextColor(Color.parseColor("#ff808080"));
                imagViews[p].setBackgroundResource(normal[p]);

            }
        }

    }
    /**
     * 获取用户班级列表
     */
    public void locaUserClassList() {
        // Starts from ResBox.createRequest and adds the main user id and the token JSON. The
        // handler runs later, so this method returns before any class list appears.
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());

        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                // A failed response shows a toast and stops. A successful one whose "userClass"
                // list is empty is treated as the user not having joined any class.
                if (!response.isSucceed()) {
                    Toast.makeText(MainActivity.this, "加载班级信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Map<String, String>> list = response.getListData("userClass");

                if (Util.isEmpty(list)) {
                    Toast.makeText(MainActivity.this, "你还未加入到班级", Toast.LENGTH_SHORT).show();

                } else {
                    // Each map becomes one row, with title and dataName both taken from className
                    // and dataId from classID; two classes yield two rows. Rows are appended to
                    // functionItems, so a second call without the tab-1 clear would show four
                    // rows.
                    List<FunctionItem> data = new ArrayList<FunctionItem>();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, String> map = list.get(i);
                        FunctionItem fItem = new FunctionItem();
                        fItem.setTitle(map.get("className"));
                        fItem.setDataId(map.get("classID"));
                        fItem.setDataName(map.get("className"));
                        data.add(fItem);
                    }
                    functionItems.addAll(data);

                    // 选择班级
                    showClassSelectList(functionItems);
                }
            }
        });


    }

    /**
     * The dialog's adapter and its click handler read the same datas list, so position n in the
     * dialog maps to datas.get(n). The chosen row's classId and className are passed to
     * TeacherClassActivity as extras.
     */
    public void showClassSelectList(final List<FunctionItem> datas) {

        final ListViewDialogFragment dialogFragment = ListViewDialogFragment.getInstance("请选择班级", new CommonAdapter<FunctionItem>(getApplicationContext(), datas, R.layout.item_common_one) {
            @Override
            public void convert(int position, ViewHolder helper, FunctionItem item) {
                helper.setText(R.id.tv_title, item.getTitle());
            }
        }, new ListViewDialogFragment.onItemClickListener() {
            @Override
            public void itemClick(int position) {
                FunctionItem item = datas.get(position);
                String classId = item.getDataId();
                String className = item.getDataName();

                Intent intent = new Intent(MainActivity.this, TeacherClassActivity.class);
                intent.putExtra("classId",classId);
                intent.putExtra("className",className);

                startActivity(intent);


            }

        });

        // The dialog is shown through the activity's FragmentManager with an empty tag.
        dialogFragment.isCancelable(false);
        dialogFragment.show(getFragmentManager(), "");
    }

}
