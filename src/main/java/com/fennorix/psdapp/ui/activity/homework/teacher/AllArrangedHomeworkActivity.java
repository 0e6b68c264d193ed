/*
 * Shows a teacher's arranged homework in three tabs, each with its own cached list and page
 * counter, and loads pages through ArrangedHomeworkPresenter. Refresh, load-more, tab switches and
 * event 12021 all choose the tab's state by currentType and request a page. Results come back
 * through the HomeworkListView callbacks showHomeworkList, showLoadError and showNoMoreData. These
 * merge rows into that tab's cache or step its counter back. ArrangedHomeworkAdapter draws each
 * homework row and nests HomeworkClassAdapter for the classes it was sent to, whose buttons open
 * detail screens or post an urge request.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.homework.teacher.HomeworkListView;
import com.fennorix.psdapp.bean.homework.teacher.AllArranged;
import com.fennorix.psdapp.bean.homework.teacher.HomeworkOfTeacherNew;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.ArrangedHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is its own refresh, load-more, tab and HomeworkListView listener, so all four paths
 * share the fields below and switch on currentType. A new tab needs a case in each of these
 * switches and in the adapter's icon switch.
 */
public class AllArrangedHomeworkActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnTabSelectListener, HomeworkListView, LoadMoreListView.OnLoadMoreListener {

    private SegmentTabLayout tabLayout;//顶部选择栏
    private RefreshListViewL listView;//列表
    private ImageView emptyView;//空布局
    private ArrangedHomeworkAdapter adapter;//adapter
    private ArrangedHomeworkPresenter presenter;
    /**
     * Per-tab caches that keep loaded pages while the user switches tabs; onTabSelect shows a
     * non-empty cache directly instead of reloading it.
     */
    private ArrayList<AllArranged> fineHomeworks = new ArrayList<>();
    private ArrayList<AllArranged> selfHomeworks = new ArrayList<>();
    private ArrayList<AllArranged> homeHomeworks = new ArrayList<>();
    /**
     * The order must match the positions in onTabSelect: position 0 maps to 22411, 1 to 22410 and
     * 2 to 2240.
     */
    private String[] tabTitles = new String[]{"精品作业", "自组作业", "家庭作业"};

    /**
     * Counters start at 1. A reply for page 1 replaces the tab's cache and a higher page appends
     * to it. A failed or empty later page steps the counter back, so the next load-more asks for
     * that page again.
     */
    private int finePage = 1;
    private int selfPage = 1;
    private int homePage = 1;
    /**
     * Type code sent to the presenter and used as the switch key in every callback and in the
     * adapters. It must agree with the tab shown at startup, which is tab 0.
     */
    private int currentType = 22411;//22411 默认是显示精品


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_arranged_homework);
        // Views must be found before initData configures them. Listeners are attached last, after
        // the first page request has been sent.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        tabLayout = (SegmentTabLayout) findViewById(R.id.top_bar);
        listView = (RefreshListViewL) findViewById(R.id.lv_all_homework);
        emptyView = (ImageView) findViewById(R.id.iv_homework_empty);
    }

    private void initData() {
        tabLayout.setTabData(tabTitles);
        presenter = new ArrangedHomeworkPresenter(this);
        // The selector is transparent and rows are separated by a page-colored divider of
        // DIMEN_10PX.
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.pageBgColor));
        listView.setdividerHeight((int) getResources().getDimension(R.dimen.DIMEN_10PX));
        // Starts with no list; showHomeworkList hands it the first page through setData.
        adapter = new ArrangedHomeworkAdapter(this, null);
        listView.setAdapter(adapter);
        // Tab 0 matches the default currentType. The tab listener is not attached until
        // initListeners, so this call cannot reach onTabSelect.
        tabLayout.setCurrentTab(0);
        // First request, for page 1 of the default tab; the list stays empty until it is answered.
        presenter.loadHomeworkList(currentType, finePage);
    }

    private void initListeners() {
        bindClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onRefresh() {
        // Only the current tab's counter goes back to 1, so its reply replaces that tab's cache
        // while the other tabs keep their pages.
        switch (currentType) {
            case 22411://精品作业
                finePage = 1;
                presenter.loadHomeworkList(currentType, finePage);
                break;
            case 22410://自组作业
                selfPage = 1;
                presenter.loadHomeworkList(currentType, selfPage);
                break;
            case 2240://家庭作业
                homePage = 1;
                presenter.loadHomeworkList(currentType, homePage);
                break;
        }
        // The spinner is cleared again by whichever callback answers the page-1 request.
        listView.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, e.g. finePage 1 becomes 2 and page 2 is asked
        // for. If that page fails or comes back empty, a callback lowers it to 1 so the next
        // load-more asks for page 2 again.
        switch (currentType) {
            case 22411://精品作业
                finePage++;
                presenter.loadHomeworkList(currentType, finePage);
                break;
            case 22410://自组作业
                selfPage++;
                presenter.loadHomeworkList(currentType, selfPage);
                break;
            case 2240://家庭作业
                homePage++;
                presenter.loadHomeworkList(currentType, homePage);
                break;
        }
        // The footer is ended right after the request is sent, and the callbacks call
        // finishLoadMore again when the reply arrives.
        listView.finishLoadMore();
    }

    @Override
    public void onTabSelect(int position) {
        // currentType is set first because every later callback and the adapter's icon switch read
        // it. A tab with cached rows is shown from memory; an empty tab goes through onRefresh and
        // loads page 1.
        switch (position) {
            case 0://精品作业
                currentType = 22411;
                if (fineHomeworks.size() > 0) {//直接显示
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(fineHomeworks);
                    // Scrolls back to the top because the adapter now holds a different tab's
                    // rows.
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
            case 1://自组作业
                currentType = 22410;
                if (selfHomeworks.size() > 0) {//直接显示
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(selfHomeworks);
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
            case 2://家庭作业
                currentType = 2240;
                if (homeHomeworks.size() > 0) {//直接显示
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(homeHomeworks);
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void showHomeworkList(List<AllArranged> arrangedHomeworks) {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        switch (currentType) {
            case 22411://精品作业
                if (finePage == 1) {
                    fineHomeworks.clear();
                    fineHomeworks.addAll(arrangedHomeworks);
                    listView.setRefreshing(false);
                    adapter.setData(fineHomeworks);
                } else {
                    fineHomeworks.addAll(arrangedHomeworks);
                    listView.finishLoadMore();
                    adapter.setData(fineHomeworks);
                }
                break;
            case 22410://自组作业
                if (selfPage == 1) {
                    selfHomeworks.clear();
                    selfHomeworks.addAll(arrangedHomeworks);
                    listView.setRefreshing(false);
                    adapter.setData(selfHomeworks);
                } else {
                    selfHomeworks.addAll(arrangedHomeworks);
                    adapter.setData(selfHomeworks);
                    listView.finishLoadMore();
                }
                break;
            case 2240://家庭作业
                if (homePage == 1) {
                    homeHomeworks.clear();
                    homeHomeworks.addAll(arrangedHomeworks);
                    listView.setRefreshing(false);
                    adapter.setData(homeHomeworks);
                } else {
                    homeHomeworks.addAll(arrangedHomeworks);
                    listView.finishLoadMore();
                    adapter.setData(homeHomeworks);
                }
                break;
        }
    }

    @Override
    public void showLoadError() {
        switch (currentType) {
            case 22411://精品作业
                if (finePage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.finishLoadMore();
                    finePage--;
                }
                refreshListView(fineHomeworks);
                break;
            case 22410://自组作业
                if (selfPage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.finishLoadMore();
                    selfPage--;
                }
                refreshListView(selfHomeworks);
                break;
            case 2240://家庭作业
                if (homePage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.finishLoadMore();
                    homePage--;
                }
                refreshListView(homeHomeworks);
                break;
        }
        showToast("加载失败");
    }

    /**
     * An empty list hides the list view and shows the empty image; otherwise the list is shown and
     * the adapter is rebound to it.
     */
    private void refreshListView(ArrayList<AllArranged> list) {
        if (list.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(list);
        }
    }

    @Override
    public void showNoMoreData() {
        switch (currentType) {
            case 22411://精品作业
                if (finePage == 1) {
                    fineHomeworks.clear();
                    listView.setRefreshing(false);//隐藏进度条
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.finishLoadMore();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    showToast("没有更多数据了！");
                    finePage--;
                }
                break;
            case 22410://自组作业
                if (selfPage == 1) {
                    selfHomeworks.clear();
                    listView.setRefreshing(false);//隐藏进度条
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.finishLoadMore();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    showToast("没有更多数据了！");
                    selfPage--;
                }
                break;
            case 2240://家庭作业
                if (homePage == 1) {
                    homeHomeworks.clear();
                    listView.setRefreshing(false);//隐藏进度条
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.finishLoadMore();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    showToast("没有更多数据了！");
                    homePage--;
                }
                break;
        }
    }

    /**
     * Called by EventBus on the main thread by its method name. Code 12021 reloads page 1 of the
     * current tab only, resetting just its counter; unlike onRefresh, the spinner is shown before
     * the request.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 12021) {
            listView.setRefreshing(true);
            switch (currentType) {
                case 22411://精品作业
                    finePage = 1;
                    presenter.loadHomeworkList(currentType, finePage);
                    break;
                case 22410://自组作业
                    selfPage = 1;
                    presenter.loadHomeworkList(currentType, selfPage);
                    break;
                case 2240://家庭作业
                    homePage = 1;
                    presenter.loadHomeworkList(currentType, homePage);
                    break;
            }
        }
    }

    /**
     * 已布置作业适配器
     */
    class ArrangedHomeworkAdapter extends BaseListAdapter<AllArranged> {

        public ArrangedHomeworkAdapter(Context context, List<AllArranged> paramList) {
            super(context, paramList, R.layout.item_all_arranged);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final AllArranged arranged) {
            //作业 title
            ImageView stypleIv = (ImageView) holder.getView(R.id.iv_homework_teacher_style);
            // The icon comes from currentType, not from the row, so every row shows the icon of
            // the tab being viewed.
            switch (currentType) {
                case 22411://精品作业
                    stypleIv.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 22410://自组作业
                    stypleIv.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                    break;
                case 2240://家庭作业
                    stypleIv.setImageResource(R.drawable.icon_homework_teacher_home);
                    break;
            }
            TextView titleTv = (TextView) holder.getView(R.id.tv_homework_teacher_title);
            // Only a row with a name gets the click that opens OrdinaryHomeworkDetailActivity. A
            // row without a name shows a placeholder and gets no listener here.
            if (!TextUtils.isEmpty(arranged.getName())) {
                titleTv.setText(arranged.getName());
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent = new Intent(AllArrangedHomeworkActivity.this, OrdinaryHomeworkDetailActivity.class);
                        // Id and type are turned into strings for the extras. This click reads
                        // getHomeworkiD, while the publish and arrange clicks below read
                        // getHomeworkId.
                        detailIntent.putExtra("homeworkid", arranged.getHomeworkiD() + "");
                        detailIntent.putExtra("type", arranged.getGetType() + "");
                        detailIntent.putExtra("homeworkname", arranged.getName());
                        startActivity(detailIntent);
                    }
                });
            } else {
                titleTv.setText("未知作业");
            }

            final ListViewforScrollView homeworkLv = (ListViewforScrollView) holder.getView(R.id.lv_homework_teacher);
            final RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_arrange_homework);
            TextView correctTv = (TextView) holder.getView(R.id.tv_correct_homework);
            final ImageView publishIv = (ImageView) holder.getView(R.id.iv_homework_teacher_publish);
            // Homework already sent to classes shows the nested class list and the publish icon;
            // otherwise only the arrange layout is shown. Both branches open
            // SettingHomeworkActivity with the same extras, with homeworkType passed as the
            // unconverted getGetType value.
            if (arranged.getIsExistHomework()) {//已布置
                homeworkLv.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                publishIv.setVisibility(View.VISIBLE);
                publishIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllArrangedHomeworkActivity.this, SettingHomeworkActivity.class);
                        intent.putExtra("homeworkId", arranged.getHomeworkId() + "");
                        intent.putExtra("homeworkName", arranged.getName());
                        intent.putExtra("homeworkType", arranged.getGetType());
                        startActivity(intent);
                    }
                });
                List<HomeworkOfTeacherNew> sendClassList = arranged.getSendClassList();
                // The nested adapter is created once per row view and reused when the row is
                // rebound. The cast below relies on this list view only ever holding a
                // HomeworkClassAdapter.
                ListAdapter tempAdapter = homeworkLv.getAdapter();
                if (tempAdapter == null) {//设置布置班级班级列表
                    tempAdapter = new HomeworkClassAdapter(context, sendClassList,
                            R.layout.lv_item_homework_teacher_allarranged_class);
                    homeworkLv.setAdapter(tempAdapter);
                }
                HomeworkClassAdapter classAdapter = (HomeworkClassAdapter) tempAdapter;
                // setData is skipped when the nested list already holds this same list object, so
                // rebinding an unchanged row does not reload its class list.
                if (sendClassList != classAdapter.getData()) {
                    classAdapter.setData(sendClassList);
                }
            } else {//布置作业按钮
                homeworkLv.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                publishIv.setVisibility(View.GONE);
                // Clicking the arrange text opens SettingHomeworkActivity for this homework.
                correctTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//跳转到布置作业界面
                        Intent intent = new Intent(AllArrangedHomeworkActivity.this, SettingHomeworkActivity.class);
                        intent.putExtra("homeworkId", arranged.getHomeworkId() + "");
                        intent.putExtra("homeworkName", arranged.getName());
                        intent.putExtra("homeworkType", arranged.getGetType());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 作业对应的布置班级列表adapter
     */
    class HomeworkClassAdapter extends BaseListAdapter<HomeworkOfTeacherNew> {

        public HomeworkClassAdapter(Context context, List<HomeworkOfTeacherNew> paramList, int resourceId) {
            super(context, paramList, resourceId);
        }


        @Override
        public void convert(final int position, ViewHolder viewHolder, final HomeworkOfTeacherNew homework) {
            TextView classNameTv = (TextView) viewHolder.getView(R.id.tv_homework_class_name);
            classNameTv.setText(homework.getClassName());
            //作业状态
            String homeworkStatus = homework.getHomeworkStatus();
            TextView homeworkStatusTv = (TextView) viewHolder.getView(R.id.tv_homework_status);
            if (!TextUtils.isEmpty(homeworkStatus)) {
                homeworkStatusTv.setText(homeworkStatus);
                // Only these three status values set a color. Any other non-empty value keeps the
                // text view's current color.
                if (homeworkStatus.equals("待批改")) {
                    homeworkStatusTv.setTextColor(getResources().getColor(R.color.wrong));
                } else if (homeworkStatus.equals("未截止")) {
                    homeworkStatusTv.setTextColor(getResources().getColor(R.color.gray));
                } else if (homeworkStatus.equals("已完成")) {
                    homeworkStatusTv.setTextColor(getResources().getColor(R.color.right));
                }
            } else {
                homeworkStatusTv.setText("未知状态");
                homeworkStatusTv.setTextColor(getResources().getColor(R.color.black));
            }
            // 老师作业操作状态
            String homeworkOperating = homework.getHomeworkOperating();
            final ImageButton operateIb = (ImageButton) viewHolder.getView(R.id.img_homework_operating);
            // One Intent per class line is shared by the click handlers below, and each handler
            // sets its own target class before starting it.
            final Intent intent = new Intent();
            if (!TextUtils.isEmpty(homeworkOperating)) {
                if (homeworkOperating.equals("批改")) {
                    int homeworkType = homework.getHomeworkType();//作业类型
                    // The two fine-homework reading and spoken types hide the correct button with
                    // INVISIBLE, which keeps its space in the row. The icon and listener are still
                    // set on it.
                    if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()//精品--朗读
                            || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {//精品--口语
                        operateIb.setVisibility(View.INVISIBLE);
                    } else {
                        operateIb.setVisibility(View.VISIBLE);
                    }
                    operateIb.setImageResource(R.drawable.icon_homework_teacher_correct);
                    operateIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                            intent.putExtra("relId", homework.getRelId() + "");
                            intent.putExtra("type", homework.getGetType());
                            intent.putExtra("deadlinetime", true);
                            intent.putExtra("homeworkname", homework.getHomeworkName());
                            intent.putExtra("classname", homework.getClassName());
                            startActivity(intent);
                        }
                    });
                } else if (homeworkOperating.equals("催催")) {
                    operateIb.setVisibility(View.VISIBLE);
                    // The icon shows whether students were already urged: 0 means not yet and any
                    // other value means urged.
                    if (homework.getIsSendMsgStudent() == 0) {//没催
                        operateIb.setImageResource(R.drawable.icon_homework_teacher_reminder);
                    } else {//已催
                        operateIb.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    }
                    operateIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button and row are passed along so the request callback can
                            // change the icon and the row's flag.
                            urgeStudent(homework.getRelId() + "", operateIb, homework);
                        }
                    });
                } else if (homeworkOperating.equals("公布")) {
                    int homeworkType = homework.getHomeworkType();
                    // Publishing is hidden on the 2240 tab and for the two fine-homework reading
                    // and spoken types. The tab check reads currentType, not the row's own type.
                    if (currentType == 2240
                            || homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()//精品--朗读
                            || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {//精品--口语
                        operateIb.setVisibility(View.INVISIBLE);
                    } else {
                        operateIb.setVisibility(View.VISIBLE);
                        operateIb.setImageResource(R.drawable.icon_homework_teacher_publish);
                        operateIb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent.setClass(context, TeaHomeworkResultActivity.class);
                                intent.putExtra("relId", homework.getRelId() + "");
                                intent.putExtra("deadlinetime", true);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            //完成人数
            TextView finishPeopleTv = (TextView) viewHolder.getView(R.id.tv_homework_finish_people);
            finishPeopleTv.setText(homework.getHomeworkSubmitPeople());
        }

        /**
         * 催作业
         */
        private void urgeStudent(String relId, final ImageButton operateIb, final HomeworkOfTeacherNew homework) {
            // Sends relId and the token to the urge endpoint. The button icon and the row's flag
            // change only when the request is answered.
            RequestParams params = ResBox.createRequest();
            params.put("relId", relId);
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(),
                    params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    // A reply that is not a success is reported as already urged and shows the
                    // urged icon, but leaves the row's isSendMsgStudent flag unchanged.
                    if (!response.isSucceed()) {
                        Toast.makeText(context, "已经催过作业了", Toast.LENGTH_SHORT).show();
                        operateIb.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    } else {
                        Toast.makeText(context, "催作业成功", Toast.LENGTH_SHORT).show();
                        // Setting the flag to 1 keeps the urged icon when the row is rebound.
                        // Event 12020 is then posted on the default EventBus for any other
                        // subscribers.
                        homework.setIsSendMsgStudent(1);
                        operateIb.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                        EventMessage eventMessage = new EventMessage(12020);
                        EventBus.getDefault().post(eventMessage);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request puts the not-urged icon back, and the click listener stays
                    // in place so the button can be pressed again.
                    super.onFailure(statusCode, headers, responseBody, error);
                    Toast.makeText(context, "催作业失败", Toast.LENGTH_SHORT).show();
                    operateIb.setImageResource(R.drawable.icon_homework_teacher_reminder);
                }
            });
        }
    }
}
