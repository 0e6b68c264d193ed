/*
 * Shows a student's exercise list in two categories, homework and weekly exam, filtered by a level
 * button and by a subject picked in a dialog. Pages are loaded through ExerciseBookPresenter,
 * which reports back through the ExerciseBookView methods below. The tab bar, the level buttons
 * and the subject selector each exist twice: once in the pinned bar bound by ButterKnife and once
 * inside the list's header view, and every handler updates both copies so they stay in step.
 * currentType, subjectId and level form the shared query state, and each change to them ends in
 * sendLogoutBroadcast, which asks for a fresh first page.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewHelper;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import java.util.List;

public class ExerciseBookActivity extends MainTabActivity implements View.OnClickListener, ExerciseBookView {

    @BindView(R.id.tv_homework)
    TextView tvHomework;
    @BindView(R.id.tv_zhouce)
    TextView tvZhouce;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_common_header)
    LinearLayout mLlCommonHeader;
    @BindView(R.id.lv_all_homework)
    RefreshListViewL lvAllHomework;
    @BindView(R.id.page_state_view)
    PageStateView stateView;
    //列表头布局控件
    private TextView headerZhouceText;
    private TextView headerHomeworkText;
    private View headerLine;
    private TextView headerStateText;
    private ImageView headerStateIcon;
    private CheckStateButton headerBtnAll;
    private CheckStateButton headerBtnBasic;
    private CheckStateButton headerBtnElavate;
    @BindView(R.id.btn_all)
    CheckStateButton btnAll;
    @BindView(R.id.btn_basic)
    CheckStateButton btnBasic;
    @BindView(R.id.btn_elavate)
    CheckStateButton btnEla;
    @BindView(R.id.ll_arranged_state)
    LinearLayout llState;
    @BindView(R.id.tv_arranged_state)
    TextView tvState;
    @BindView(R.id.iv_arranged_state)
    ImageView ivState;
    private IntegralDialog subjectDialog;


    private SubjectSelectAdapter subjectAdapter;
    private ExerciseHomeworkAdapter homeworkAdapter;
    private ExerciseWeeklySurveyAdapter weeklySurveyAdapter;
    private ExerciseBookPresenter presenter;
    /**
     * Level sent to the presenter for the all, basic and elavate buttons, in that order, so btnAll
     * selects "3".
     */
    private String[] levelValues = {"3", "2", "1"};
    //分类
    private final String TYPE_HOMEWORK = "homework";    //作业类
    private final String TYPE_WEEK_EXAM = "weekExam";  //调研类
    private String currentType = TYPE_HOMEWORK;    //默认作业类型
    /**
     * Scroll distance in pixels, converted from 90dp in initFields, at which the pinned bar is
     * shown or hidden.
     */
    private float headerOffset;
    /**
     * 0 opens on the homework tab; any other value opens on the weekly-exam tab.
     */
    private int pageType = 0;
    private String subjectId = "";    //科目ID，默认””是全部
    /**
     * Starts as "0", which is not in levelValues, but resetTabs overwrites it before the first
     * load.
     */
    private  String level="0";     //等级
    /**
     * Set when the presenter reports that no further page exists and cleared on each refresh;
     * while it is set, loadMore sends no request.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_book);
        // The order matters: adapters and the presenter must exist before initViews loads data,
        // and the header views must exist before bindListeners attaches listeners to them.
        initFields();
        initViews();
        bindListeners();
    }

    private void initFields() {
        homeworkAdapter = new ExerciseHomeworkAdapter(this, null);
        weeklySurveyAdapter = new ExerciseWeeklySurveyAdapter(this, null);
        presenter = new ExerciseBookPresenter(this, this);
        headerOffset = ScreenUtils.dpToPx(this, 90.0F);
        // The intent extra picks the starting tab, but a sticky EduEvent with code 12084 overrides
        // it to pageType 1.
        pageType = getIntent().getIntExtra("type", 0);
        // getStickyEvent returns the last sticky EduEvent posted, if any. It is read here and not
        // removed, so the override applies again on later creations while that event stays sticky.
        EduEvent event = EventBus.getDefault().getStickyEvent(EduEvent.class);
        if (event != null && event.getCode() == 12084) {
            pageType = 1;
        }

    }

    private void initViews() {
        Log.info("event", "init");
        initHeader();
        // Sets the indicator and currentType directly instead of going through onClick; resetTabs
        // then styles the tabs and loads the first page.
        if (pageType == 0) {
            moveIndicator(TYPE_HOMEWORK);
            currentType = TYPE_HOMEWORK;
        } else {
            moveIndicator(TYPE_WEEK_EXAM);
            currentType =TYPE_WEEK_EXAM;
        }
        resetTabs();
    }

    private void initHeader() {
        // This header view duplicates the pinned bar's controls under ids ending in 2, and the
        // references are kept so that handlers can mirror state into both copies.
        View headerView = View.inflate(this, R.layout.layout_homeworkstate_header, null);
        headerZhouceText = (TextView) headerView.findViewById(R.id.tv_zhouce2);
        headerHomeworkText = (TextView) headerView.findViewById(R.id.tv_homework2);
        headerLine = headerView.findViewById(R.id.line2);
        headerStateText = (TextView) headerView.findViewById(R.id.tv_arranged_state2);
        headerStateIcon = (ImageView) headerView.findViewById(R.id.iv_arranged_state2);
        headerBtnAll = (CheckStateButton) headerView.findViewById(R.id.btn_all2);
        headerBtnBasic = (CheckStateButton) headerView.findViewById(R.id.btn_basic2);
        headerBtnElavate = (CheckStateButton) headerView.findViewById(R.id.btn_elavate2);
        // Only this header control gets its listener here; the others get theirs in bindListeners.
        headerView.findViewById(R.id.ll_arranged_state2).setOnClickListener(this);
        lvAllHomework.setHeadeView(headerView);
        lvAllHomework.setDivider(getResources().getDrawable(R.drawable.list_divider_padding));
        lvAllHomework.setdividerHeight(2);
    }

    private void bindListeners() {
        // Load-more asks for the next page, while pull-to-refresh and the page state view's retry
        // both reload from the first page.
        lvAllHomework.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        lvAllHomework.setOnRefresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendLogoutBroadcast();
            }
        });
        stateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                sendLogoutBroadcast();
            }

            @Override
            public void onSkip() {

            }
        });
        tvZhouce.setOnClickListener(this);
        tvHomework.setOnClickListener(this);
        headerZhouceText.setOnClickListener(this);
        headerHomeworkText.setOnClickListener(this);
        llState.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnBasic.setOnClickListener(this);
        btnEla.setOnClickListener(this);
        headerBtnAll.setOnClickListener(this);
        headerBtnBasic.setOnClickListener(this);
        headerBtnElavate.setOnClickListener(this);
        // Toggles the pinned bar as the list header scrolls. The bar becomes visible once the
        // header's offset or position falls to headerOffset or below, and it is hidden again when
        // the offset returns to at least headerOffset or the header is fully shown. For example,
        // if headerOffset is 270 px, onHeadMoved with offsetY 250 shows the bar.
        lvAllHomework.setFirstItemStateListener(new LoadMoreListView.OnHeadInVisbleListener() {
            @Override
            public void onHeadMoved(float offsetY, float headerY) {
                if (offsetY <= headerOffset) {
                    mLlCommonHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHeadReturned(float offsetY, float headerY) {
                if (offsetY >= headerOffset) {
                    mLlCommonHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHeadHidden() {
                mLlCommonHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHeadShown() {
                mLlCommonHeader.setVisibility(View.GONE);
            }

            @Override
            public void onHeadPulled(float headerY) {
                if (headerY <= headerOffset) {
                    mLlCommonHeader.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    public void sendLogoutBroadcast() {
        // Requests a fresh first page for the current tab, subject and level, and clearing
        // noMoreData turns load-more back on.
        presenter.loadHomeworkList(currentType,subjectId,level,"refresh");
        noMoreData =false;
    }

    /**
     * 加载更多作业
     */
    public void loadMore() {
        // When noMoreData is set no request goes out, but onLoadMoreComplete still runs, so the
        // list leaves its load-more state either way.
        if(!noMoreData){
            presenter.loadHomeworkList(currentType,subjectId,level,"load");
        }
        lvAllHomework.onLoadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks from either copy switch category only when it differs from the current one,
        // because resetTabs reloads and resets the filters. Level clicks from either copy set the
        // level, uncheck the other two buttons in both copies and check the header copy of the
        // chosen one. The pinned button then decides whether to reload.
        switch (v.getId()) {
            case R.id.tv_zhouce:
            case R.id.tv_zhouce2:
                if (!currentType.equals(TYPE_WEEK_EXAM)) {
                    moveIndicator(TYPE_WEEK_EXAM);
                    currentType = TYPE_WEEK_EXAM;
                    resetTabs();
                }
                break;
            case R.id.tv_homework:
            case R.id.tv_homework2:
                if (!currentType.equals(TYPE_HOMEWORK)) {
                    moveIndicator(TYPE_HOMEWORK);
                    currentType = TYPE_HOMEWORK;
                    resetTabs();
                }
                break;
            case R.id.ll_arranged_state:
            case R.id.ll_arranged_state2:
                showSubjectDialog();
                break;
            case R.id.btn_all:
                level = levelValues[0];
                btnBasic.setChecked(false);
                btnEla.setChecked(false);
                headerBtnBasic.setChecked(false);
                headerBtnElavate.setChecked(false);
                headerBtnAll.setChecked(true);
                // btnAll's own state is the guard: if it is already checked, this level is already
                // in effect and no reload is sent.
                if (!btnAll.isChecked()) {
                    btnAll.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
            case R.id.btn_basic:
                level = levelValues[1];
                btnAll.setChecked(false);
                btnEla.setChecked(false);
                headerBtnAll.setChecked(false);
                headerBtnElavate.setChecked(false);
                headerBtnBasic.setChecked(true);
                if (!btnBasic.isChecked()) {
                    btnBasic.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
            case R.id.btn_elavate:
                level = levelValues[2];
                btnBasic.setChecked(false);
                btnAll.setChecked(false);
                headerBtnBasic.setChecked(false);
                headerBtnAll.setChecked(false);
                headerBtnElavate.setChecked(true);
                if (!btnEla.isChecked()) {
                    btnEla.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
            // Same handling as btn_all, reached from the copy inside the list header.
            case R.id.btn_all2:
                level = levelValues[0];
                btnBasic.setChecked(false);
                btnEla.setChecked(false);
                headerBtnBasic.setChecked(false);
                headerBtnElavate.setChecked(false);
                headerBtnAll.setChecked(true);
                if (!btnAll.isChecked()) {
                    btnAll.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
            case R.id.btn_basic2:
                level = levelValues[1];
                btnAll.setChecked(false);
                btnEla.setChecked(false);
                headerBtnElavate.setChecked(false);
                headerBtnAll.setChecked(false);
                headerBtnBasic.setChecked(true);
                if (!btnBasic.isChecked()) {
                    btnBasic.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
            case R.id.btn_elavate2:
                level = levelValues[2];
                btnBasic.setChecked(false);
                btnAll.setChecked(false);
                headerBtnBasic.setChecked(false);
                headerBtnElavate.setChecked(true);
                headerBtnAll.setChecked(false);
                if (!btnEla.isChecked()) {
                    btnEla.setChecked(true);
                    sendLogoutBroadcast();
                }
                break;
        }
    }

    /**
     * Switches the arrow icon in both copies to its open image and builds the dialog and its grid
     * adapter only once. Cancelling the dialog restores the icon, and picking a subject is handled
     * in SubjectSelectAdapter.
     */
    private void showSubjectDialog() {
        ivState.setImageResource(R.drawable.img_exercise_close);
        headerStateIcon.setImageResource(R.drawable.img_exercise_close);
        if (subjectDialog == null) {
            subjectDialog = new IntegralDialog(this, 42);
            GridView gridView = (GridView) subjectDialog.findViewById(R.id.gridview);
            subjectAdapter = new SubjectSelectAdapter(this, null);
            gridView.setAdapter(subjectAdapter);
            subjectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ivState.setImageResource(R.drawable.img_exercise_dis);
                    headerStateIcon.setImageResource(R.drawable.img_exercise_dis);
                }
            });

        }
        // Subjects are reloaded and handed to the adapter each time the dialog opens.
        DepartmentSubject.loadSubjectsWithAll();
        subjectAdapter.setData(DepartmentSubject.getSubjects());
        // The isShowing check avoids showing the same dialog again on repeated taps.
        if (!subjectDialog.isShowing()) {
            subjectDialog.show();
        }
    }

    /**
     * Slides both underline indicators: 0dp puts them under the homework tab, and 60dp, used for
     * any other type, puts them under the weekly-exam tab.
     */
    private void moveIndicator(String type) {
        if (type.equals(TYPE_HOMEWORK)) {
            ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this, 0.0F));
            ViewHelper.setTranslationX(headerLine, ScreenUtils.dpToPx(this, 0.0F));
        } else {
            ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this, 60.0F));
            ViewHelper.setTranslationX(headerLine, ScreenUtils.dpToPx(this, 60.0F));
        }
    }

    /**
     * Styles the active tab in both copies, swaps the list adapter and relabels the first two
     * level buttons for the category. It then resets the filters to level "3" and all subjects (an
     * empty subjectId) before reloading.
     */
    private void resetTabs() {
        switch (currentType) {
            case TYPE_HOMEWORK:
                tvHomework.setTextColor(getResources().getColor(R.color.color_222222));
                headerHomeworkText.setTextColor(getResources().getColor(R.color.white));
                tvZhouce.setTextColor(getResources().getColor(R.color.color_999));
                headerZhouceText.setTextColor(getResources().getColor(R.color.half_whit));
                lvAllHomework.setAdapter(homeworkAdapter);
                btnAll.setMiddleText("未完成");
                headerBtnAll.setMiddleText("未完成");
                btnBasic.setMiddleText("已完成");
                headerBtnBasic.setMiddleText("已完成");
                break;
            case TYPE_WEEK_EXAM:
                tvHomework.setTextColor(getResources().getColor(R.color.color_999));
                headerHomeworkText.setTextColor(getResources().getColor(R.color.half_whit));
                tvZhouce.setTextColor(getResources().getColor(R.color.color_222222));
                headerZhouceText.setTextColor(getResources().getColor(R.color.white));
                lvAllHomework.setAdapter(weeklySurveyAdapter);
                btnAll.setMiddleText("未交卷");
                headerBtnAll.setMiddleText("未交卷");
                btnBasic.setMiddleText("已交卷");
                headerBtnBasic.setMiddleText("已交卷");
        }
        level = levelValues[0];
        subjectId = "";
        tvState.setText("全部");
        headerStateText.setText("全部");
        // These clicks go through onClick to sync the level buttons. During onCreate, initViews
        // runs before bindListeners, so the clicks find no listener at that point and only the
        // refresh below loads data. Later calls can reload in the first click as well, and the
        // final call reloads regardless.
        btnAll.performClick();
        headerBtnAll.performClick();
        sendLogoutBroadcast();
    }

    //作业类操作-----------------------------------------------------------------------
    @Override
    public void showHomeworkList(List<StudentHomeworkNew> datas) {
        // Refresh results replace the adapter rows and end the pull-to-refresh indicator, while
        // the append methods add rows without touching that indicator.
        lvAllHomework.stopRefresh();
        lvAllHomework.setVisibility(View.VISIBLE);
        stateView.showSuccess();
        homeworkAdapter.setData(datas);
    }

    @Override
    public void appendHomeworkList(List<StudentHomeworkNew> datas) {
        lvAllHomework.setVisibility(View.VISIBLE);
        stateView.showSuccess();
        homeworkAdapter.appendData(datas);
    }

    @Override
    public void showHomeworkEmpty() {
        // Empty and network-error results both clear the rows; they differ only in which page
        // state is shown.
        lvAllHomework.stopRefresh();
        stateView.showEmpty();
        homeworkAdapter.clearData();
    }

    @Override
    public void showHomeworkLoadError() {
        showToast2("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void showNoNewHomework() {
        // Marks the end of paging, so loadMore stops sending requests until the next refresh.
        showToast2("没有新的作业呦!");
        noMoreData=true;
    }

    @Override
    public void showHomeworkNetworkError() {
        lvAllHomework.stopRefresh();
        stateView.showError();
        homeworkAdapter.clearData();
    }

    @Override
    public void showHomeworkLoading() {
        stateView.showLoading();
    }

    //周测类操作--------------------------------------------------------------------------
    @Override
    public void showWeekExamList(List<StudentHomeworkNew> datas) {
        lvAllHomework.stopRefresh();
        lvAllHomework.setVisibility(View.VISIBLE);
        stateView.showSuccess();
        weeklySurveyAdapter.setData(datas);
    }

    @Override
    public void appendWeekExamList(List<StudentHomeworkNew> datas) {
        lvAllHomework.setVisibility(View.VISIBLE);
        stateView.showSuccess();
        weeklySurveyAdapter.appendData(datas);
    }

    @Override
    public void showAdError() {
        // This is the weekly-exam counterpart of showHomeworkEmpty: it shows the empty state and
        // clears the weekly-exam rows.
        lvAllHomework.stopRefresh();
        stateView.showEmpty();
        weeklySurveyAdapter.clearData();
    }

    @Override
    public void showWeekExamLoadError() {
        showToast2("获取新的周测失败了,请重试呦!");
    }

    @Override
    public void showNoNewWeekExam() {
        showToast2("没有新的周测了呦!");
        noMoreData=true;
    }


    @Override
    public void showWeekExamNetworkError() {
        lvAllHomework.stopRefresh();
        stateView.showError();
        weeklySurveyAdapter.clearData();
    }

    //接收消息
    public void onEventMainThread(EduEvent event) {
        // Handles EduEvents delivered on the main thread while this activity is registered with
        // EventBus. The two tab-switch codes return early when that tab is already active, so no
        // extra reset and reload happens.
        int code = event.getCode();
        if (code == 12019) {    //刷新作业列表
            sendLogoutBroadcast();
        }
        if (code == 12084) {//周测
            if (currentType.equals(TYPE_WEEK_EXAM))
                return;
            moveIndicator(TYPE_WEEK_EXAM);
            currentType = TYPE_WEEK_EXAM;
            resetTabs();
        }
        if (code == 12083) {//作业
            if (currentType.equals(TYPE_HOMEWORK))
                return;
            moveIndicator(TYPE_HOMEWORK);
            currentType = TYPE_HOMEWORK;
            resetTabs();
        }
    }

    public String getLevel(){
        // Returns one of levelValues once resetTabs has run.
        return level;
    }


    /**
     * Grid adapter for the subject dialog; the cell whose id matches the current subjectId is
     * drawn as selected.
     */
    class SubjectSelectAdapter extends MCommonAdapter<HomeworkSubject> {
        public SubjectSelectAdapter(Context context, List<HomeworkSubject> data) {
            super(context, data, R.layout.item_subject_check);
        }

        @Override
        public void convert(MCommonViewHolder holder, final HomeworkSubject subject) {
            TextView textView = (TextView) holder.getView(R.id.tv_subject);
            textView.setText(subject.getSubjectName());
            if (subject.getSubjectId().equals(subjectId)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            // Choosing a subject closes the dialog, restores the icon and shows the subject's name
            // in both copies. It then reloads with the new subjectId and keeps the current tab and
            // level.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subjectDialog.dismiss();
                    ivState.setImageResource(R.drawable.img_exercise_dis);
                    headerStateIcon.setImageResource(R.drawable.img_exercise_dis);
                    tvState.setText(subject.getSubjectName());
                    headerStateText.setText(subject.getSubjectName());
                    subjectId = subject.getSubjectId();
                    sendLogoutBroadcast();
                }
            });
        }
    }
}
