/*
 * An Android screen where a teacher reviews students' submitted homework one student at a time and
 * marks answers, with voice comments attached per student. onCreate reads the extras and initView
 * builds the views, then asks HomeworkPresenter for the selected student's answers and
 * HomeworkSpeechPresenter for that student's voice comments. Replies come back through the
 * HomeworkAnswerView and SpeechListener callbacks, which compare against selectedStudentIndex so a
 * reply for a student no longer shown is dropped. Answers are split by showTypeId into question
 * cards (3 or 5), which are marked one at a time, objective cards (1, 2 or 9) and the rest.
 * onAnswerCorrected moves to the next card, and for type "1" work with no card left at "0" it
 * finishes the student, posts events and loads the next one. selectedStudentIndex,
 * currentQuestionIndex and the isSelect flags on students and answers are shared state, and each
 * student switch resets them together with the image pager and the tab highlight.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageUrl;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.student.Answer;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.bean.homework.student.StudentLevelInfo;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileHttpUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.iview.homework.teacher.HomeworkAnswerView;
import com.fennorix.psdapp.iview.speech.SpeechListener;
import com.fennorix.psdapp.presenter.homework.HomeworkPresenter;
import com.fennorix.psdapp.presenter.speech.HomeworkSpeechPresenter;
import com.fennorix.psdapp.ui.activity.common.RecordActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.ImagePagerAdapter;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.common.ZoomViewPager;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;
import com.fennorix.psdapp.ui.view.homework.teacher.BadgeView;
import com.fennorix.psdapp.ui.view.homework.teacher.DepthPageTransformer;
import com.fennorix.psdapp.ui.view.record.RecordManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 提交作业详情
 */
public class SubmitHomeWorkInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HomeworkAnswerView, SpeechListener {
    /**
     * Eleven option letters from A to K, where index 0 is "A", exposed as a public constant.
     */
    public static final String[] OPTION_LABELS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    /**
     * Holds the user id from the "headImage" extra; initView compares it with each student's
     * getUserID to choose the starting student, and an empty value leaves currentStudent null so
     * the screen stops with an error message.
     */
    private String headImage = "";//头像id
    /**
     * Sent with every loadStudentAnswers request and passed on to the correcting screen under the
     * key "relid".
     */
    private String relId = "";

    /**
     * Loads and adds voice comments. It is also handed to speechAdapter, and its results arrive in
     * onSpeechesLoaded, onSpeechAdded and onSpeechDeleted.
     */
    private HomeworkSpeechPresenter answerPresenter;
    private HomeworkPresenter homeworkPresenter;

    /**
     * List that the badge count and the five-comment limit read. It starts as the selected
     * student's speeches and is replaced in onSpeechesLoaded.
     */
    private List<Speech> speeches;
    private BadgeView speechBadge;
    private Button speechButton;

    private GridView speechGrid;
    private SpeechAdapter speechAdapter;
    private ImageLoader2 imageLoader = null;

    //顶部学生头像
    private GridView headGrid;
    //顶部学生头像
    private StudentHeadAdapter headAdapter;
    /**
     * Order of this list defines selectedStudentIndex and the avatar columns; each entry's
     * isSelect flag decides whether its avatar gets the blue border.
     */
    private ArrayList<StudentAnswerList> students;
    /**
     * Student whose work is on screen; it is passed to the correcting screen and used to reload
     * answers when that screen returns.
     */
    private StudentAnswerList currentStudent;
    private HorizontalScrollView headScrollView;

    private ZoomViewPager answerPager = null;
    /**
     * Initial list given to the pager adapter; later loads go through pagerAdapter.setImages with
     * the callback's own list, which shadows this field inside onAnswersLoaded.
     */
    private List<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
    private ImagePagerAdapter pagerAdapter;
    private View objectiveLayout = null;
    private View subjectiveLayout = null;
    /**
     * True while the subjective tab is highlighted: the student_answer_k handler acts only when
     * this is true and then sets it false, student_answer_z acts only when it is false, and
     * resetTabSelection sets it back to true.
     */
    private boolean objectiveTabActive = true;

    private GridView questionGrid = null;
    private TextView emptyView;
    private SelectableAnswerCardAdapter questionCardAdapter = null;
    /**
     * Answers with showTypeId 3 or 5, which are marked one by one; currentQuestionIndex points
     * into this list and it is the list handed to questionCardAdapter.
     */
    private List<Answer> questionAnswers = new ArrayList<Answer>();

    private NewTagsGridView objectiveAnswerGrid = null;
    private AnswerCardAdapter objectiveAnswerAdapter = null;
    /**
     * Answers with showTypeId 1, 2 or 9, shown read-only in objectiveAnswerGrid.
     */
    private List<Answer> objectiveAnswers = new ArrayList<Answer>();

    private NewTagsGridView subjectiveAnswerGrid = null;
    private AnswerCardAdapter subjectiveAnswerAdapter = null;
    /**
     * Every answer whose showTypeId is not 1, 2, 3, 5 or 9, shown read-only in
     * subjectiveAnswerGrid.
     */
    private List<Answer> subjectiveAnswers = new ArrayList<Answer>();

    //主观题&&客观题
    private TextView subjectiveTab;//主答题
    private TextView objectiveTab;//客观答题
    private View subjectiveIndicator;
    private View objectiveIndicator;
    private View objectiveTitleLayout;//客观答题标题布局
    private View subjectiveTitleLayout;//主观题标题布局

    /**
     * Index into students of the student on screen; the answer and speech callbacks compare their
     * student against it before touching the views.
     */
    private int selectedStudentIndex = 0;
    private int screenWidth = 0;// 屏幕宽度
    private int initialPage = 1;
    /**
     * Index into questionAnswers of the card being marked. onQuestionLoaded shows html only for
     * this index, and after the last card it can equal questionAnswers.size(), where markAnswer
     * returns without sending.
     */
    private int currentQuestionIndex = 0;
    private String homeworkType = "";
    /**
     * Set when a mark is sent and cleared in onAnswerCorrected, so a second tap before the reply
     * does not send another request.
     */
    private boolean correcting = false;//正在批阅中...

    /**
     * Tracks whether speechGrid is shown, so btn_speech can toggle it and a newly added speech can
     * force it open.
     */
    private boolean speechVisible = false;

    private TextView imageNumberView;//当前第几页作业

    private  View imageNumberLayout;//页数布局

    private View questionLayout;//题目布局

    private WebView questionWebView;

    /**
     * Number of answer images, used as the denominator of the "n/total" page counter.
     */
    private int pageCount = 0;//答案的页数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because it needs students and headImage to pick the
        // starting student.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work_info);
        this.headImage = getIntent().getStringExtra("headImage");
        this.relId = getIntent().getStringExtra("relId");
        this.homeworkType = getIntent().getStringExtra("type");
        // For type "3" the extra holds StudentLevelInfo items; each is copied into a new
        // StudentAnswerList with only the name, head image url, user id and answer id, so the
        // copied entries start without speeches.
        if("3".equals(this.homeworkType)){
            ArrayList<StudentLevelInfo> infos = getIntent().getParcelableArrayListExtra("list");
            students = new ArrayList<StudentAnswerList>();
            ArrayList<StudentAnswerList> studentList = new ArrayList<StudentAnswerList>();
            for (StudentLevelInfo info : infos) {
                StudentAnswerList studentAnswerList = new StudentAnswerList();
                studentAnswerList.setUserName(info.getUserName());
                studentAnswerList.setHeadImgUrl(info.getHeadImgUrl());
                studentAnswerList.setUserID(info.getUserID());
                studentAnswerList.setHomeworkAnswerID(info.getHomeworkAnswerID());
                studentList.add(studentAnswerList);
            }
            students.addAll(studentList);
        }
        else {
            // For any other type the extra already holds StudentAnswerList items and is used as
            // is.
            students = getIntent().getParcelableArrayListExtra("list");
        }
        initView();
    }

    /**
     * Picks the starting student first and then wires the views and starts the two loads. If no
     * student is found it shows an error and returns before any view is looked up or any listener
     * is bound.
     */
    public void initView() {
        //设置默认选中的学生
        if (!StringUtils.isEmpty(headImage)) {
            // Defaults to the first student, then the loop moves the choice to the entry whose
            // user id equals headImage. Example: headImage "u7" with ids [u3, u7, u9] gives
            // selectedStudentIndex 1, where only u7 has isSelect set.
            if (!StringUtils.isEmpty(students)) {
                currentStudent = students.get(0);
            }
            for (int i = 0; i < students.size(); i++) {
                if (headImage.equals(students.get(i).getUserID())) {
                    currentStudent = students.get(i);
                    selectedStudentIndex = i;
                    students.get(i).setIsSelect(true);
                } else {
                    students.get(i).setIsSelect(false);
                }
            }
        }
        if (currentStudent == null) {
            showMessage("加载出错");
            return;
        }
        // These buttons all route to onClick, which tells them apart by view id.
        bindClickListener(R.id.btn_left_rotate, this);
        bindClickListener(R.id.btn_right_rotate, this);
        bindClickListener(R.id.btn_correctiong_homework, this);
        bindClickListener(R.id.rel_mouse, this);
        bindClickListener(R.id.btn_speech, this);

        bindClickListener(R.id.tv_look_at_question, this);//图标打开题目
        bindClickListener(R.id.tv_close, this);//关闭题目
        bindClickListener(R.id.tv_look_question, this);//查看整份题目

        bindClickListener(R.id.student_answer_k, this);
        bindClickListener(R.id.student_answer_z, this);
        bindClickListener(R.id.select_homework_succeed, this);//对
        bindClickListener(R.id.select_homework_bandui, this);//半对半错
        bindClickListener(R.id.select_homework_mistake, this);//错

        imageLoader = new ImageLoader2(getApplication(), ImageLoader2.DEFAULT_OPTION);


        homeworkPresenter = new HomeworkPresenter(this);
        //获取屏幕宽度
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen width sizes the avatars (a fifth of the width each) and the question cards (a
        // sixth each), and it sets the step of every avatar scroll.
        this.screenWidth = displaymetrics.widthPixels;

        subjectiveTab = (TextView) findViewById(R.id.tv_zhu);
        objectiveTab = (TextView) findViewById(R.id.tv_ke);
        this.emptyView = (TextView) findViewById(R.id.tv_no_data);
        objectiveIndicator = (View) findViewById(R.id.v_ke);
        subjectiveIndicator = (View) findViewById(R.id.v_zhu);
        objectiveTitleLayout = (View) findViewById(R.id.ll_k_title);//客观答题标题布局
        subjectiveTitleLayout = (View) findViewById(R.id.ll_z_title);//主观答题标题布局


        //显示头像
        headGrid = (GridView) findViewById(R.id.gallery_flow);
        headAdapter = new StudentHeadAdapter(this, students);

        // A transparent selector so a tap draws no highlight; selection is shown by the avatar
        // border instead.
        headGrid.setSelector(new ColorDrawable(0));

        //设置头像格子的数量
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(students.size() * (screenWidth / 5), LinearLayout.LayoutParams.WRAP_CONTENT);
        headGrid.setColumnWidth(screenWidth / 5);
        headGrid.setStretchMode(GridView.NO_STRETCH);// 取消拉升模式
        headGrid.setNumColumns(students.size()); // 重新设置列数
        headGrid.setLayoutParams(param);
        headGrid.setAdapter(headAdapter);
        headGrid.setOnItemClickListener(this);

        this.headScrollView = (HorizontalScrollView) findViewById(R.id.scroll_head);

        objectiveAnswerGrid = (NewTagsGridView) findViewById(R.id.gv_answer_card);
        // 30 px between rows of answer cards.
        objectiveAnswerGrid.setVerticalSpacing(30);
        objectiveAnswerGrid.setSelector(new ColorDrawable(0));

        this.objectiveLayout = findViewById(R.id.layout_homework_k);
        this.subjectiveLayout = findViewById(R.id.pager_zhu_homework);

        objectiveAnswerAdapter = new AnswerCardAdapter(this);
        objectiveAnswerGrid.setAdapter(objectiveAnswerAdapter);

        subjectiveAnswerGrid = (NewTagsGridView) findViewById(R.id.gv_answer_card_z);
        subjectiveAnswerGrid.setVerticalSpacing(30);
        subjectiveAnswerGrid.setSelector(new ColorDrawable(0));


        subjectiveAnswerAdapter = new AnswerCardAdapter(this);
        subjectiveAnswerGrid.setAdapter(subjectiveAnswerAdapter);

        questionGrid = (GridView) findViewById(R.id.tgv_exam);
        questionGrid.setSelector(new ColorDrawable(0));

        questionCardAdapter = new SelectableAnswerCardAdapter(this);
        questionGrid.setAdapter(questionCardAdapter);

        answerPager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);
        pagerAdapter = new ImagePagerAdapter(this,imageUrls);
        answerPager.setAdapter(pagerAdapter);
        // The cast applies to density before the multiply, so a density of 2.625 becomes 2 and the
        // margin is 20 px.
        int pageMargin = (int) getResources().getDisplayMetrics().density * 10;
        answerPager.setPageMargin(pageMargin);
        // Keeps up to three answer images on each side of the current one alive while the teacher
        // pages through.
        answerPager.setOffscreenPageLimit(3);
        answerPager.setPageTransformer(true, new DepthPageTransformer());


        answerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Shows a one-based position: selecting page index 2 of 5 images shows "3/5";
                // imageNumberView is looked up near the end of initView, and this listener reads
                // it only when a page is selected.
                imageNumberView.setText((i + 1) + "/" + pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //加载当前学生的作业
        loadAnswers(currentStudent.getUserID());

        answerPresenter = new HomeworkSpeechPresenter(this);

        //设置语音
        speechGrid = (GridView) findViewById(R.id.gv_speech);
        // The grid first shows the speeches already held on the student until the remote list
        // arrives in onSpeechesLoaded.
        speeches = students.get(selectedStudentIndex).getSpeeches();
        speechAdapter = new SpeechAdapter(this, speeches);
        speechAdapter.setSpeechPresenter(answerPresenter);
        speechGrid.setAdapter(speechAdapter);
        speechBadge = new BadgeView(this);
        speechButton = (Button) findViewById(R.id.btn_speech);
        speechBadge.setTargetView(speechButton);
        speechBadge.setTextSize(8);
        speechBadge.setBadgeCount(0);
        // Keeps the badge on the speech button equal to the number of speeches whenever the
        // adapter reports a change.
        speechAdapter.setOnCountChangeListener(new SpeechAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged() {
                speechBadge.setBadgeCount(speeches.size());
            }
        });

        // The student's index is passed along so onSpeechesLoaded can tell whether the reply still
        // belongs to the student on screen.
        answerPresenter.loadSpeeches(students.get(selectedStudentIndex).getHomeworkAnswerID(), selectedStudentIndex);

        imageNumberView = (TextView)findViewById(R.id.tv_curr_img_number);
        imageNumberLayout = findViewById(R.id.rel_img_number);
        questionLayout = findViewById(R.id.rel_question);
        questionWebView = (WebView)findViewById(R.id.web_question);

    }

    @Override
    public void onQuestionLoading(int index) {
        // Placeholder shown while the question html for a card is being fetched.
        questionWebView.loadData("<h3>亲，正在加载....</h3>","text/html;charset=UTF-8",null);
    }

    @Override
    public void onQuestionLoaded(String html,int index) {
        //只显示当前选中题目的内容
        if(currentQuestionIndex == index){
            // Loading with a base URL lets relative links inside the question html resolve.
            questionWebView.loadDataWithBaseURL("http://www.school.example/",html,"text/html","UTF-8",null);
        }
    }

    @Override
    public void onQuestionLoadFailed(String html,int index) {//加载失败
        // Unlike the success path this does not check index, so a failure for any card replaces
        // the web view content; the html argument carries the text shown as a message.
        questionWebView.loadData("<h3>亲，加载失败....</h3>","text/html;charset=UTF-8",null);//加载失败的显示
        showMessage(html);
    }

    /**
     * @param userID 学生ID
     */
    public void loadAnswers(String userID) {
        showLoading();
        homeworkPresenter.loadStudentAnswers(relId, userID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onAnswersLoadFailed(int index) {
        // Replaces the content area with the failure text and hides both answer layouts.
        showLoadError();
    }


    @Override
    public void onAnswersLoaded(List<Answer> answers, List<ImageUrl> imageUrls, String userId) {
        // A reply for a student who is no longer selected is ignored entirely, so switching
        // students quickly does not mix one student's answers into another's screen.
        if (userId.equals(students.get(selectedStudentIndex).getUserID())) {

            // The three lists are emptied before refilling, so a reload of the same student does
            // not duplicate cards.
            objectiveAnswers.clear();
            questionAnswers.clear();
            subjectiveAnswers.clear();
            if (answers != null && answers.size() > 0) {
                // A null image list hides the page counter and tells the teacher the student
                // uploaded no answer images; the cards are still built.
                if (imageUrls != null ) {
                    imageNumberLayout.setVisibility(View.VISIBLE);
                    pagerAdapter.setImages(imageUrls);
                    pageCount = imageUrls.size();
                    // The counter starts at the first image, "1/total".
                    imageNumberView.setText("1"+"/"+pageCount);
                }else{
                    imageNumberLayout.setVisibility(View.GONE);
                    showMessage("此同学没有上传答案");
                }
                // The running count covers every answer, so card numbers are positions in the full
                // answer list. Example: showTypeIds [1, 3, 9, 5, 4] give question cards 2 and 4,
                // objective cards 1 and 3, and a subjective card 5.
                int size = 0;
                for (Answer answer : answers) {
                    size++;
                    int showTypeId = StringUtils.toInteger(answer.getShowTypeId());
                    if(showTypeId == 3 || showTypeId == 5){
                        answer.setIndex(size);
                        questionAnswers.add(answer);
                    }else if(showTypeId == 1 ||showTypeId == 2 || showTypeId == 9 ){

                        answer.setIndex(size);
                        objectiveAnswers.add(answer);
                    }else {
                        answer.setIndex(size);
                        subjectiveAnswers.add(answer);
                    }
                }
                if (questionAnswers  != null && questionAnswers.size() > 0) {
                    findViewById(R.id.tv_look_at_question).setVisibility(View.VISIBLE);
                    // Each question card is a sixth of the screen wide. Example: 4 cards on a 1080
                    // px screen make a 720 px row.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(questionAnswers.size() * (screenWidth / 6), LinearLayout.LayoutParams.WRAP_CONTENT);
                    questionGrid.setColumnWidth(screenWidth / 6);
                    questionGrid.setStretchMode(GridView.NO_STRETCH);// 取消拉升模式
                    questionGrid.setNumColumns(answers.size()); // 重新设置列数

                    questionGrid.setLayoutParams(param);
                    // The first card is marked selected and its question requested; callers reset
                    // currentQuestionIndex to 0 before reloading, so the request index matches the
                    // selected card.
                    questionAnswers.get(0).setIsSelect(true);
                    homeworkPresenter.loadQuestion(questionAnswers.get(0).getQuestionId(),currentQuestionIndex);
                    questionCardAdapter.setData(questionAnswers);
                    showQuestionPager(initialPage);

                } else {
                    findViewById(R.id.tv_look_at_question).setVisibility(View.GONE);

                    // Only for type "1" work with no cards of type 3 or 5 is the teacher offered a
                    // dialog that finishes correcting for the selected student straight away.
                    if ("1".equals(homeworkType)) {
                        ConfirmDailog.newInstance("提示", "此作业无主观题，是否提交？", new ConfirmDailog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                //作业已经全部批阅完成
                                homeworkPresenter.finishCorrecting(students.get(selectedStudentIndex).getHomeworkAnswerID(), students.get(selectedStudentIndex).getUserID());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "123");
                    }
                    // Without question cards the content area shows the "no such questions" text
                    // in place of both layouts.
                    emptyView.setText("这份作业不包含此类题目");
                    emptyView.setVisibility(View.VISIBLE);
                    objectiveLayout.setVisibility(View.GONE);
                    subjectiveLayout.setVisibility(View.GONE);
                }

                //客观答题
                if (objectiveAnswers != null && objectiveAnswers.size() > 0) {
                    objectiveAnswerAdapter.setData(objectiveAnswers);
                } else {
                    objectiveTitleLayout.setVisibility(View.GONE);
                    showMessage("无客观题数据,只有主观题");
                }
                //主观答题
                if (subjectiveAnswers != null && subjectiveAnswers.size() > 0) {
                    subjectiveAnswerAdapter.setData(subjectiveAnswers);
                } else {
                    subjectiveTitleLayout.setVisibility(View.GONE);

                }
            } else {
                // An empty or null answer list leaves all three lists empty and shows the
                // empty-homework text.
                emptyView.setText("此作业为空作业");
                emptyView.setVisibility(View.VISIBLE);
                objectiveLayout.setVisibility(View.GONE);
                subjectiveLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Swaps both answer layouts for the failure text in emptyView.
     */
    public void showLoadError() {
        emptyView.setText("作业数据加载失败");
        emptyView.setVisibility(View.VISIBLE);
        objectiveLayout.setVisibility(View.GONE);
        subjectiveLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the empty text and the objective layout and shows the subjective pager.
     */
    private void showQuestionPager(int subIndex) {
        emptyView.setVisibility(View.GONE);
        objectiveLayout.setVisibility(View.GONE);
        subjectiveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses emptyView as the loading indicator by showing it with the loading text and hiding both
     * layouts.
     */
    public void showLoading() {
        emptyView.setText("正在加载....");
        emptyView.setVisibility(View.VISIBLE);
        objectiveLayout.setVisibility(View.GONE);
        subjectiveLayout.setVisibility(View.GONE);
    }

    /**
     * correcting is cleared on both paths so the next mark can be sent. On success the result is
     * stored on the current card and the list is scanned for any card still at "0".
     */
    @Override
    public void onAnswerCorrected(boolean success, String correctResult) {
        if (!success) {
            correcting = false;

            showMessage("此题批改失败");
        } else {
            correcting = false;
            questionAnswers.get(currentQuestionIndex).setCorrectResult(correctResult);
            questionCardAdapter.notifyDataSetChanged();
            //1错；0未批改；2半对；3全对
            boolean isAllMark = true;
            for (Answer answer : questionAnswers) {
                if ("0".equals(answer.getCorrectResult())) {
                    isAllMark = false;
                }
            }
            if (!isAllMark) {
                showMessage("还有未批改的题");
            } else {
                // Only type "1" work finishes automatically once every card is marked; for other
                // types the code falls through to the next-question step.
                if ("1".equals(homeworkType)) {
                    //作业已经全部批阅完成
                    showMessage("全部批改完成");
                    //数据埋点
                    trackEvent("100010");
                    homeworkPresenter.finishCorrecting(students.get(selectedStudentIndex).getHomeworkAnswerID(), students.get(selectedStudentIndex).getUserID());
                    Tracker mTracker = ((PsdApplication) getApplication()).getTracker();
                    mTracker.trackScreenView("ActionCode","104");//ActionCode：104 事件代码，作业批阅完成事件
                    mTracker.setUserId(Token.getUserId()); //设置userid
                    //事件通知
                    EventMessage msg = new EventMessage(12020);
                    EventBus.getDefault().post(msg);
                    msg.setType(12021);
                    EventBus.getDefault().post(msg);
                    msg.setType(12022);
                    EventBus.getDefault().post(msg);
                    msg.setType(12025);
                    EventBus.getDefault().post(msg);

                    // Scrolls the avatar strip by one column, matching the avatar width set in
                    // initView.
                    headScrollView.scrollBy(screenWidth / 5, 0);
                    //滚动到下一个同学
                    if (selectedStudentIndex < (students.size() - 1)) {
                        students.get(selectedStudentIndex + 1).setIsSelect(true);
                        students.get(selectedStudentIndex).setIsSelect(false);
                        headAdapter.notifyDataSetChanged();
                        resetTabSelection();
                        selectedStudentIndex++;
                        currentQuestionIndex = 0;
                        answerPager.removeAllViews();
                        pagerAdapter.clear();
                        loadAnswers(students.get(selectedStudentIndex).getUserID());
                        answerPresenter.loadSpeeches(students.get(selectedStudentIndex).getHomeworkAnswerID(), selectedStudentIndex);
                        currentStudent = students.get(selectedStudentIndex);
                        return;
                    }

                }
            }
            //进入下一题
            currentQuestionIndex++;
            if (currentQuestionIndex < questionAnswers.size()) {
                homeworkPresenter.loadQuestion(questionAnswers.get(currentQuestionIndex).getQuestionId(),currentQuestionIndex);
                // Each card whose aid differs from the new current card's aid is cleared; for
                // matching aids the card at currentQuestionIndex is set selected.
                for (int i = 0; i < questionCardAdapter.getData().size(); i++) {
                    if (questionCardAdapter.getData().get(i).getAid().equals(questionCardAdapter.getData().get(currentQuestionIndex).getAid())) {
                        questionCardAdapter.getData().get(currentQuestionIndex).setIsSelect(true);
                    } else {
                        questionCardAdapter.getData().get(i).setIsSelect(false);
                    }
                }
                questionCardAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Sends one mark for the current card, using the codes listed in the adapter comment. Nothing
     * is sent when the index is past the last card or when a mark is still awaiting its reply.
     */
    private void markAnswer(String result) {
        if (currentQuestionIndex > (questionAnswers.size() - 1)) {
            return;
        }
        if (correcting) {
            return;
        }
        correcting = true;
        homeworkPresenter.correctAnswer(questionAnswers.get(currentQuestionIndex).getAid(), result, students.get(selectedStudentIndex).getUserID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4096 is the recording screen started from rel_mouse; result 302 with a
        // "recordPath" extra carries the path of the new recording.
        if (requestCode == 4096 && resultCode == 302) {
            if (data != null) {
                final String voicePath = data.getStringExtra("recordPath");
                // The student index is captured now, so the uploaded speech is attached to the
                // student who was selected when the recording returned, even if the teacher moves
                // on before the upload finishes.
                final int answerIndex = selectedStudentIndex;
                //上传
                FileHttpUpload.uploadMp3File(this, new FastHttpResponseHandler(this) {
                            @Override
                            public void onResponse(Response r) {
                                if (!r.isSucceed()) {
                                    showMessage("上传语音失败,重新上传");
                                } else {
                                    String remoteMp3 = r.getString("path");
                                    answerPresenter.addSpeech(students.get(answerIndex).getHomeworkAnswerID(), remoteMp3, voicePath);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                                showMessage("上传语音失败，重新上传");
                            }
                        }
                        ,
                        voicePath);
            }
        } else if (requestCode == 4098 && resultCode == 1003) {
            //重新加载作业
            currentQuestionIndex = 0;
            loadAnswers(currentStudent.getUserID());
        }
    }

    @Override
    public void onSpeechAdded(String answerId, String fileName, String path) {
        // The new Speech keeps the path as its url and builds its furl from the playMp3 prefix
        // plus the file name; it starts not playing.
        Speech speech = new Speech();
        speech.setUrl(path);
        speech.setFurl(ResBox.getInstance().playMp3() + fileName);
        speech.setIsPlay(false);
        speech.setId(answerId);

        // Adding a speech also opens the speech grid and refreshes the badge from speeches.size().
        speechAdapter.addSpeech(speech);
        speechGrid.setVisibility(View.VISIBLE);
        speechBadge.setBadgeCount(speeches.size());
        speechVisible = true;
    }

    @Override
    public void onSpeechDeleted(String speechId) {
        // Playback stops before the list changes.
        speechAdapter.stopPlay();
        // Removes the speech with the given id from the selected student's own list by position
        // and refreshes the grid and badge after each removal.
        for (int i = 0; i < students.get(selectedStudentIndex).getSpeeches().size(); i++) {
            if (speechId.equals(students.get(selectedStudentIndex).getSpeeches().get(i).getId())) {
                students.get(selectedStudentIndex).deleteSpeech(i);
                speechAdapter.notifyDataSetChanged();
                speechBadge.setBadgeCount(speeches.size());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice comment that is still playing when the screen leaves the foreground.
        if (RecordManager.isPlaying()) {
            RecordManager.stop();
        }
    }

    @Override
    public void onSpeechesLoaded(List<Speech> newSpeeches, int studentIndex) {

        // A reply for another student is dropped. Otherwise the list is stored on the student as
        // well as in speeches, so the badge and the five-comment limit read the new list.
        if (selectedStudentIndex == studentIndex) {
            students.get(selectedStudentIndex).setSpeeches(newSpeeches);
            speeches = newSpeeches;
            speechAdapter.setData(newSpeeches);
            speechBadge.setBadgeCount(speeches.size());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //学生头像左移
            case R.id.btn_left_move:
                headScrollView.scrollBy(-screenWidth / 5, 0);
                if (selectedStudentIndex != 0) {
                    students.get(selectedStudentIndex - 1).setIsSelect(true);
                    students.get(selectedStudentIndex).setIsSelect(false);
                    --selectedStudentIndex;
                    currentQuestionIndex = 0;

                    headAdapter.notifyDataSetChanged();
                    resetTabSelection();
                    answerPager.removeAllViews();
                    pagerAdapter.clear();
                    loadAnswers(students.get(selectedStudentIndex).getUserID());//页面加载
                    answerPresenter.loadSpeeches(students.get(selectedStudentIndex).getHomeworkAnswerID(), selectedStudentIndex);
                }
                break;
            //学生头像右移
            case R.id.btn_right_move:
                headScrollView.scrollBy(screenWidth / 5, 0);
                if (selectedStudentIndex < (students.size() - 1)) {
                    students.get(selectedStudentIndex + 1).setIsSelect(true);
                    students.get(selectedStudentIndex).setIsSelect(false);
                    headAdapter.notifyDataSetChanged();
                    resetTabSelection();
                    ++selectedStudentIndex;
                    currentQuestionIndex = 0;
                    answerPager.removeAllViews();
                    pagerAdapter.clear();
                    loadAnswers(students.get(selectedStudentIndex).getUserID());
                    answerPresenter.loadSpeeches(students.get(selectedStudentIndex).getHomeworkAnswerID(), selectedStudentIndex);
                }
                break;
            //图片逆时针转动90
            case R.id.btn_left_rotate:
                // Both rotate cases turn the answer image by a quarter turn through the pager
                // adapter, negative for counterclockwise.
                pagerAdapter.rotate(-90);
                break;
            //图片顺时针转动90
            case R.id.btn_right_rotate:
                pagerAdapter.rotate(90);
                break;
            case R.id.rel_mouse://开始录音
                // Caps each student at five voice comments, counted from speeches; otherwise the
                // recording screen opens with request code 4096, handled in onActivityResult.
                if (speeches.size() >= 5) {
                    showMessage("最多只能有五条评语,不能再多了");
                } else {
                    Intent intent = new Intent(this, RecordActivity.class);
                    startActivityForResult(intent, 4096);
                }
                break;
            case R.id.tv_look_at_question://打开题目
                // Shows the question panel and plays its open animation.
                questionLayout.setVisibility(View.VISIBLE);
                Animation questionOpenAnim = AnimationUtils.loadAnimation(this, R.anim.animation_submit_question_open);
                questionLayout.startAnimation(questionOpenAnim);
                break;
            case R.id.student_answer_z://显示主观题
                // Acts only while the objective tab is shown; it shows the subjective pager when
                // question cards exist, else the empty text, and then restores the subjective tab
                // highlight.
                if (!objectiveTabActive) {
                    if (questionAnswers != null && questionAnswers.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        objectiveLayout.setVisibility(View.GONE);
                        subjectiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setText("这份作业不包含此类题目");
                        emptyView.setVisibility(View.VISIBLE);
                        objectiveLayout.setVisibility(View.GONE);
                        subjectiveLayout.setVisibility(View.GONE);
                    }
                    resetTabSelection();
                }
                break;
            case R.id.student_answer_k://显示客观题
                // Acts only while the subjective tab is shown: it highlights the objective tab,
                // hides the question icon and shows the objective layout.
                if (objectiveTabActive) {
                    findViewById(R.id.tv_look_at_question).setVisibility(View.GONE);
                    objectiveTab.setTextColor(Color.parseColor("#0099ff"));
                    objectiveIndicator.setBackgroundColor(Color.parseColor("#0099ff"));
                    subjectiveTab.setTextColor(Color.parseColor("#333333"));
                    subjectiveIndicator.setBackgroundColor(Color.WHITE);
                    objectiveLayout.setVisibility(View.VISIBLE);
                    subjectiveLayout.setVisibility(View.GONE);
                    //当客观答题或者主观答题其中一个有题目是就不影藏
                    if ((objectiveAnswers != null && objectiveAnswers.size() > 0) || (subjectiveAnswers != null && subjectiveAnswers.size() > 0)) {
                        emptyView.setVisibility(View.GONE);
                        objectiveLayout.setVisibility(View.VISIBLE);
                        subjectiveLayout.setVisibility(View.GONE);
                    } else {
                        emptyView.setText("这份作业不包含此类题目");
                        emptyView.setVisibility(View.VISIBLE);
                        objectiveLayout.setVisibility(View.GONE);
                        subjectiveLayout.setVisibility(View.GONE);
                    }
                    objectiveTabActive = false;
                }
                break;
            //显示语音
            case R.id.btn_speech:
                // Toggles the speech grid and keeps speechVisible in step with it.
                if (speechVisible) {
                    speechGrid.setVisibility(View.GONE);
                    speechVisible = false;
                } else {
                    speechGrid.setVisibility(View.VISIBLE);
                    speechVisible = true;
                }
                break;
            case R.id.btn_correctiong_homework://批改作业
                // Passes the current card index, student index, type, current student, full
                // student list, relId and question cards to the correcting screen; its result
                // comes back with request code 4098.
                Intent intent = new Intent(this, CorrectingHomeworkActivity.class);
                intent.putExtra("index", currentQuestionIndex);
                intent.putExtra("selectstudent", selectedStudentIndex);
                intent.putExtra("type", homeworkType);
                intent.putExtra("showstudent", (Serializable)currentStudent);
                intent.putExtra("students", students);
                intent.putExtra("relid", relId);
                intent.putExtra("answerlist", (Serializable) questionAnswers);//当前答案
                startActivityForResult(intent, 4098);
                break;

            case R.id.select_homework_succeed://打对号
                // The three marking buttons map to result codes "3" for right, "1" for wrong and
                // "2" for half right, as listed in the adapter comments.
                markAnswer("3");
                break;
            case R.id.select_homework_mistake://打错号
                markAnswer("1");
                break;
            case R.id.select_homework_bandui:
                markAnswer("2");
                break;
            case R.id.tv_look_question://查看题目
                Intent intent_question = new Intent(this,LookQuestionActivity.class);
                // The question id is added only while currentQuestionIndex is inside the card
                // list; past the last card the screen opens without one.
                if(questionAnswers.size() > currentQuestionIndex){
                    intent_question.putExtra("questionId",questionAnswers.get(currentQuestionIndex).getQuestionId());
                }
                startActivity(intent_question);
                break;
            case R.id.tv_close://关闭题目
                // Hides the question panel and plays its close animation.
                questionLayout.setVisibility(View.GONE);
                Animation questionCloseAnim = AnimationUtils.loadAnimation(this, R.anim.animation_submit_question_close);
                questionLayout.startAnimation(questionCloseAnim);
                break;
        }
    }

    /**
     * Restores the subjective tab highlight and shows the question icon. It changes no layout
     * visibility, so callers set which layout shows.
     */
    public void resetTabSelection() {
        findViewById(R.id.tv_look_at_question).setVisibility(View.VISIBLE);
        subjectiveTab.setTextColor(Color.parseColor("#0099ff"));
        subjectiveIndicator.setBackgroundColor(Color.parseColor("#0099ff"));
        objectiveTab.setTextColor(Color.parseColor("#333333"));
        objectiveIndicator.setBackgroundColor(Color.WHITE);
        objectiveTabActive = true;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean isBack = false;
        // A first back press returns RESULT_OK and closes the screen; repeated key events from a
        // held key and all other keys go to the default handling.
        if ((i == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
            setResult(RESULT_OK);
            finish();
            isBack = true;
        } else {
            isBack = super.onKeyDown(i, keyEvent);
        }
        return isBack;
    }

    @Override
    public void back(final View v) {
        // The title-bar back also returns RESULT_OK before the base class handles the view.
        setResult(RESULT_OK);
        super.back(v);
    }

    /**
     * Avatar strip adapter: the avatar image comes from the user id, the name sits beneath it, and
     * a blue outer border marks the student whose isSelect flag is set, while white marks the
     * rest.
     */
    private class StudentHeadAdapter extends BaseListAdapter<StudentAnswerList> {

        public StudentHeadAdapter(Context context, List<StudentAnswerList> data) {
            super(context, data, R.layout.item_student_head);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, final StudentAnswerList student) {
            RoundImageView imageView = (RoundImageView) holder.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(imageView, ResBox.getInstance().resourceUserHead(student.getUserID()));
            holder.setText(R.id.name, student.getUserName());
            if (student.isSelect()) {
                imageView.setBorderOutsideColor("#0099ff");
            } else {
                imageView.setBorderOutsideColor("#ffffff");
            }
            //学生头像点击事件
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager is emptied before the loop so the previous student's images do not
                    // stay on screen while the new ones load.
                    answerPager.removeAllViews();
                    pagerAdapter.clear();
                    // Walks every student, setting the flag only on the tapped one by user id and
                    // starting its answer and speech loads; tapping the already selected student
                    // reloads it too.
                    for (int i = 0; i < students.size(); i++) {
                        if (student.getUserID().equals(students.get(i).getUserID())) {
                            students.get(i).setIsSelect(true);
                            loadAnswers(student.getUserID());
                            resetTabSelection();
                            selectedStudentIndex = i;
                            answerPresenter.loadSpeeches(students.get(selectedStudentIndex).getHomeworkAnswerID(), selectedStudentIndex);
                            currentQuestionIndex = 0;
                            headImage = students.get(i).getUserName();
                            currentStudent = students.get(i);
                        } else {
                            students.get(i).setIsSelect(false);
                        }
                    }
                    headAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 选择的答案
     */
    private class SelectableAnswerCardAdapter extends BaseListAdapter<Answer> {

        public SelectableAnswerCardAdapter(Context context) {
            // Starts with no data; onAnswersLoaded fills it through setData.
            super(context, null, R.layout.item_answer_card);
        }

        /**
         * Two layers per card: select_background shows which card is selected, and tv_anwser shows
         * the card number with a style for its correction result. A result outside "0" to "3"
         * leaves the text view's background and color as they were.
         */
        @Override
        public void bindItem(final int position, ViewHolder holder, Answer item) {
            TextView view = (TextView) holder.getView(R.id.tv_anwser);
            View selectView = holder.getView(R.id.select_background);
            if (item.isSelect()) {
                selectView.setBackgroundResource(R.drawable.shape_answer_card_back);
            } else {
                selectView.setBackgroundResource(R.drawable.shape_answer_card_back_1);
            }
            view.setText(item.getIndex() + "");
            //1错；0未批改；2半对；3全对
            if ("0".equals(item.getCorrectResult())) {
                view.setBackgroundResource(R.drawable.shape_answer_card);
                view.setTextColor(Color.parseColor("#777777"));
            } else if ("1".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_mistake);
            } else if ("3".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_succeed);
            } else if ("2".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a card makes it current and requests its question; onQuestionLoaded
                    // shows the html only while this card stays current.
                    currentQuestionIndex = position;
                    homeworkPresenter.loadQuestion(questionAnswers.get(currentQuestionIndex).getQuestionId(),currentQuestionIndex);
                    // Same selection pass as after a mark: cards whose aid differs from the tapped
                    // card's aid are cleared, and for matching aids the tapped card is set
                    // selected.
                    for (int i = 0; i < questionCardAdapter.getData().size(); i++) {
                        if (questionCardAdapter.getData().get(i).getAid().equals(questionCardAdapter.getData().get(position).getAid())) {
                            questionCardAdapter.getData().get(position).setIsSelect(true);
                        } else {
                            questionCardAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    questionCardAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Read-only card adapter used for both the objective and the subjective grids; it shows the
     * card number and the correction style, with no selection layer and no tap handling.
     */
    private class AnswerCardAdapter extends BaseListAdapter<Answer> {

        public AnswerCardAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void bindItem(final int i, ViewHolder holder, Answer item) {
            TextView view = (TextView) holder.getView(R.id.tv_anwser);
            view.setText(item.getIndex() + "");
            //1错；0未批改；2半对；3全对
            if ("0".equals(item.getCorrectResult())) {
                view.setBackgroundResource(R.drawable.shape_answer_card);
                view.setTextColor(Color.parseColor("#777777"));
            } else if ("1".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_mistake);
            } else if ("3".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_succeed);
            } else if ("2".equals(item.getCorrectResult())) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
            }
        }
    }

}
