/*
 * Shows a teacher's homework list with three filter tabs (all, electronic, paper), paged loading,
 * pull-to-refresh and a drop-down menu of the teacher's classes. Loading is handed to
 * HomeworkOfTeacherPresenter, whose results come back through the HomeworkOfTeacherView callbacks
 * and fill the shared homeworkList that HomeworkAdapter renders. The fields page and filterType
 * are the shared paging state: tab clicks, refresh, the empty-view button and returns from child
 * screens reset page to 1, load-more increments it, and failed loads step it back. Each homework
 * row can nest a SendListAdapter showing per-class deadline status, and class menu rows open a
 * class screen.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.fennorix.android.util.AppUtils;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.FunctionItem;
import com.fennorix.psdapp.bean.homework.teacher.HomeworkOfTeacher;
import com.fennorix.psdapp.iview.homework.teacher.HomeworkOfTeacherView;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeworkOfTeacherPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.homework.teacher.ItemListView;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkOfTeacherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeworkOfTeacherView {

    /**
     * Tab labelled "全部" (all) in initViews; the field names of the three tabs do not match their
     * labels, so go by the view ids used in onClick.
     */
    private TextView paperTab = null;
    private TextView scoreTab = null;
    private TextView evaluateTab = null;
    /**
     * Pull-to-refresh list that also fires load-more; refresh comes to onRefresh and load-more to
     * the anonymous listener in initViews.
     */
    private RefreshListViewL listView = null;
    private CommonAdapter<HomeworkOfTeacher> homeworkAdapter = null;
    private HomeworkOfTeacherPresenter presenter = null;
    private RelativeLayout classMenu = null;
    /**
     * Page number sent with each homework request; 1 means the first page, and it is only
     * decremented back toward 1 on failure.
     */
    private int page = 1;
    /**
     * Backing list shared with HomeworkAdapter; it is cleared and appended in place so the adapter
     * keeps seeing the same list object.
     */
    private List<HomeworkOfTeacher> homeworkList = new ArrayList<>();
    /**
     * Maps to the type string sent to the presenter: 0 sends "", 1 sends "1", 2 sends "0",
     * matching the "1" and "0" type values HomeworkAdapter checks on each row.
     */
    private int filterType = 0;//0 全部, 1 电子作业, 2 纸质作业
    int screenWidth;//屏幕宽度
    /**
     * Set from the raw pixel height minus 50 pixels, not density-independent units.
     */
    int contentHeight;//屏幕高度减去50像素
    private FloatingActionButton addButton = null;
    private MEmptyView emptyView;
    /**
     * Shared with ClassListAdapter; loadClasses replaces its contents in place, and an empty list
     * makes the class button request the classes again.
     */
    private List<FunctionItem> classItems = new ArrayList<>();
    private ClassListAdapter classListAdapter;
    private ListView classListView = null;
    /**
     * Mirrors whether classMenu is visible so onBackPressed can close the menu before any exit
     * handling.
     */
    private boolean classMenuShown = false;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_myhomework);
        initViews();
    }

    private void initViews() {
        classMenu = (RelativeLayout) findViewById(R.id.class_menu);
        classMenu.setOnClickListener(this);
        paperTab = (TextView) findViewById(R.id.tv_subject_paper);
        paperTab.setText("全部");
        scoreTab = (TextView) findViewById(R.id.tv_subject_score);
        scoreTab.setText("电子作业");
        evaluateTab = (TextView) findViewById(R.id.tv_subject_evaluate);
        evaluateTab.setText("纸质作业");
        addButton = (FloatingActionButton) findViewById(R.id.img_add_homework);
        addButton.setOnClickListener(this);
        paperTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        evaluateTab.setOnClickListener(this);
        homeworkAdapter = new HomeworkAdapter(this, homeworkList);
        listView = (RefreshListViewL) findViewById(R.id.listView);
        listView.setAdapter(homeworkAdapter);
        // Load-more advances page before requesting, so the request is for the next page;
        // onLoadFailed or onLoadError undo the increment when page is above 1.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                switch (filterType) {
                    case 0:
                        // Load-more requests pass 0x3EA while every first-page load in this class
                        // passes 0x3E9, so the presenter can tell the two apart when choosing
                        // which callback to call.
                        presenter.loadHomework("", page, 0x3EA);
                        break;
                    case 1:
                        presenter.loadHomework("1", page, 0x3EA);
                        break;
                    case 2:
                        presenter.loadHomework("0", page, 0x3EA);
                        break;
                }
            }
        });
        listView.setOnRefreshListener(this);
        // Hides or shows the add button with the given animations as the list is scrolled.
        listView.setOnTouchListener(new ShowHideOnScroll(addButton, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

        // Created before the first load because loadHomeworkByFilter calls it directly; the
        // load-more and refresh listeners only reach it later when they fire.
        presenter = new HomeworkOfTeacherPresenter(this, this);
        loadHomeworkByFilter();
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty or error view shows the loading state and reloads page 1 of
                // the current filter.
                emptyView.showLoading();
                page = 1;
                loadHomeworkByFilter();
            }
        });
        loadClasses();

        classListView = (ListView) findViewById(R.id.class_list);
        classListAdapter = new ClassListAdapter(this, classItems);
        classListView.setAdapter(classListAdapter);

        DisplayMetrics dm = getResources().getDisplayMetrics();// 获取当前屏幕像素
        screenWidth = dm.widthPixels;// 获取屏幕宽度
        int topbarHeight=50;
        // Example: a 1920-pixel-high screen gives contentHeight 1870.
        contentHeight = dm.heightPixels - topbarHeight;

        findViewById(R.id.but_select_object).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //up down切换
                if (classItems != null && classItems.isEmpty()) {
                    loadClasses();
                }
                if (classMenu.getVisibility() == View.GONE) {
                    classMenu.setVisibility(View.VISIBLE);
                    classMenuShown = true;
                } else {
                    classMenu.setVisibility(View.GONE);
                    classMenuShown = false;
                }
            }
        });
    }

    private long lastBackPressTime;
    @Override
    public void onBackPressed() {
        // The first back press only closes an open class menu; exit handling applies when no menu
        // is shown.
        if (classMenuShown) {
            classMenu.setVisibility(View.GONE);
            classMenuShown = false;
        } else {
            long currentTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
            // presses at 10,000 ms and 11,500 ms differ by 1,500, which is not above 2,000, so the
            // second press ends the process; a second press at 12,500 ms only shows the toast
            // again.
            if ((currentTime -lastBackPressTime )> 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                // Kills the whole app process rather than just finishing this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Posts the main user id and token to the user-class endpoint and, on success, rebuilds the
     * class menu from the "userClass" list of maps.
     */
    public void loadClasses() {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().userClass(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // A failed response or an empty class list only shows a toast and leaves
                // classItems unchanged.
                if (!response.isSucceed()) {
                    HomeworkOfTeacherActivity.this.showToast("加载班级信息失败");
                } else {
                    List<Map<String, String>> classMaps = response.getListData("userClass");
                    if (AppUtils.isEmpty(classMaps)) {
                        HomeworkOfTeacherActivity.this.showToast("你还未加入到班级");
                    } else {
                        // Builds the new items first and swaps them into classItems in one step,
                        // so the adapter never sees a half-built list.
                        List<FunctionItem> items = new ArrayList<>();
                        for (int i = 0; i < classMaps.size(); i++) {
                            Map<String, String> c = classMaps.get(i);
                            FunctionItem item = new FunctionItem();
                            item.setClassName(c.get("className"));
                            item.setClassID(c.get("classID"));
                            item.setClassName(c.get("className"));
                            items.add(item);
                        }
                        // Clearing before adding means repeated requests replace the class list
                        // instead of duplicating rows.
                        classItems.clear();
                        classItems.addAll(items);
                        classListAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * 根据filterType加载数据
     */
    private void loadHomeworkByFilter() {
        // Used for first-page loads; callers set page to 1 beforehand, except the initial call
        // where page already starts at 1.
        if (filterType == 0) {//全部
            presenter.loadHomework("", page, 0x3E9);
        } else if (filterType == 1) {//电子作业
            presenter.loadHomework("1", page, 0x3E9);
        } else if (filterType == 2) {//纸质作业
            presenter.loadHomework("0", page, 0x3E9);
        }
    }

    /**
     * 重置tab的颜色
     */
    private void resetTabColors() {
        paperTab.setTextColor(getResources().getColor(R.color.top_color));
        scoreTab.setTextColor(getResources().getColor(R.color.top_color));
        evaluateTab.setTextColor(getResources().getColor(R.color.top_color));
    }

    @Override
    public void onClick(View v) {
        // Each tab case resets all tab colors, highlights the tapped tab, shows loading, resets
        // page to 1, stores filterType for later refresh and load-more, and requests the first
        // page with the matching type string.
        switch (v.getId()) {
            //纸质作业
            case R.id.tv_subject_evaluate:
                resetTabColors();
                emptyView.showLoading();
                evaluateTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                page = 1;
                filterType = 2;//纸质作业
                presenter.loadHomework("0", page, 0x3E9);
                break;
            //全部
            case R.id.tv_subject_paper:
                resetTabColors();
                emptyView.showLoading();
                paperTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                page = 1;
                filterType = 0;//全部
                presenter.loadHomework("", page, 0x3E9);
                break;
            //电子作业
            case R.id.tv_subject_score:
                resetTabColors();
                emptyView.showLoading();
                scoreTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                page = 1;
                filterType = 1;//电子作业
                presenter.loadHomework("1", page, 0x3E9);
                break;
            // Tapping the menu's own container area closes it.
            case R.id.class_menu:
                //隐藏菜单
                classMenu.setVisibility(View.GONE);
                classMenuShown = false;
                break;
            case R.id.img_add_homework:
                Intent intent1 = new Intent(HomeworkOfTeacherActivity.this, CreateHomeworkActivity.class);
                // Request code 2003 is also used by the row's settings icon; onActivityResult
                // reloads page 1 when either returns RESULT_OK.
                startActivityForResult(intent1, 2003);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 with the current filter.
        page = 1;
        switch (filterType) {
            case 0:
                presenter.loadHomework("", page, 0x3E9);
                break;
            case 1:
                presenter.loadHomework("1", page, 0x3E9);
                break;
            case 2:
                presenter.loadHomework("0", page, 0x3E9);
                break;
        }
    }

    @Override
    public void onHomeworkLoaded(List<HomeworkOfTeacher> list) {
        dismissLoading();
        listView.stopRefresh();
        homeworkList.clear();
        // An empty first page shows the empty view only when the adapter's data is also empty; the
        // add button stays visible either way so a homework can still be created.
        if (list.size() == 0) {//请求下来的数据为0
            if (homeworkAdapter != null && homeworkAdapter.getData() != null && homeworkAdapter.getData().size() == 0) {
                listView.stopLoadMore();
                emptyView.showEmpty();
            }
            addButton.setVisibility(View.VISIBLE);
        } else {
            appendHomework(list);
            emptyView.showContent();
            listView.stopLoadMore();
            addButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decides per item whether to show a month header by comparing its month with the last item
     * already in homeworkList. Example: months "3", "3", "4" give true, false, true; a load-more
     * page starting with "4" after that gets false because it continues the previous page.
     */
    private void appendHomework(List<HomeworkOfTeacher> list) {
        for (int i = 0; i < list.size(); i++) {
            HomeworkOfTeacher homework = list.get(i);
            if (homeworkList.size() == 0) {
                homework.setIsShowTime(true);
            } else {
                HomeworkOfTeacher lastHomework = homeworkList.get(homeworkList.size() - 1);
                if (!homework.getMonth().equals(lastHomework.getMonth())) {
                    homework.setIsShowTime(true);
                } else {
                    homework.setIsShowTime(false);
                }
            }
            homeworkList.add(homework);
        }
        // One notify after the whole batch instead of per item.
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreHomeworkLoaded(List<HomeworkOfTeacher> list) {
        listView.stopRefresh();
        if (list.size() > 0) {
            emptyView.showContent();
            listView.stopLoadMore();
            appendHomework(list);
            addButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.showContent();
            listView.stopLoadMore();
            addButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadFailed()  {
        dismissLoading();
        // Undoes the increment from load-more so the next scroll asks for the same page again.
        // Example: a failed request for page 3 sets page back to 2, and the next load-more
        // requests 3.
        if (page > 1) page--;
        // The add button is hidden while the error view is shown and becomes visible again on the
        // next successful or empty result.
        addButton.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        emptyView.showError();
    }

    @Override
    public void onLoadError() {
        dismissLoading();
        if (page > 1) page--;
        addButton.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        emptyView.showError();
    }

    @Override
    public void onHomeworkEmpty() {
        dismissLoading();
        emptyView.showEmpty();
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2003 comes from the add button or a row's settings icon and 2004 from editing an
        // unfinished homework; both reload page 1 of the current filter so the list shows the
        // change.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            //同时刷新
            page = 1;
            loadHomeworkByFilter();
        } else if (requestCode == 2004 && resultCode == RESULT_OK) {
            page = 1;
            loadHomeworkByFilter();
        }
    }

    public class ClassListAdapter extends CommonAdapter<FunctionItem> {
        public ClassListAdapter(Context context, List<FunctionItem> list) {
            super(context, list, R.layout.item_class_list);
        }

        @Override
        public void convert(int position, ViewHolder holder, final FunctionItem item) {
            TextView tv = (TextView) holder.getView(R.id.tv_title);
            tv.setText(item.getClassName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkOfTeacherActivity.this.recordEvent("100007");

                    classMenu.setVisibility(View.GONE);
                    String classid = item.getClassID();
                    String classname = item.getClassName();
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, TeacherClassActivity.class);
                    intent.putExtra("classId", classid);
                    intent.putExtra("className", classname);
                    startActivity(intent);
                }
            });
        }
    }

    public class HomeworkAdapter extends CommonAdapter<HomeworkOfTeacher> {
        public HomeworkAdapter(Context context, List<HomeworkOfTeacher> list) {
            // Uses the activity as context rather than the constructor's context argument.
            super(HomeworkOfTeacherActivity.this, list, R.layout.item_homeworkofteacher_new);
        }

        @Override
        public void convert(int position, ViewHolder holder, final HomeworkOfTeacher homework) {
            final LinearLayout allLayout = (LinearLayout) holder.getView(R.id.lin_all);
            LinearLayout monthLayout = (LinearLayout) holder.getView(R.id.lin_month);
            final LinearLayout createLayout = (LinearLayout) holder.getView(R.id.lin_createhomework);
            ImageView iv_buzhi = (ImageView) holder.getView(R.id.rl_buzhi);
            // The flag was set by appendHomework, so headers depend on list order, not on anything
            // computed here.
            if (homework.isShowTime()) {
                monthLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_month, homework.getMonth());
            } else {
                monthLayout.setVisibility(View.GONE);
            }
            ImageView iv_type = (ImageView) holder.getView(R.id.img_home_type);
            holder.setText(R.id.tv_time, homework.getCreateTime());
            // "1" and "0" are the two recognised types and both show the settings icon; any other
            // type shows the create area instead, which marks the homework as unfinished.
            if (homework.getGetType().equals("1")) {  //dianzi
                iv_type.setBackgroundResource(R.drawable.icon_dian_homewoek);
                iv_buzhi.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.GONE);
                holder.setText(R.id.tv_homeworkname, homework.getName());
            } else if ("0".equals(homework.getGetType())) {
                iv_type.setBackgroundResource(R.drawable.icon_paper_homework_new);
                iv_buzhi.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.GONE);
                holder.setText(R.id.tv_homeworkname, homework.getName());
            } else {
                iv_type.setBackgroundResource(R.drawable.icon_null_homewoek);
                iv_buzhi.setVisibility(View.GONE);
                createLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_homeworkname, homework.getName());
            }

            // When the homework has been sent, a nested non-selectable list shows one row per
            // class it went to; a new adapter over a copy of the send list is built each time the
            // row is bound.
            if (homework.issendrel()) {
                ItemListView listView1 = (ItemListView) holder.getView(R.id.listview);
                listView1.setIsCanSelected(false);
                listView1.setVisibility(View.VISIBLE);
                List<HomeworkOfTeacher.SendListEntity> listItem = new ArrayList<>();
                listItem.addAll(homework.getSendList());
                CommonAdapter<HomeworkOfTeacher.SendListEntity> adapter = new SendListAdapter(HomeworkOfTeacherActivity.this, listItem);
                listView1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Keeps the nested list from taking focus so the outer row can still receive
                // clicks.
                listView1.setFocusable(false);
            } else {
                ItemListView listView = (ItemListView) holder.getView(R.id.listview);
                listView.setVisibility(View.GONE);
            }
            iv_buzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, SettingHomeworkActivity.class);
                    intent.putExtra("homeworkId", homework.getHomeworkId());
                    intent.putExtra("homeworkName", homework.getName());
                    // Opens the settings screen for this homework under request code 2003, so
                    // returning with RESULT_OK reloads the list.
                    startActivityForResult(intent, 2003);
                }
            });
            createLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeworkOfTeacherActivity.this, CreateHomeworkActivity.class);
                    // Reopens the create screen in edit mode for this homework; its result under
                    // 2004 reloads the list.
                    intent.putExtra("HomeworkId", homework.getHomeworkId());
                    intent.putExtra("isupdata", true);
                    startActivityForResult(intent, 2004);
                }
            });
            allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the visibility set earlier in convert as the row's state: unfinished
                    // homework only shows a toast asking to create it first, finished homework
                    // opens the detail screen with its name, time, id and type.
                    if (createLayout.getVisibility() == View.VISIBLE) {
                        HomeworkOfTeacherActivity.this.showToast("请先创建作业");
                    } else if (createLayout.getVisibility() == View.GONE) {
                        Intent intent = new Intent(HomeworkOfTeacherActivity.this, TeaOfHomeWorkDetailActivity.class);
                        intent.putExtra("homeworkname", homework.getName());
                        intent.putExtra("createtime", homework.getCreateTime());
                        intent.putExtra("homeworkid", homework.getHomeworkId());
                        intent.putExtra("type", homework.getGetType());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public class SendListAdapter extends CommonAdapter<HomeworkOfTeacher.SendListEntity> {
        public SendListAdapter(Context context, List<HomeworkOfTeacher.SendListEntity> list) {
            super(context, list, R.layout.item_item_teacherhomework_new);
        }

        @Override
        public void convert(int position, ViewHolder holder, HomeworkOfTeacher.SendListEntity classitem) {
            TextView tv_submitnum = (TextView) holder.getView(R.id.tv_submitnum);
            TextView tv_deadlineTime = (TextView) holder.getView(R.id.tv_deadlineTime);
            View rl_submitnum_fram = holder.getView(R.id.rel_submitnum_frame);
            holder.setText(R.id.tv_className, classitem.getClassName());
            // Before the deadline, only the formatted deadline followed by "截止" is shown and the
            // submission count frame is hidden.
            if (TimeUtils.parseMillis(classitem.getDeadlineTime()) > System.currentTimeMillis()) {//没到时间
                tv_deadlineTime.setText(TimeUtils.formatTime(classitem.getDeadlineTime()) + "截止");
                tv_submitnum.setVisibility(View.GONE);
                rl_submitnum_fram.setVisibility(View.GONE);
            } else {  //时间到
                rl_submitnum_fram.setVisibility(View.VISIBLE);
                // After the deadline, an empty count string means everyone submitted on time and
                // gets the green frame; any other value is shown as that number of students who
                // did not submit on time with the orange frame. Both cases label the deadline
                // "已截止" in gray.
                if (classitem.getNoUploadAnswerNum().equals("")) {
                    tv_submitnum.setVisibility(View.VISIBLE);
                    tv_submitnum.setText("全部按时提交");
                    tv_submitnum.setTextColor(Color.parseColor("#2cc8a1"));
                    rl_submitnum_fram.setBackgroundResource(R.drawable.shape_green_kuang);
                    tv_deadlineTime.setTextColor(HomeworkOfTeacherActivity.this.getResources().getColor(R.color.grayfortext));
                    tv_deadlineTime.setText("已截止");
                } else {
                    tv_submitnum.setVisibility(View.VISIBLE);
                    tv_submitnum.setText(classitem.getNoUploadAnswerNum() + "人未按时提交");
                    tv_submitnum.setTextColor(Color.parseColor("#ffb42b"));
                    rl_submitnum_fram.setBackgroundResource(R.drawable.shape_juhuang_kuang);
                    tv_deadlineTime.setTextColor(HomeworkOfTeacherActivity.this.getResources().getColor(R.color.grayfortext));
                    tv_deadlineTime.setText("已截止");
                }

            }

        }
    }

}
