/*
 * Shows a teacher one student's homework answers at a time. A horizontally scrolling row of
 * student avatars switches between students, and a tab pair switches between objective and
 * subjective questions. Each load goes through SubmitHomeWorkInfoPresenter, which reports back
 * through onBeforeLoad, onLoadSuc or onLoadHomeworkPaperFailed; onLoadSuc splits the answers into
 * two answer-card grids and adds one ViewPager page of uploaded answer images. The grading buttons
 * send a result for the subjective question at position page, and piGaiFailed records it and moves
 * on. The fields index, page and isCheck are shared by the click handlers and callbacks and are
 * reset together whenever the student changes.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.StudentAnswerList;
import com.fennorix.psdapp.dialog.ConfirmDailog;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SubmitHomeWorkInfoActivity extends BanhaiActivity implements
        AdapterView.OnItemClickListener, INewHomeWorkInfoView, View.OnClickListener {

    public static final String[] UISTR = new String[]{"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K"};
    /**
     * Received from the intent under "list"; each item's select flag drives the avatar border, and
     * the item at index is the one whose homework is shown and graded.
     */
    private ArrayList<StudentAnswerList> students;// 所有学生
    private GalleryAdapter adapter;//头像滚动Adapter
    private LoaderImage loaderImage;//头像加载
    /**
     * User ID of the student to preselect, read from the intent extra "headImage".
     */
    private String initHeadImage = "";
    private StudentAnswerList showStudent;// 当前展示的学生
    private HorizontalScrollView scrollHead;
    private SubmitHomeWorkInfoPresenter presenter;// 加载作业的p
    private LayoutInflater inflater;
    private int itemWidth4;
    private int itemWidth5;
    /**
     * Sent with the student's user ID to presenter.loadAnswerCardData for every load.
     */
    private String relId = "";
    private int currPage = 1;
    private LoaderImage loaderImage1 = null;
    private GridView studentsHead;//头像
    private ViewPager viewPager = null;
    private View layout_homework_k = null;//客观布局
    private View pager_zhu_homework = null;//主观布局
    private HomeWorkInfoViewPageAdapter pageAdapter = null;
    /**
     * Position in students of the currently shown student; used for the grading request and for
     * the final correctAllHomeworkFinish call.
     */
    private int index = 0;
    private int wWidth = 0;
    private LinearLayout.LayoutParams params1;
    /**
     * Only the tab handlers and defZhomeWork change it; each tab handler does nothing when its tab
     * is already the active one.
     */
    private boolean zAndZ = true; // true 是主观 false是客观
    private String strType = "1";
    private TextView tv_zhu, tv_ke;
    private GridView gv_answer_card = null;
    private GridView tgv_exam = null;
    private GvAdapter gvAdapter = null;
    private TgvAdapter tgvAdapter = null;
    private int type = 1;
    /**
     * Both lists are cleared and refilled on every successful load, so they always describe the
     * student currently shown.
     */
    private List<Answer> listz = new ArrayList<Answer>();// 主观题数据
    private List<Answer> listk = new ArrayList<Answer>();// 客观题数据
    /**
     * Position in listz of the subjective question the grading buttons act on; set by tapping a
     * subjective card, advanced after each successful grading, and reset to 0 on a student change.
     */
    private int page = 0;
    private int count = 0;
    private View v_ke;
    private View v_zhu;
    private TextView tv_no_data;
    /**
     * Read from the intent extra "type"; only the value "1" lets this screen finalize a student's
     * homework.
     */
    private String isP = "";
    /**
     * Set while a grading request is pending so repeated button taps send no second request;
     * piGaiFailed clears it for both outcomes.
     */
    private boolean isCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work_info);
        // The intent must carry a non-null student list, because initv reads students.size()
        // without a null check.
        this.students = getIntent().getParcelableArrayListExtra("list");
        this.initHeadImage = getIntent().getStringExtra("headImage");
        this.relId = getIntent().getStringExtra("relId");
        this.isP = getIntent().getStringExtra("type");
        initv();
    }

    /**
     * 初始化控件
     */
    public void initv() {
        // Selects the student whose user ID equals the passed headImage value, and keeps index
        // pointing at that student in students. With an empty headImage or one that matches no
        // student, the first student is selected.
        if (!Util.isEmpty(initHeadImage) && !Util.isEmpty(students)) {
            for (int i = 0; i < students.size(); i++) {
                if (initHeadImage.equals(students.get(i).getUserID())) {
                    showStudent = students.get(i);
                    index = i;
                    students.get(i).setIsSelect(true);
                } else {
                    students.get(i).setIsSelect(false);
                }
            }
        }
        if (showStudent == null && !Util.isEmpty(students)) {
            showStudent = students.get(0);
            students.get(0).setIsSelect(true);
        }
        // Two loaders: this one uses the avatar options for the avatar row, and loaderImage1 below
        // is sized to the screen width for answer images.
        this.loaderImage = new LoaderImage(getApplication(),
                LoaderImage.userHeadImageOptions);
        presenter = new SubmitHomeWorkInfoPresenter(this);
        inflater = LayoutInflater.from(this);
        /****************
         * 图片宽度按屏幕宽度
         ************************************/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wWidth = dm.widthPixels;
        loaderImage1 = new LoaderImage(getApplicationContext(),
                wWidth, wWidth);
        /*******************
         * 头像滑动控件
         ***********************/
        studentsHead = (GridView) findViewById(R.id.gallery_flow);
        // The grid gets exactly one row, with one column per student, each a fifth of the screen
        // wide. For example, a 1080 px screen and 8 students give 216 px columns and a 1728 px
        // grid, wider than the screen, so the surrounding HorizontalScrollView scrolls and the
        // arrow buttons move it by one column.
        adapter = new GalleryAdapter(this, students);
        studentsHead.setSelector(new ColorDrawable(0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                students.size() * (wWidth / 5), LinearLayout.LayoutParams.WRAP_CONTENT);
        studentsHead.setColumnWidth(wWidth / 5);
        studentsHead.setStretchMode(GridView.NO_STRETCH);
        studentsHead.setNumColumns(students.size());
        studentsHead.setLayoutParams(params);
        studentsHead.setAdapter(adapter);
        studentsHead.setOnItemClickListener(this);
        scrollHead = (HorizontalScrollView) findViewById(R.id.scroll_head);
        params1 = new LinearLayout.LayoutParams(
                wWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        itemWidth4 = (wWidth / 4);
        itemWidth5 = (wWidth / 5);
        // 点击事件
        setOnClickListener(R.id.student_answer_k, this);
        setOnClickListener(R.id.student_answer_z, this);
        setOnClickListener(R.id.select_homework_succeed, this);
        setOnClickListener(R.id.select_homework_bandui, this);
        setOnClickListener(R.id.select_homework_mistake, this);
        setOnClickListener(R.id.btn_left_move, this);
        setOnClickListener(R.id.btn_right_move, this);
        // 主观客观切换的控件
        tv_zhu = (TextView) findViewById(R.id.tv_zhu);
        tv_ke = (TextView) findViewById(R.id.tv_ke);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        v_ke = findViewById(R.id.v_ke);
        v_zhu = findViewById(R.id.v_zhu);
        // 客观布局
        gv_answer_card = (GridView) findViewById(R.id.gv_answer_card);
        gv_answer_card.setVerticalSpacing(30);
        gv_answer_card.setSelector(new ColorDrawable(0));
        layout_homework_k = findViewById(R.id.layout_homework_k);
        // 主观布局
        pager_zhu_homework = findViewById(R.id.pager_zhu_homework);
        // 设置客观答题卡适配器
        gvAdapter = new GvAdapter(this);
        gv_answer_card.setAdapter(gvAdapter);
        // 设置主观答题卡适配器及一些属性
        tgv_exam = (GridView) findViewById(R.id.tgv_exam);
        tgv_exam.setSelector(new ColorDrawable(0));
        tgvAdapter = new TgvAdapter(this);
        tgv_exam.setAdapter(tgvAdapter);
        // 答案图片ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager_student_answer);
        showViews = new ArrayList<View>();
        pageAdapter = new HomeWorkInfoViewPageAdapter(showViews, viewPager);
        viewPager.setAdapter(pageAdapter);
        // 加载作业详情
        loadStudentHomeworkInfo(showStudent.getUserID());
    }

    /**
     * 加载作业数据的方法
     */
    public void loadStudentHomeworkInfo(final String userId) {
        // Shows the loading text and hides both answer layouts before the request, so the previous
        // student's data is not left visible while the new data loads.
        onBeforeLoad();
        presenter.loadAnswerCardData(relId, userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {

    }

    @Override
    public void onLoadHomeworkPaperFailed(int type) {
        // Shows the failure text; the type argument is not used in the method.
        LoadDataFailed();
    }

    /**
     * Pages of the answer-image ViewPager. Each successful load that has image URLs adds one page,
     * so every student switch calls pageAdapter.removeDatas before loading.
     */
    private List<View> showViews;// 答案图片页

    @Override
    public void onLoadSuc(List<Answer> datas, String imageUrl) {
        // Cleared first so that an empty or failed result does not leave the previous student's
        // questions in either list.
        listk.clear();
        listz.clear();
        if (datas != null && datas.size() > 0) {
            View view = inflater.inflate(
                    R.layout.viewpager_homework_info_keguan, null);
            LinearLayout imgs = (LinearLayout) view
                    .findViewById(R.id.ll_imags);
            if (imageUrl != null && imageUrl.length() > 0) {
                // ******************************设置图片
                String[] imgUrl = imageUrl.split(",");
                for (int j = 0; j < imgUrl.length; j++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    loaderImage1.load(imageView,
                            ResBox.appServiceResource(imgUrl[j], false),
                            1);
                    imgs.addView(imageView);
                }
                pageAdapter.addData(view);
            } else {
                showToastMessage("此同学没有上传答案");
            }
            // Local counter that shadows the field index. It numbers questions from 1 in the order
            // the server returns them, across both types, so card numbers match the paper. For
            // example, types [1, 5, 2] give objective cards 1 and 3 and subjective card 2.
            int index = 0;
            // 判断是否是主观题
            for (Answer answer : datas) {
                index++;
                // Show types 1, 2 and 9 go to the objective list, and every other type, including
                // values Util.toInteger maps to something else, goes to the subjective list.
                if (Util.toInteger(answer.getShowTypeId()) == 1
                        || Util.toInteger(answer.getShowTypeId()) == 2
                        || Util.toInteger(answer.getShowTypeId()) == 9) {
                    answer.setIndex(index);
                    listk.add(answer);
                } else {
                    answer.setIndex(index);
                    listz.add(answer);
                }
            }
            if (listz != null && listz.size() > 0) {
                // 答题卡
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        listz.size() * (wWidth / 6), LinearLayout.LayoutParams.WRAP_CONTENT);
                tgv_exam.setColumnWidth(wWidth / 6);
                tgv_exam.setStretchMode(GridView.NO_STRETCH);
                tgv_exam.setNumColumns(datas.size());
                tgv_exam.setLayoutParams(params1);
                // The first subjective question starts out selected, which matches page having
                // been reset to 0 before this load.
                listz.get(0).setIsSelect(true);
                tgvAdapter.setData(listz);
                LoadDataSucceed(type);
            } else {
                // With no subjective questions there is nothing to grade here, so when isP is "1"
                // the teacher is offered the option of submitting the current student's homework
                // straight away.
                if ("1".equals(isP)) {
                    ConfirmDailog.getInstance("提示", "此作业无主观题，是否提交？", new ConfirmDailog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Reads the field index through the outer instance, because the local
                            // counter index shadows it inside onLoadSuc.
                            presenter.correctAllHomeworkFinish(students.get(SubmitHomeWorkInfoActivity.this.index).getHomeworkAnswerID(), students.get(SubmitHomeWorkInfoActivity.this.index).getUserID());
                        }

                        @Override
                        public void onCancle() {

                        }
                    }).show(getFragmentManager(), "123");
                }
                // The no-data text replaces both layouts even when objective questions exist; the
                // objective tab handler makes them visible again.
                tv_no_data.setText("此作业无主观题");
                tv_no_data.setVisibility(View.VISIBLE);
                layout_homework_k.setVisibility(View.GONE);
                pager_zhu_homework.setVisibility(View.GONE);
            }
            // Objective cards are only displayed; only subjective questions are graded on this
            // screen.
            if (listk != null && listk.size() > 0) {
                gvAdapter.setData(listk);
            } else {
                showToastMessage("无客观题数据,只有主观题");
            }

        } else {
            // Reached when datas is null or empty; no image page is added in this case.
            tv_no_data.setText("此作业为空作业");
            tv_no_data.setVisibility(View.VISIBLE);
            layout_homework_k.setVisibility(View.GONE);
            pager_zhu_homework.setVisibility(View.GONE);
        }

    }

    public void LoadDataFailed() {
        tv_no_data.setText("作业数据加载失败");
        tv_no_data.setVisibility(View.VISIBLE);
        layout_homework_k.setVisibility(View.GONE);
        pager_zhu_homework.setVisibility(View.GONE);
    }

    /**
     * Shows the subjective layout, which is the default tab after a load; the type argument is not
     * read.
     */
    private void LoadDataSucceed(int type) {
        tv_no_data.setVisibility(View.GONE);
        layout_homework_k.setVisibility(View.GONE);
        pager_zhu_homework.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBeforeLoad() {
        tv_no_data.setText("正在加载....");
        tv_no_data.setVisibility(View.VISIBLE);
        layout_homework_k.setVisibility(View.GONE);
        pager_zhu_homework.setVisibility(View.GONE);
    }

    /**
     * Handles both outcomes of a grading request, chosen by isOk; answerRight is the result code
     * that was sent.
     */
    @Override
    public void piGaiFailed(boolean isOk, String answerRight) {
        if (!isOk) { // 失败的情况
            isCheck = false;
            showToastMessage("此题批改失败");
        } else {// 成功的情况
            isCheck = false;
            // Result codes are "1" mistake, "2" half right and "3" right, as sent by the three
            // grading buttons; "0" marks an ungraded question.
            listz.get(page).setCorrectResult(answerRight);
            tgvAdapter.notifyDataSetChanged();
            boolean isAll = true;// true表示批改完成可以提交作业
            // Every subjective answer must hold a code other than "0" for the homework to count as
            // fully graded. For example, results "3", "2", "0" keep isAll false and show the
            // reminder.
            for (Answer answer : listz) {
                if ("0".equals(answer.getCorrectResult())) {
                    isAll = false;
                }
            }
            if (!isAll) {
                showToastMessage("还有未批改的题");
            } else {
                if ("1".equals(isP)) {
                    showToastMessage("全部批改完成");
                    // The action codes are sent to the analytics tracker exactly as written.
                    sendActioncode("100010");// 专用于埋点
                    presenter.correctAllHomeworkFinish(students.get(index).getHomeworkAnswerID(), students.get(index).getUserID());
                    Tracker tracker = ((PsdApplication) getApplication()).getTracker();
                    tracker.trackScreenView("ActionCode", "104");
                    tracker.setUserId(Token.getUserId());// 设置上传数据的访客ID。
                }
            }
            // Moves to the next subjective question so the teacher can grade the cards in order
            // with the same buttons.
            page++;
            // 批改最后一题后没有下一题可选中
            if (page < tgvAdapter.getData().size()) {
                // Selects the card at page and clears every card whose aid differs from that
                // card's aid.
                for (int i = 0; i < tgvAdapter.getData().size(); i++) {
                    if (tgvAdapter.getData().get(i).getAid()
                            .equals(tgvAdapter.getData().get(page).getAid())) {
                        tgvAdapter.getData().get(page).setIsSelect(true);
                    } else {
                        tgvAdapter.getData().get(i).setIsSelect(false);
                    }
                }
            }
            tgvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 批改作业的方法 对主观题进行判断
     */
    private void correct(String answerRight) {
        // Acts only while page points inside listz and no other request is pending; otherwise the
        // tap is ignored silently.
        if (page <= listz.size() - 1) {
            if (!isCheck) {
                isCheck = true;
                presenter.CorrectHomeWork(listz.get(page).getAid(), answerRight, students.get(index).getUserID());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_move:// 左移
                // The row always scrolls by one column, but the selection and data change only
                // when there is a previous student.
                scrollHead.scrollBy(-wWidth / 5, 0);
                if (index != 0) {
                    students.get(index - 1).setIsSelect(true);
                    students.get(index).setIsSelect(false);
                    index = index - 1;
                    // page goes back to 0 and the old image page is removed before the reload, so
                    // the new student starts on the first subjective question.
                    page = 0;
                    pageAdapter.removeDatas();
                    adapter.notifyDataSetChanged();
                    defZhomeWork();
                    loadStudentHomeworkInfo(students.get(index).getUserID());
                }
                break;
            case R.id.btn_right_move:// 右移
                // Same as the left move in the other direction; defZhomeWork runs before index
                // changes, but it reads no student state, so the order does not matter.
                scrollHead.scrollBy(wWidth / 5, 0);
                if (index < students.size() - 1) {
                    students.get(index + 1).setIsSelect(true);
                    students.get(index).setIsSelect(false);
                    adapter.notifyDataSetChanged();
                    defZhomeWork();
                    index = index + 1;
                    page = 0;
                    pageAdapter.removeDatas();
                    loadStudentHomeworkInfo(students.get(index).getUserID());
                }
                break;
            case R.id.student_answer_k:
                // Switches to the objective tab only when the subjective tab is active; the
                // colours mark the objective tab as selected.
                if (zAndZ) {
                    tv_ke.setTextColor(Color.parseColor("#0099ff"));
                    v_ke.setBackgroundColor(Color.parseColor("#0099ff"));
                    tv_zhu.setTextColor(Color.parseColor("#333333"));
                    v_zhu.setBackgroundColor(Color.parseColor("#ffffff"));
                    layout_homework_k.setVisibility(View.VISIBLE);
                    pager_zhu_homework.setVisibility(View.GONE);
                    // listk is never null, so this check depends only on its size; an empty list
                    // shows the no-objective text instead of the card grid.
                    if (listk != null && listk.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        layout_homework_k.setVisibility(View.VISIBLE);
                        pager_zhu_homework.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setText("此作业无客观题");
                        tv_no_data.setVisibility(View.VISIBLE);
                        layout_homework_k.setVisibility(View.GONE);
                        pager_zhu_homework.setVisibility(View.GONE);
                    }
                    zAndZ = false;
                }
                break;
            case R.id.student_answer_z:
                if (!zAndZ) {
                    if (listz != null && listz.size() > 0) {// 如果有主观题数据则显示主观题答题界面
                        tv_no_data.setVisibility(View.GONE);
                        layout_homework_k.setVisibility(View.GONE);
                        pager_zhu_homework.setVisibility(View.VISIBLE);
                    } else {// 如果没有主观题数据则提示此作业无主观题；
                        tv_no_data.setText("此作业无主观题");
                        tv_no_data.setVisibility(View.VISIBLE);
                        layout_homework_k.setVisibility(View.GONE);
                        pager_zhu_homework.setVisibility(View.GONE);
                    }
                    // Resets the tab colours and sets zAndZ back to true, marking the subjective
                    // tab as active again.
                    defZhomeWork();
                }
                break;
            case R.id.select_homework_succeed:
                // The three grading buttons send the codes 3, 2 and 1, which the card adapters
                // draw as right, half right and wrong.
                correct("3");
                break;
            case R.id.select_homework_bandui:
                correct("2");
                break;
            case R.id.select_homework_mistake:
                correct("1");
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the subjective tab and marks it as active. It does not change layout visibility,
     * so callers that reload data rely on onBeforeLoad and onLoadSuc for that.
     */
    public void defZhomeWork() {
        tv_zhu.setTextColor(Color.parseColor("#0099ff"));
        v_zhu.setBackgroundColor(Color.parseColor("#0099ff"));
        tv_ke.setTextColor(Color.parseColor("#333333"));
        v_ke.setBackgroundColor(Color.parseColor("#ffffff"));
        zAndZ = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the answer-image pages when the activity is destroyed.
        pageAdapter.removeDatas();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, returning true so the default back handling does
        // not also run. It sets RESULT_OK so the calling screen learns this screen closed
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // Sets RESULT_OK before the base class's back handling, matching the hardware back key
        // path.
        setResult(RESULT_OK);
        super.back(view);
    }

    /**
     * Draws each student's avatar and name in the header row, with a blue border for the selected
     * student and a white one otherwise.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {
        public GalleryAdapter(Context context, List<StudentAnswerList> datas) {
            super(context, datas, R.layout.item_student_head);
        }

        @Override
        public void convert(int position, ViewHolder helper,
                            final StudentAnswerList item) {

            RoundImageView userHeadImage = helper.getView(R.id.ui_avatar_forum);

            loaderImage.load(userHeadImage,
                    ResBox.resourceUserHead(item.getUserID()));
            helper.setText(R.id.name, item.getUserName());
            if (item.isSelect()) {
                userHeadImage.setBorderOutsideColor("#0099ff");
            } else {
                userHeadImage.setBorderOutsideColor("#ffffff");
            }
            // Tapping an avatar clears the image pages, loads that student, resets the tab, and
            // updates index and page. The load is started inside the loop before index is
            // reassigned, but it is given the tapped student's user ID directly.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageAdapter.removeDatas();
                    currPage = 1;
                    for (int i = 0; i < students.size(); i++) {
                        if (item.getUserID().equals(
                                students.get(i).getUserID())) {
                            students.get(i).setIsSelect(true);
                            loadStudentHomeworkInfo(item.getUserID());
                            defZhomeWork();
                            index = i;
                            page = 0;
                        } else {
                            students.get(i).setIsSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Subjective answer cards. Each card's number comes from Answer.getIndex, its colour comes
     * from the grading result, and a background marks the selected card.
     */
    private class TgvAdapter extends CommonAdapter<Answer> {

        public TgvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder helper,
                            final Answer item) {
            TextView tvAnswer = helper.getView(R.id.tv_anwser);
            View view = helper.getView(R.id.select_background);
            if (item.isSelect()) {
                view.setBackgroundResource(R.drawable.shape_answer_card_back);
            } else {
                view.setBackgroundResource(R.drawable.shape_answer_card_back_1);
            }
            tvAnswer.setText("" + item.getIndex());
            if ("0".equals(item.getCorrectResult())) {
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                tvAnswer.setTextColor(Color.parseColor("#777777"));
            } else if ("1".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_mistake);
            } else if ("3".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_succeed);
            } else if ("2".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a card makes it the target of the next grading button tap.
                    page = position;
                    for (int i = 0; i < tgvAdapter.getData().size(); i++) {
                        if (tgvAdapter.getData().get(i).getAid()
                                .equals(tgvAdapter.getData().get(position)
                                        .getAid())) {
                            tgvAdapter.getData().get(position).setIsSelect(true);
                        } else {
                            tgvAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    tgvAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Objective answer cards, coloured by result in the same way as the subjective cards, with no
     * selection and no click handling.
     */
    private class GvAdapter extends CommonAdapter<Answer> {

        public GvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder helper, Answer item) {
            TextView tvAnswer = helper.getView(R.id.tv_anwser);
            tvAnswer.setText("" + item.getIndex());
            if ("0".equals(item.getCorrectResult())) {
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                tvAnswer.setTextColor(Color.parseColor("#777777"));
            } else if ("1".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_mistake);
            } else if ("3".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_succeed);
            } else if ("2".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(Color.WHITE);
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
            }
        }
    }
}
