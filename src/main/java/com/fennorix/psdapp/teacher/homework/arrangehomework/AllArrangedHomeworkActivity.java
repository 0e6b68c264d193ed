/*
 * Shows the teacher's published homework in four tabs, and each tab has its own cached list and
 * 1-based page counter. Pull-to-refresh, load-more, tab switches and an EduEvent with code 12021
 * all ask AllArrangedHomeworkPresenter for a page of the current type. The presenter answers
 * through showAllArranged (rows), showLoadingView (no rows) or showEmptyView (failed request),
 * each tagged with the type that was requested. The callbacks replace the tab's list on page 1 or
 * append to it on later pages, and take a page counter back when a later page brings nothing. They
 * then call showTabAgain, so a reply for a hidden tab does not take over the list on screen.
 * HomeworkAdapter draws one row per homework, with a nested SingleClassInfoAdapter listing its
 * classes, whose buttons lead to correcting, publishing or reminding.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.TeaHomeworkResultActivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.OrdinaryHomeworkDetailActivity;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 全部已发布作业
 */
public class AllArrangedHomeworkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnTabSelectListener, LoadMoreListView.OnLoadMoreListener, AllArrangedView {

    /**
     * One list and one page counter per tab; homeworkType picks the pair of the tab on show, and
     * each load callback below the pair of the tab its request was sent for.
     */
    private SegmentTabLayout tabLayout;
    /**
     * Takes both a pull-to-refresh listener (setOnRefresh) and a load-more listener; this activity
     * is both.
     */
    private RefreshListViewL listView;
    private HomeworkAdapter adapter;
    private AllArrangedHomeworkPresenter presenter;
    private ImageView emptyImage;
    /**
     * Rows cached for the 精品作业 tab; the other three lists hold the other tabs. They are kept
     * across tab switches, so going back to a tab that has rows shows them without a request.
     */
    private ArrayList<AllArranged> titleHomeworks = new ArrayList<>();
    private ArrayList<AllArranged> ownHomeworks = new ArrayList<>();
    private ArrayList<AllArranged> zztHomeworks = new ArrayList<>();
    private ArrayList<AllArranged> homeHomeworks = new ArrayList<>();
    /**
     * Positions 0 to 3 of these titles are the positions handled in onTabSelect.
     */
    private String[] tabTitles = {"精品作业", "自组作业", "周周作业", "家庭作业"};
    /**
     * Each counter holds the last page asked for its tab; the callbacks compare it with 1 to
     * decide between replacing and appending.
     */
    private int titlePage = 1;      //精品作业当前页
    private int ownPage = 1;        //自组作业当前页
    private int zztPage = 1;        //周周作业当前页
    private int homePage = 1;       //家庭作业当前页
    /**
     * Starts at the first tab's type, matching setCurrentTab(0) and the first load in initData.
     * HomeworkAdapter also reads it to pick the row icon, and SingleClassInfoAdapter reads it for
     * the 公布 rule.
     */
    private int homeworkType = 22411;      //作业类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_arranged_homework);
        // initViews has to run first, because initData and initListeners use the views it looks
        // up; the first page request leaves in initData, before any listener is attached.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        tabLayout = (SegmentTabLayout) findViewById(R.id.top_bar);
        listView = (RefreshListViewL) findViewById(R.id.lv_all_homework);
        emptyImage = (ImageView) findViewById(R.id.iv_homework_empty);
    }

    private void initData() {
        tabLayout.setTabData(tabTitles);
        presenter = new AllArrangedHomeworkPresenter(this);
        // A transparent selector hides the row press highlight; divider colour and height give the
        // gap between cards.
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.pageBgColor));
        listView.setdividerHeight((int) getResources().getDimension(R.dimen.DIMEN_10PX));
        // Built with no rows; each list is handed over later through setData in the view
        // callbacks.
        adapter = new HomeworkAdapter(this, null);
        listView.setAdapter(adapter);
        // Selects the first tab to match homeworkType's start value. The tab listener is not
        // attached yet, so page 1 is requested directly on the next line.
        tabLayout.setCurrentTab(0);
        presenter.loadHomeworks(homeworkType, titlePage);
    }

    private void initListeners() {
        setClickListenerById(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        // Once this is set, tab changes go through onTabSelect, which switches homeworkType.
        tabLayout.setOnTabSelectListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only the current tab's counter is reset to 1, so the reply's page-1 branch in
        // showAllArranged replaces that tab's list instead of appending. A homeworkType outside
        // the four cases sends no request.
        switch (homeworkType) {
            case 22411:     //精品作业
                titlePage = 1;
                presenter.loadHomeworks(homeworkType, titlePage);
                break;
            case 22410:     //自组作业
                ownPage = 1;
                presenter.loadHomeworks(homeworkType, ownPage);
                break;
            case 2242100:   //周周作业
                zztPage = 1;
                presenter.loadHomeworks(homeworkType, zztPage);
                break;
            case 2240:      //家庭作业
                homePage = 1;
                presenter.loadHomeworks(homeworkType, homePage);
                break;
        }
        // The spinner is turned on after the request is sent; the page-1 branches of the callbacks
        // turn it off with setRefreshing(false).
        listView.setRefreshing(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The current tab's counter is advanced before the request. For example titlePage 2
        // becomes 3 and page 3 is asked for; if page 3 comes back empty or fails, showLoadingView
        // or showEmptyView takes the counter back to 2.
        switch (homeworkType) {
            case 22411:     //精品作业
                titlePage++;
                presenter.loadHomeworks(homeworkType, titlePage);
                break;
            case 22410:     //自组作业
                ownPage++;
                presenter.loadHomeworks(homeworkType, ownPage);
                break;
            case 2242100:   //周周作业
                zztPage++;
                presenter.loadHomeworks(homeworkType, zztPage);
                break;
            case 2240:      //家庭作业
                homePage++;
                presenter.loadHomeworks(homeworkType, homePage);
                break;
            default:
        }
        // The load-more footer is released as soon as the request is sent, not when the reply
        // arrives; the later-page branches of the callbacks call onLoadMoreComplete again.
        listView.onLoadMoreComplete();
    }

    /**
     * 切换Tab
     */
    @Override
    public void onTabSelect(int position) {
        // homeworkType is switched first, so later replies and the adapter's row icons follow the
        // new tab. A tab with cached rows is shown at once, scrolled to the top, and no request is
        // sent.
        switch (position) {
            case 0:     //精品作业
                homeworkType = 22411;
                if (titleHomeworks.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    adapter.setData(titleHomeworks);
                    listView.setSelection(0);
                } else {
                    // An empty cache also covers a tab whose last load found nothing, so every
                    // visit to such a tab asks the server for page 1 again.
                    onRefresh();
                }
                break;
            case 1:     //自组作业
                homeworkType = 22410;
                if (ownHomeworks.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    adapter.setData(ownHomeworks);
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
            case 2:     //周周作业
                homeworkType = 2242100;
                if (zztHomeworks.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    adapter.setData(zztHomeworks);
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
            case 3:     //家庭作业
                homeworkType = 2240;
                if (homeHomeworks.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    adapter.setData(homeHomeworks);
                    listView.setSelection(0);
                } else {
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Reselecting the tab on show does nothing; reloading is done by pulling down.
     */
    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void showAllArranged(int type, List<AllArranged> arrangeds) {
        // Any rows hide the empty image, even when they belong to a tab not on show; showTabAgain
        // at the end puts the current tab's state back.
        listView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        switch (type) {
            case 22411:     //精品作业
                // The counter of the tab the reply belongs to decides what happens. At page 1
                // (first load, refresh or event) the list is cleared and refilled; at later pages
                // the rows are appended. For example, with 5 rows held, a page-2 reply of 5 rows
                // leaves 10.
                if (titlePage == 1) {
                    titleHomeworks.clear();
                    titleHomeworks.addAll(arrangeds);
                    listView.setRefreshing(false);
                    adapter.setData(titleHomeworks);
                } else {
                    titleHomeworks.addAll(arrangeds);
                    listView.onLoadMoreComplete();
                    adapter.setData(titleHomeworks);
                }
                break;
            case 22410:     //自组作业
                if (ownPage == 1) {
                    ownHomeworks.clear();
                    ownHomeworks.addAll(arrangeds);
                    listView.setRefreshing(false);
                    adapter.setData(ownHomeworks);
                } else {
                    ownHomeworks.addAll(arrangeds);
                    adapter.setData(ownHomeworks);
                    listView.onLoadMoreComplete();
                }
                break;
            case 2242100:   //周周作业
                if (zztPage == 1) {
                    zztHomeworks.clear();
                    zztHomeworks.addAll(arrangeds);
                    listView.setRefreshing(false);
                    adapter.setData(zztHomeworks);
                } else {
                    zztHomeworks.addAll(arrangeds);
                    listView.onLoadMoreComplete();
                    adapter.setData(zztHomeworks);
                }
                break;
            case 2240:      //家庭作业
                if (homePage == 1) {
                    homeHomeworks.clear();
                    homeHomeworks.addAll(arrangeds);
                    listView.setRefreshing(false);
                    adapter.setData(homeHomeworks);
                } else {
                    homeHomeworks.addAll(arrangeds);
                    listView.onLoadMoreComplete();
                    adapter.setData(homeHomeworks);
                }
                break;
        }
        // Runs last, so if the reply was for another tab, whatever the switch handed the adapter
        // is replaced by the current tab's rows.
        showTabAgain(type);
    }

    /**
     * Called by the presenter when the request fails.
     */
    @Override
    public void showEmptyView(int type) {
        // On page 1 the cached rows are kept, not cleared, so a failed refresh still shows the
        // rows loaded before; updateListOrEmpty then shows them, or the empty image if there are
        // none.
        switch (type) {
            case 22411:     //精品作业
                if (titlePage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.onLoadMoreComplete();
                    // Undo the increment from onLoadMore so the failed page is requested
                    // again next time.
                    titlePage--;
                }
                updateListOrEmpty(titleHomeworks);
                break;
            case 22410:     //自组作业
                if (ownPage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.onLoadMoreComplete();
                    ownPage--;
                }
                updateListOrEmpty(ownHomeworks);
                break;
            case 2242100:    //周周作业
                if (zztPage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.onLoadMoreComplete();
                    zztPage--;
                }
                updateListOrEmpty(zztHomeworks);
                break;
            case 2240:      //家庭作业
                if (homePage == 1) {
                    listView.setRefreshing(false);
                } else {
                    listView.onLoadMoreComplete();
                    homePage--;
                }
                updateListOrEmpty(homeHomeworks);
                break;
        }
        showTabAgain(type);
        // The failure toast shows whichever tab the request was for, even one not on show.
        showToastMessage("加载失败");
    }

    /**
     * Shows the list with the given rows, or hides it behind the empty image when there are none;
     * in the empty case the adapter is left holding its previous data.
     */
    private void updateListOrEmpty(ArrayList<AllArranged> arrangeds) {
        if (arrangeds.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            adapter.setData(arrangeds);
        }
    }

    /**
     * A reply for a tab the user has left while it loaded is kept under that tab above; the tab on
     * show is then shown again.
     */
    private void showTabAgain(int type) {
        // When the reply is for the tab on show, the caller has already drawn it and nothing more
        // is needed.
        if (type == homeworkType) {
            return;
        }
        switch (homeworkType) {
            case 22411:     //精品作业
                updateListOrEmpty(titleHomeworks);
                break;
            case 22410:     //自组作业
                updateListOrEmpty(ownHomeworks);
                break;
            case 2242100:   //周周作业
                updateListOrEmpty(zztHomeworks);
                break;
            case 2240:      //家庭作业
                updateListOrEmpty(homeHomeworks);
                break;
        }
    }

    /**
     * Called by the presenter when a page comes back with a null or empty list.
     */
    @Override
    public void showLoadingView(int type) {
        switch (type) {
            case 22411:     //精品作业
                // At page 1 the tab has no homework: its cache is cleared and the empty image is
                // shown. At a later page the rows already held stay visible, a "no more data"
                // toast appears and the counter is taken back; for example titlePage 3 returns to
                // 2, so the next pull asks for page 3 again.
                if (titlePage == 1) {
                    titleHomeworks.clear();
                    listView.setRefreshing(false);
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadMoreComplete();
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    showToastMessage("没有更多数据了！");
                    titlePage--;
                }
                break;
            case 22410:     //自组作业
                if (ownPage == 1) {
                    ownHomeworks.clear();
                    listView.setRefreshing(false);
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadMoreComplete();
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    showToastMessage("没有更多数据了！");
                    ownPage--;
                }
                break;
            case 2242100:   //周周作业
                if (zztPage == 1) {
                    zztHomeworks.clear();
                    listView.setRefreshing(false);
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadMoreComplete();
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    showToastMessage("没有更多数据了！");
                    zztPage--;
                }
                break;
            case 2240:      //家庭作业
                if (homePage == 1) {
                    homeHomeworks.clear();
                    listView.setRefreshing(false);
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadMoreComplete();
                    listView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    showToastMessage("没有更多数据了！");
                    homePage--;
                }
                break;
        }
        showTabAgain(type);
    }

    /**
     * 只刷新当前Tab
     *
     * @param event
     */
    public void onEventMainThread(EduEvent event) {
        // Only code 12021 is handled; any other EduEvent is ignored. Like onRefresh, it restarts
        // only the current tab at page 1 and leaves the other tabs' caches and counters alone. By
        // this method name, EventBus calls it on the main thread once the activity is registered.
        if (event.getCode() == 12021) {
            listView.setRefreshing(true);
            switch (homeworkType) {
                case 22411:     //精品作业
                    titlePage = 1;
                    presenter.loadHomeworks(homeworkType, titlePage);
                    break;
                case 22410:     //自组作业
                    ownPage = 1;
                    presenter.loadHomeworks(homeworkType, ownPage);
                    break;
                case 2242100:   //周周作业
                    zztPage = 1;
                    presenter.loadHomeworks(homeworkType, zztPage);
                    break;
                case 2240:      //家庭作业
                    homePage = 1;
                    presenter.loadHomeworks(homeworkType, homePage);
                    break;
            }
        }
    }

    /**
     * Draws one card per AllArranged, with a title that opens the detail screen and either a class
     * list or an arrange button.
     */
    class HomeworkAdapter extends CommonAdapter<AllArranged> {

        public HomeworkAdapter(Context context, List<AllArranged> dataSrc) {
            super(context, dataSrc, R.layout.item_all_arranged);
        }

        @Override
        public void convert(int position, ViewHolder holder, final AllArranged arrange) {
            ImageView iv_style = holder.getView(R.id.iv_homework_teacher_style);
            // The icon comes from the activity's homeworkType, not from the row, so every row is
            // drawn with the current tab's icon.
            switch (homeworkType) {
                case 22411:     //精品作业
                    iv_style.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 22410:     //自组作业
                    iv_style.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                    break;
                case 2242100:   //周周作业
                    iv_style.setImageResource(R.drawable.icon_homework_teacher_zzt);
                    break;
                case 2240:      //家庭作业
                    iv_style.setImageResource(R.drawable.icon_homework_teacher_home);
                    break;
            }

            TextView tv_homework_teacher_title = holder.getView(R.id.tv_homework_teacher_title);
            // The click-through to OrdinaryHomeworkDetailActivity is set up only when the homework
            // has a name; a nameless one just shows 未知作业.
            if (!TextUtils.isEmpty(arrange.getName())) {
                tv_homework_teacher_title.setText(arrange.getName());
                tv_homework_teacher_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllArrangedHomeworkActivity.this, OrdinaryHomeworkDetailActivity.class);
                        // The id and type are turned into strings by concatenation with "", while
                        // homeworkType is passed as the row's own value.
                        intent.putExtra("homeworkid", "" + arrange.getHomeworkiD());
                        intent.putExtra("type", "" + arrange.getGetType());
                        intent.putExtra("homeworkname", arrange.getName());
                        intent.putExtra("homeworkType", arrange.getHomeworkType());
                        startActivity(intent);
                    }
                });
            } else {
                tv_homework_teacher_title.setText("未知作业");
            }

            //作业结果公布列表
            ListViewforScrollView lv_homework_result = holder.getView(R.id.lv_homework_teacher);
            //发布作业
            RelativeLayout rl_arrange_homework = holder.getView(R.id.rl_arrange_homework);
            TextView tv_correct_homework = holder.getView(R.id.tv_correct_homework);
            final ImageView iv_homework_teacher_publish = holder.getView(R.id.iv_homework_teacher_publish);
            // The presenter sets this flag to true when the homework has at least one entry in
            // sendClassList. In that case the class list and publish icon are shown; otherwise the
            // arrange block is shown with its button.
            if (arrange.getIsExistHomework()) {
                lv_homework_result.setVisibility(View.VISIBLE);
                rl_arrange_homework.setVisibility(View.GONE);
                iv_homework_teacher_publish.setVisibility(View.VISIBLE);
                iv_homework_teacher_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // For a row whose homeworkType equals the VIDEO_ZZT session code,
                        // SettingHomeworkActivity gets 0; every other row passes getGetType.
                        if (arrange.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                            intent.putExtra("homeworkType", 0);
                        } else {
                            intent.putExtra("homeworkType", arrange.getGetType());
                        }
                        intent.setClass(AllArrangedHomeworkActivity.this, SettingHomeworkActivity.class);
                        intent.putExtra("homeworkId", "" + arrange.getHomeworkId());
                        intent.putExtra("homeworkName", arrange.getName());
                        startActivity(intent);
                    }
                });
                List<HomeworkOfTeacherNew> sendClassList = arrange.getSendClassList();
                // The nested adapter is kept in the list view's tag, so a recycled row reuses it
                // and only swaps in the new class list instead of building a new adapter.
                SingleClassInfoAdapter singleClassInfoAdapter = (SingleClassInfoAdapter) lv_homework_result.getTag();
                if (singleClassInfoAdapter == null) {
                    singleClassInfoAdapter = new SingleClassInfoAdapter(context, sendClassList, R.layout.lv_item_homework_teacher_allarranged_class);
                    lv_homework_result.setTag(singleClassInfoAdapter);
                } else {
                    singleClassInfoAdapter.setData(sendClassList);
                }
                lv_homework_result.setAdapter(singleClassInfoAdapter);
            } else {
                lv_homework_result.setVisibility(View.GONE);
                rl_arrange_homework.setVisibility(View.VISIBLE);
                iv_homework_teacher_publish.setVisibility(View.GONE);
                tv_correct_homework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(AllArrangedHomeworkActivity.this, SettingHomeworkActivity.class);
                        intent.putExtra("homeworkId", "" + arrange.getHomeworkId());
                        intent.putExtra("homeworkName", arrange.getName());
                        // Same type rule as the publish icon above: VIDEO_ZZT rows send 0, others
                        // send getGetType.
                        if (arrange.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                            intent.putExtra("homeworkType", 0);
                        } else {
                            intent.putExtra("homeworkType", arrange.getGetType());
                        }
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Draws one line per class the homework was sent to. Status text, next action and submission
     * count come precomputed from the presenter.
     */
    class SingleClassInfoAdapter extends CommonAdapter<HomeworkOfTeacherNew> {

        public SingleClassInfoAdapter(Context context, List<HomeworkOfTeacherNew> dataSrc, int layoutID) {
            super(context, dataSrc, layoutID);
        }

        @Override
        public void convert(int position, ViewHolder holder, final HomeworkOfTeacherNew item) {
            TextView tvClassName = holder.getView(R.id.tv_homework_class_name);
            tvClassName.setText(item.getClassName());

            // The presenter sets one of three status strings. Each gets its own colour, and 待批改 is
            // hidden for rows whose type is VIDEO_ZZT.
            String homeworkStatus = item.getHomeworkStatus();
            final TextView tvHomeworkStatus = holder.getView(R.id.tv_homework_status);
            if (!TextUtils.isEmpty(homeworkStatus)) {
                tvHomeworkStatus.setText(homeworkStatus);
                if (homeworkStatus.equals("待批改")) {
                    tvHomeworkStatus.setTextColor(getResources().getColor(R.color.wrong));
                    if (item.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                        tvHomeworkStatus.setVisibility(View.GONE);
                    } else {
                        tvHomeworkStatus.setVisibility(View.VISIBLE);
                    }
                } else if (homeworkStatus.equals("未截止")) {
                    tvHomeworkStatus.setTextColor(getResources().getColor(R.color.gray));
                    tvHomeworkStatus.setVisibility(View.VISIBLE);
                } else if (homeworkStatus.equals("已完成")) {
                    tvHomeworkStatus.setTextColor(getResources().getColor(R.color.right));
                    tvHomeworkStatus.setVisibility(View.VISIBLE);
                }
            } else {
                tvHomeworkStatus.setText("未知状态");
                tvHomeworkStatus.setTextColor(getResources().getColor(R.color.black));
            }

            String homeworkOperating = item.getHomeworkOperating();
            final ImageButton imgHomeworkOperating = holder.getView(R.id.img_homework_operating);
            // One Intent per line, shared by whichever click handler is set below; each handler
            // sets its target class and extras before starting it.
            final Intent intent = new Intent();
            if (!TextUtils.isEmpty(homeworkOperating)) {
                // For 批改 the correct button is made INVISIBLE (it keeps its space) for the three
                // listed types; the same icon and handler are still set on it.
                if (homeworkOperating.equals("批改")) {
                    int type = item.getHomeworkType();
                    if (type == HomeworkType.ELECTRON_FINE_READ.getSessionCode() ||
                            type == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode() ||
                            type == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                        //这些类型不显示批改按钮
                        imgHomeworkOperating.setVisibility(View.INVISIBLE);
                    } else {
                        imgHomeworkOperating.setVisibility(View.VISIBLE);
                    }
                    imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_correct);
                    imgHomeworkOperating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                            intent.putExtra("relId", "" + item.getRelId());
                            intent.putExtra("type", item.getGetType());
                            intent.putExtra("deadlinetime", true);
                            intent.putExtra("homeworkname", item.getHomeworkName());
                            intent.putExtra("classname", item.getClassName());
                            startActivity(intent);
                        }
                    });
                } else if (homeworkOperating.equals("催催")) {
                    imgHomeworkOperating.setVisibility(View.VISIBLE);
                    // getIsSendMsgStudent 0 picks the plain reminder icon; any other value shows
                    // the already-reminded icon. urgeStudent sets it to 1 on success.
                    if (item.getIsSendMsgStudent() == 0) {
                        imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_reminder);
                    } else {
                        imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    }
                    imgHomeworkOperating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            urgeStudent("" + item.getRelId(), imgHomeworkOperating, item);
                        }
                    });
                } else if (homeworkOperating.equals("公布")) {
                    int type = item.getHomeworkType();
                    // homeworkType here is the activity field, meaning the tab on show (2240 is
                    // the 家庭作业 tab), while type is the line's own homework type copied in by the
                    // presenter.
                    if (homeworkType == 2240 ||
                            type == HomeworkType.ELECTRON_FINE_READ.getSessionCode() ||
                            type == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode() ||
                            type == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                        //家庭作业和电子版精品作业不显示公布
                        imgHomeworkOperating.setVisibility(View.INVISIBLE);
                    } else {
                        imgHomeworkOperating.setVisibility(View.VISIBLE);
                        imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_publish);
                        imgHomeworkOperating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent.setClass(context, TeaHomeworkResultActivity.class);
                                intent.putExtra("relId", "" + item.getRelId());
                                intent.putExtra("deadlinetime", true);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            TextView tvFinishPeople = holder.getView(R.id.tv_homework_finish_people);
            // A text such as 已提交:3/40, built by the presenter.
            tvFinishPeople.setText(item.getHomeworkSubmitPeople());
        }

        /**
         * 催催
         *
         * @param relId
         */
        private void urgeStudent(String relId, final ImageButton imgHomeworkOperating, final HomeworkOfTeacherNew item) {
            // Sends the relId with the token. The reply changes only this button and the item in
            // place; the list is not reloaded.
            RequestParams params = ResBox.createRequest();
            params.put("relId", relId);
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    // A response that did not succeed is shown as "already reminded", with that
                    // icon. On success the item is also marked with 1, so a redraw keeps the
                    // reminded icon, and an EduEvent with code 12020 is posted on the default
                    // EventBus.
                    if (!response.isSucceed()) {
                        Toast.makeText(context, "已经催过作业了", Toast.LENGTH_SHORT).show();
                        imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    } else {
                        Toast.makeText(context, "催作业成功", Toast.LENGTH_SHORT).show();
                        item.setIsSendMsgStudent(1);
                        imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                        EduEvent eduEvent = new EduEvent(12020);
                        EventBus.getDefault().post(eduEvent);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // When the request itself fails, the plain reminder icon is put back and the
                    // item is left unchanged.
                    super.onFailure(arg0, arg1, arg2, arg3);
                    Toast.makeText(context, "催作业失败", Toast.LENGTH_SHORT).show();
                    imgHomeworkOperating.setImageResource(R.drawable.icon_homework_teacher_reminder);
                }
            });
        }
    }
}
