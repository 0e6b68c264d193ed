/*
 * Shows a teacher's homework list in pages, filtered by three tabs, with a menu of the teacher's
 * classes that can be shown and hidden. Tab clicks, pull-to-refresh, the empty-view retry button
 * and RESULT_OK returns from the create and settings screens all set currPage to 1 and call
 * HomeworkOfTeacherPresenter with SET_DATA. Load-more raises currPage and calls it with ADD_DATA.
 * The HomeworkOfTeacherView methods below take the results: they fill the list through
 * mothShowJudge, which decides where month headers go, and they switch the empty view, the list's
 * refresh and load-more state and the add button. tabtype and currPage are the state every request
 * reads, and a failed load steps currPage back by one page.
 */
package com.fennorix.psdapp.bus.homeWork.TeacherHomeWork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.homework.createhomework.CreateHomeworkActivity;
import com.fennorix.psdapp.bus.homeWork.SettinghomeworkActivity;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.TeacherClassActivity;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfHomeWorkDetailActivity;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.ItemListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, refresh and load-more listener and as the view passed to the presenter,
 * so all list state lives in fields of this one object.
 */
public class HomeworkOfTeacherActivity extends BanhaiActivity implements RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener, View.OnClickListener, HomeworkOfTeacherView {
    private TextView tv_allhomework = null;
    private TextView tv_electron = null;
    private TextView tv_paper = null;
    private RefreshListView listView = null;
    private CommonAdapter<HomeworkOfTeacher> adapter = null;
    private HomeworkOfTeacherPresenter presenter = null;
    private RelativeLayout class_menu = null;

    /**
     * Number of the last page requested; starts at 1 and is set back to 1 before every first-page
     * load.
     */
    private int currPage = 1;
    /**
     * List handed to HomeWorkAdapter at construction; the callbacks only clear it or append to it
     * and then notify the adapter, and the field is never reassigned.
     */
    private List<HomeworkOfTeacher> homeworks = new ArrayList<HomeworkOfTeacher>();
    /**
     * Selected tab: 0 requests type "", 1 requests "1", 2 requests "0"; any other value makes
     * presentertype, onLoadMore and onRefresh send no request.
     */
    private int tabtype = 0;
    private ImageView img_add_homework = null;
    /**
     * Mode passed with first-page requests; ADD_DATA is passed only from onLoadMore.
     */
    public static final int SET_DATA = 1001;
    public static final int ADD_DATA = 1002;
    /**
     * Request codes for startActivityForResult; onActivityResult reloads the first page when
     * either one comes back with RESULT_OK.
     */
    public static final int TO_ADDHOMEWORK = 2003;
    public static final int TO_HOMEWORK = 2004;
    /**
     * The user's classes, filled by locaUserClassList and shown in class_list through
     * ClassListAdapter.
     */
    private List<FunctionItem> functionItems = new ArrayList<>();
    private ListView class_list = null;
    private ClassListAdapter classListAdapter;
    /**
     * Tracks whether class_menu is visible, so onBackPressed closes the menu before it considers
     * exiting.
     */
    private boolean menuShow = false;
    private MEmptyView empty_view;
    boolean iscilck = false;
    int screenWidth, screenHeight;
    int firstX, firstY, lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because every findViewById call there reads from
        // it.
        this.setContentView(R.layout.activity_teacher_myhomework);
        initview();
    }

    private void initview() {
        // BaseActivity registers every screen already; unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        class_menu = (RelativeLayout) findViewById(R.id.class_menu);
        class_menu.setOnClickListener(this);
        tv_allhomework = (TextView) findViewById(R.id.tv_subject_paper);
        tv_allhomework.setText("全部");
        tv_electron = (TextView) findViewById(R.id.tv_subject_score);
        tv_electron.setText("电子作业");
        tv_paper = (TextView) findViewById(R.id.tv_subject_evaluate);
        tv_paper.setText("纸质作业");
        img_add_homework = (ImageView) findViewById(R.id.img_add_homework);
        img_add_homework.setOnClickListener(this);
        tv_allhomework.setOnClickListener(this);
        tv_electron.setOnClickListener(this);
        tv_paper.setOnClickListener(this);
        adapter = new HomeWorkAdapter(HomeworkOfTeacherActivity.this,homeworks);
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(HomeworkOfTeacherActivity.this);
        listView.setOnRefreshListener(HomeworkOfTeacherActivity.this);
        presenter = new HomeworkOfTeacherPresenter(this,this);
        // First request, with tabtype still 0, so the list starts on the tab labelled 全部 (all),
        // which sends an empty type.
        presentertype();
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Retry from the empty or error state: shows loading, goes back to page 1 and
                // reloads the current tab.
                empty_view.showLoading();
                currPage = 1;
                presentertype();
            }
        });
        //加载班级
        locaUserClassList();
        class_list = (ListView) findViewById(R.id.class_list);
        classListAdapter = new ClassListAdapter(this, functionItems);
        class_list.setAdapter(classListAdapter);
        DisplayMetrics dmbtn = getResources().getDisplayMetrics();
        screenWidth = dmbtn.widthPixels;
        screenHeight = dmbtn.heightPixels-50;
    }

    /**
     * An EduEvent with code 12010 toggles class_menu and keeps menuShow in step; events with other
     * codes are ignored.
     */
    public void onEventMainThread(EduEvent eduEvent) {
        if (eduEvent.getCode() == 12010) {
            if (class_menu.getVisibility() == View.GONE) {
                class_menu.setVisibility(View.VISIBLE);
                menuShow = true;
            } else {
                class_menu.setVisibility(View.GONE);
                menuShow = false;
            }
        }
    }
    // 控制两次返回键的事件间隔
    private long firstTime;

    @Override
    public void onBackPressed() {
        if (menuShow) {
            class_menu.setVisibility(View.GONE);
            menuShow = false;
        } else {
            // Example: the hint is shown at t=10000 ms; a press at 11500 (1500 ms later) kills the
            // process, while a press at 12500 (2500 ms later) shows the hint again and moves
            // firstTime to 12500.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this,
                        "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                firstTime = secondTime;// 更新firstTime
            } else { // 两次按键小于2秒时，退出应用
                // Ends the whole process rather than only finishing this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * 加载用户班级信息
     */
    public void locaUserClassList() {

        // Posts the main user id and the token JSON to the user-class endpoint; the handler runs
        // when the response arrives.
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    showToastMessage("加载班级信息失败");
                } else {
                    List<Map<String, String>> list = response.getListData("userClass");
                    if (Util.isEmpty(list)) {
                        showToastMessage("你还未加入到班级");
                    } else {
                        // Each entry becomes a FunctionItem whose title and data name are
                        // className and whose data id is classID.
                        List<FunctionItem> data = new ArrayList<FunctionItem>();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = list.get(i);
                            FunctionItem fItem = new FunctionItem();
                            fItem.setTitle(map.get("className"));
                            fItem.setDataId(map.get("classID"));
                            fItem.setDataName(map.get("className"));
                            data.add(fItem);
                        }
                        // Appends without clearing, so the menu keeps anything already in
                        // functionItems; initview calls this method once.
                        functionItems.addAll(data);
                        classListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in initview.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps tabtype to the type filter and requests currPage in SET_DATA mode; every caller sets
     * currPage to 1 first.
     */
    private void presentertype() {

        if (tabtype == 0) {
            presenter.loadHomeworkTeacher("", currPage, SET_DATA);
        } else if (tabtype == 1) {
            presenter.loadHomeworkTeacher("1", currPage, SET_DATA);
        } else if (tabtype == 2) {
            presenter.loadHomeworkTeacher("0", currPage, SET_DATA);
        }
    }

    /**
     * Greys all three tab labels so onClick can then highlight only the selected one.
     */
    private void clean() {
        tv_allhomework.setTextColor(this.getResources().getColor(R.color.gray));
        tv_electron.setTextColor(this.getResources().getColor(R.color.gray));
        tv_paper.setTextColor(this.getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Each tab case greys the labels, highlights its own, goes back to page 1, stores
            // tabtype for later refresh and load-more calls, and requests the first page behind a
            // loading dialog.
            case R.id.tv_subject_paper:
                showLoadingDialog("正在加载");
                clean();
                tv_allhomework.setTextColor(this.getResources().getColor(R.color.theme_main_blue));
                currPage = 1;
                tabtype = 0;
                presenter.loadHomeworkTeacher("", currPage, SET_DATA);
                break;
            case R.id.tv_subject_score:
                showLoadingDialog("正在加载");
                clean();
                tv_electron.setTextColor(this.getResources().getColor(R.color.theme_main_blue));
                currPage = 1;
                tabtype = 1;
                presenter.loadHomeworkTeacher("1", currPage, SET_DATA);
                break;
            case R.id.tv_subject_evaluate:
                showLoadingDialog("正在加载");
                clean();
                tv_paper.setTextColor(this.getResources().getColor(R.color.theme_main_blue));
                currPage = 1;
                tabtype = 2;
                presenter.loadHomeworkTeacher("0", currPage, SET_DATA);
                break;
            // A tap on the class_menu container itself closes the menu.
            case R.id.class_menu:
                class_menu.setVisibility(View.GONE);
                menuShow = false;
                break;
            // Opens the create screen; a RESULT_OK return reloads the first page through
            // onActivityResult.
            case R.id.img_add_homework:
                intent = new Intent(HomeworkOfTeacherActivity.this, CreateHomeworkActivity.class);
                startActivityForResult(intent, TO_ADDHOMEWORK);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so it names the page being asked for; loadfail and loadtimeout
        // step it back on failure. Example: after page 2 has loaded, this asks for 3; if that
        // fails, currPage returns to 2 and the next load-more asks for 3 again.
        currPage++;
        switch (tabtype) {

            case 0:
                presenter.loadHomeworkTeacher("", currPage, ADD_DATA);
                break;
            case 1:
                presenter.loadHomeworkTeacher("1", currPage, ADD_DATA);
                break;
            case 2:
                presenter.loadHomeworkTeacher("0", currPage, ADD_DATA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same tab-to-type mapping as presentertype, always from page 1 in SET_DATA mode.
        currPage = 1;
        switch (tabtype) {
            case 0:
                presenter.loadHomeworkTeacher("", currPage, SET_DATA);
                break;
            case 1:
                presenter.loadHomeworkTeacher("1", currPage, SET_DATA);
                break;
            case 2:
                presenter.loadHomeworkTeacher("0", currPage, SET_DATA);
                break;
            default:
                break;
        }
    }


    @Override
    public void loadhomeworksucceed(List<HomeworkOfTeacher> homeworks) {
        cancelLoadingDialog();
        listView.onRefreshComplete();
        if (homeworks.size() == 0) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() == 0) {
                listView.onLoadMoreComplete(true);
                empty_view.showEmpty();
            }
            img_add_homework.setVisibility(View.VISIBLE);
        } else {
            this.homeworks.clear();
            mothShowJudge(homeworks);
            empty_view.showBindView();
            listView.onLoadMoreComplete(false);
            img_add_homework.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends mh to homeworks in order and sets isShowTime on an item when it is first in the list
     * or its month differs from the item appended just before it, so a header is drawn once per
     * run of equal months. Example: existing last month 5, incoming months 5, 5, 4 give false,
     * false, true.
     */
    private void mothShowJudge(List<HomeworkOfTeacher> mh) {
        for (int i = 0; i < mh.size(); i++) {
            HomeworkOfTeacher currHomework = mh.get(i);
            if (homeworks.size() == 0) {
                currHomework.setIsShowTime(true);
            } else {
                HomeworkOfTeacher homeworksLast = homeworks.get(homeworks.size()-1);
                if (currHomework.getMonth() != homeworksLast.getMonth()) {
                    currHomework.setIsShowTime(true);
                }else {
                    currHomework.setIsShowTime(false);
                }
            }
            homeworks.add(currHomework);
        }
        // One notify after the whole page is added, rather than one per item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadhomeworkadd(List<HomeworkOfTeacher> homeworks) {
        listView.onRefreshComplete();
        if (homeworks.size() > 0) {
            empty_view.showBindView();
            listView.onLoadMoreComplete(false);
            mothShowJudge(homeworks);
            img_add_homework.setVisibility(View.VISIBLE);
        } else {
            empty_view.showBindView();
            listView.onLoadMoreComplete(true);
            img_add_homework.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadfail() {
        cancelLoadingDialog();
        if (currPage > 1) currPage--;
        img_add_homework.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete(false);
        empty_view.showError();
    }

    @Override
    public void loadtimeout() {
        cancelLoadingDialog();
        if (currPage > 1) currPage--;
        img_add_homework.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete(false);
        empty_view.showError();
    }

    @Override
    public void loadfirstnodata() {
        cancelLoadingDialog();
        empty_view.showEmpty();
        img_add_homework.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one homework row: an optional month header, a type icon, a settings button or a create
     * row, and the classes the homework was sent to.
     */
    public class HomeWorkAdapter extends CommonAdapter<HomeworkOfTeacher> {
        public HomeWorkAdapter(Context context, List<HomeworkOfTeacher> datas) {
            super(HomeworkOfTeacherActivity.this, datas, R.layout.item_homeworkofteacher_new);
        }

        @Override
        public void convert(int position, ViewHolder helper, final HomeworkOfTeacher item) {
            LinearLayout lin_all = helper.getView(R.id.lin_all);
            LinearLayout lin_month = helper.getView(R.id.lin_month);
            final LinearLayout lin_nullhomework = helper.getView(R.id.lin_createhomework);
            final ImageView imgbut = helper.getView(R.id.rl_buzhi);
            // Shows the month header row only on items that mothShowJudge flagged.
            if (item.isShowTime()) {
                lin_month.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_month, item.getMonth()+"月");
            } else {
                lin_month.setVisibility(View.GONE);
            }
            ImageView imgHmtype=helper.getView(R.id.img_home_type);
            helper.setText(R.id.tv_time, item.getCreateTime());
            // getGetType picks the row layout: "1" and "0" each show their own icon plus the
            // settings button. Any other value shows a third icon and the create row, and the
            // click handler on lin_all later reads that row's visibility back.
            if (item.getGetType().equals("1")) {
                imgHmtype.setBackgroundResource(R.drawable.icon_dian_homewoek);
                imgbut.setVisibility(View.VISIBLE);
                lin_nullhomework.setVisibility(View.GONE);
                helper.setText(R.id.tv_homeworkname,item.getName());
            } else if ("0".equals(item.getGetType())) {
                imgHmtype.setBackgroundResource(R.drawable.icon_paper_homework_new);
                imgbut.setVisibility(View.VISIBLE);
                lin_nullhomework.setVisibility(View.GONE);
                helper.setText(R.id.tv_homeworkname,item.getName());
            } else {
                imgHmtype.setBackgroundResource(R.drawable.icon_null_homewoek);
                imgbut.setVisibility(View.GONE);
                lin_nullhomework.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_homeworkname,item.getName());
            }
            // When issendrel is true, a new SendAdapter over a copy of getSendList is built on
            // every bind, so a recycled row gets entries for this item.
            if (item.issendrel()) {
                final ItemListView listviewItem = (ItemListView) helper.getView(R.id.listview);
                listviewItem.setIsCanSelected(false);
                listviewItem.setVisibility(View.VISIBLE);
                List<HomeworkOfTeacher.SendListEntity> sends=new ArrayList<>();
                sends.addAll(item.getSendList());
                CommonAdapter<HomeworkOfTeacher.SendListEntity> sendAdapter = new SendAdapter(HomeworkOfTeacherActivity.this, sends);
                listviewItem.setAdapter(sendAdapter);
                sendAdapter.notifyDataSetChanged();
                listviewItem.setFocusable(false);
            }else {
                ((ItemListView) helper.getView(R.id.listview)).setVisibility(View.GONE);
            }
            // The settings screen uses request code TO_ADDHOMEWORK, so a RESULT_OK from it also
            // reloads the first page.
            imgbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, SettinghomeworkActivity.class);
                    intent.putExtra("homeworkId", item.getHomeworkId());
                    intent.putExtra("homeworkName", item.getName());
                    startActivityForResult(intent, TO_ADDHOMEWORK);
                }
            });

            // Opens the create screen in update mode for this homework id; a RESULT_OK return
            // under TO_HOMEWORK reloads the first page.
            lin_nullhomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, CreateHomeworkActivity.class);
                    intent.putExtra("HomeworkId", item.getHomeworkId());
                    intent.putExtra("isupdata", true);
                    startActivityForResult(intent, TO_HOMEWORK);
                }
            });

            lin_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the visibility set during binding as the type check: rows showing the
                    // create row only get a toast, and the others open the detail screen with the
                    // name, creation time, id and type.
                    if (lin_nullhomework.getVisibility() == View.VISIBLE) {
                        showToastMessage("请先创建作业");
                    }else if (lin_nullhomework.getVisibility() == View.GONE){
                        Intent intent = new Intent(HomeworkOfTeacherActivity.this, TeaOfHomeWorkDetailActivity.class);
                        intent.putExtra("homeworkname",item.getName());
                        intent.putExtra("createtime",item.getCreateTime());
                        intent.putExtra("homeworkid",item.getHomeworkId());
                        intent.putExtra("type", item.getGetType());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds one class entry of a homework: the class name, the deadline, and once the deadline has
     * passed, how many students did not submit on time.
     */
    public class SendAdapter extends CommonAdapter<HomeworkOfTeacher.SendListEntity> {
        public SendAdapter(Context context, List<HomeworkOfTeacher.SendListEntity> datas) {
            super(context, datas, R.layout.item_item_teacherhomework_new);
        }

        @Override
        public void convert(int position, ViewHolder helper, final HomeworkOfTeacher.SendListEntity item) {
            TextView tv_submitnum = helper.getView(R.id.tv_submitnum);
            TextView tv_deadlineTime=helper.getView(R.id.tv_deadlineTime);
            View rel_submitnum_frame= helper.getView(R.id.rel_submitnum_frame);
            helper.setText(R.id.tv_className, item.getClassName());
            // If the parsed deadline is still in the future, the formatted deadline is shown
            // followed by 截止 and the count frame is hidden; otherwise the deadline is past and the
            // frame shows submissions.
            if (TimeUitl.getlongtime(item.getDeadlineTime()) > System.currentTimeMillis()) {
                tv_deadlineTime.setText(TimeUitl.getDelssTime(item.getDeadlineTime()) + "截止");
                tv_submitnum.setVisibility(View.GONE);
                rel_submitnum_frame.setVisibility(View.GONE);
            }else{
                rel_submitnum_frame.setVisibility(View.VISIBLE);
                // An empty count string means everyone submitted on time, shown in green; any
                // other value is shown as a count, for example "3" gives 3人未按时提交, in orange.
                if (item.getNoUploadAnswerNum().equals("")) {
                    tv_submitnum.setVisibility(View.VISIBLE);
                    tv_submitnum.setText("全部按时提交");
                    tv_submitnum.setTextColor(Color.parseColor("#2cc8a1"));
                    rel_submitnum_frame.setBackgroundResource(R.drawable.shape_green_kuang);
                    tv_deadlineTime.setTextColor(getResources().getColor(R.color.grayfortext));
                    tv_deadlineTime.setText("已截止");
                }else{
                    tv_submitnum.setVisibility(View.VISIBLE);
                    tv_submitnum.setText(item.getNoUploadAnswerNum() + "人未按时提交");
                    tv_submitnum.setTextColor(Color.parseColor("#ffb42b"));
                    rel_submitnum_frame.setBackgroundResource(R.drawable.shape_juhuang_kuang);
                    tv_deadlineTime.setTextColor(getResources().getColor(R.color.grayfortext));
                    tv_deadlineTime.setText("已截止");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // currPage is reset to 1 here, so presentertype reloads the first page, in replace mode.
        if (requestCode == TO_ADDHOMEWORK&&resultCode==Activity.RESULT_OK){
            currPage = 1;
            presentertype();
        }
        else if (requestCode == TO_HOMEWORK&&resultCode==Activity.RESULT_OK){
            currPage = 1;
            presentertype();
        }

    }


    /**
     * Fills the class menu; clicking a class records action code 100007, hides class_menu and
     * opens TeacherClassActivity with the class id and name.
     */
    public class ClassListAdapter extends CommonAdapter<FunctionItem> {
        public ClassListAdapter(Context context, List<FunctionItem> datas) {
            super(context, datas, R.layout.item_class_list);
        }

        @Override
        public void convert(int position, ViewHolder helper, final FunctionItem item) {
            TextView textView = helper.getView(R.id.tv_title);
            textView.setText(item.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendActioncode("100007");
                    class_menu.setVisibility(View.GONE);
                    String classId = item.getDataId();
                    String className = item.getDataName();
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, TeacherClassActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    startActivity(intent);
                }
            });
        }
    }

}
