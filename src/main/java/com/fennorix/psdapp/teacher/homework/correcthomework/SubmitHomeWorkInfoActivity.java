/*
 * Lets a teacher grade one homework across a row of students, one student and one question at a
 * time. The student list, homework id and type come from the intent, and the students appear as a
 * horizontally scrolling strip of avatars. For the selected student, SubmitHomeWorkInfoPresenter
 * loads the answers and AudioPresenter loads the voice comments. showAnswers sorts the answers
 * into three lists by show type, and the exam list drives the grading loop: submitCorrect sends a
 * result, then showResult records it and moves on to the next question or, once all are graded, to
 * the next student. Every change of student must reset questionIndex, clear the images and reload
 * answers and speeches, because async replies are matched against selectedIndex and questionIndex.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.audio.AudioPresenter;
import com.fennorix.psdapp.cbusiness.audio.IUpMp3FileView;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.RecordActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.ZoomViewPager;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.SpeechPlayAdapter;
import com.fennorix.psdapp.student.homework.bean.Answer;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.student.homework.bean.StudentLevelInfo;
import com.fennorix.psdapp.teacher.homework.lookhomework.LookQuestionActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 批改作业
 */
public class SubmitHomeWorkInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IUpMp3FileView, INewHomeWorkInfoView {

    public static final String[] OPTION_LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    private AudioPresenter audioPresenter;
    private LoaderImage imageLoader;
    private ZoomViewPager answerPager;
    private SpeechPlayAdapter speechAdapter;
    /**
     * Handed to the image pager adapter at creation; later images reach the adapter through
     * setImageUrls in showAnswers, not through this list.
     */
    private List<ImageUrl> imageUrls = new ArrayList<>();
    private ZoomImagePageAdapter imagePagerAdapter;
    private SubmitHomeWorkInfoPresenter presenter;
    private View zhuPager;
    /**
     * True while the "zhu" tab is shown; the two tab click cases act only when this flag says the
     * other tab is active.
     */
    private boolean zhuSelected = true;
    private List<Speech> speeches;
    /**
     * Filled by showAnswers on each accepted reply: show types 3 and 5 go here, types 1, 2 and 9
     * go to kAnswers, and every other type goes to zAnswers.
     */
    private List<Answer> examAnswers = new ArrayList<>();
    private List<Answer> kAnswers = new ArrayList<>();
    private List<Answer> zAnswers = new ArrayList<>();

    private TextView keTab, zhuTab;
    private View keIndicator, zhuIndicator;
    private TextView emptyText;
    private View homeworkKLayout;
    private View kTitleLayout;
    private View zTitleLayout;
    private View questionLayout;
    private WebView questionWebView;
    private GridView speechGridView;
    private View imageNumberLayout;
    private TextView pageIndexText;
    private BadgeView speechBadge;
    private Button speechButton;


    private GridView examGrid;
    private NewTagsGridView kCardGrid;
    private NewTagsGridView zCardGrid;
    private GridView galleryGrid;
    private HorizontalScrollView headScroll;

    private TgvAdapter examAdapter;
    private GvAdapter kCardAdapter;
    private GvAdapter zCardAdapter;
    private GalleryAdapter galleryAdapter;
    /**
     * Order of this list defines selectedIndex, the avatar column positions and which student the
     * move buttons and auto-advance reach next.
     */
    private ArrayList<StudentAnswerList> students;
    private StudentAnswerList selectedStudent;

    /**
     * On entry this value is compared with each student's user ID to choose the first student; a
     * gallery click later overwrites it with a user name.
     */
    private String headImage = "";
    private String relId = "";
    /**
     * Position in students of the student being graded; answer and speech replies for any other
     * student are ignored by comparing against it.
     */
    private int selectedIndex = 0;
    private int screenWidth = 0;
    private int initialPage = 1;
    /**
     * Number of answer images from the last reply, used as the denominator of the page label, e.g.
     * "3/5".
     */
    private int pageTotal = 0;
    /**
     * Position in examAnswers of the question being graded; it is echoed to the presenter so late
     * question texts can be dropped, and reset to 0 on every student change.
     */
    private int questionIndex = 0;
    private String type = "";
    /**
     * True while a correctAnswer request is outstanding; submitCorrect ignores taps until
     * showResult clears it, so one question is never graded twice at once.
     */
    private boolean grading = false;
    /**
     * Mirrors whether the speech grid is shown; btn_speech toggles it and a successful upload
     * forces it to true.
     */
    private boolean speechVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work_info);
        headImage = getIntent().getStringExtra("headImage");
        relId = getIntent().getStringExtra("relId");
        type = getIntent().getStringExtra("type");
        // For type "3" the intent list holds StudentLevelInfo items, which are copied into new
        // StudentAnswerList objects carrying only name, avatar URL, user ID and answer ID; other
        // types already pass StudentAnswerList items.
        if ("3".equals(type)) {
            ArrayList<StudentLevelInfo> list1 = getIntent().getParcelableArrayListExtra("list");
            students = new ArrayList<StudentAnswerList>();
            ArrayList<StudentAnswerList> list2 = new ArrayList<>();
            for (StudentLevelInfo info : list1) {
                StudentAnswerList info1 = new StudentAnswerList();
                info1.setUserName(info.getUserName());
                info1.setHeadImgUrl(info.getHeadImgUrl());
                info1.setUserID(info.getUserID());
                info1.setHomeworkAnswerID(info.getHomeworkAnswerID());
                list2.add(info1);
            }
            students.addAll(list2);
        } else {
            students = getIntent().getParcelableArrayListExtra("list");
        }
        // initViews relies on students being set above.
        initViews();
    }

    public void initViews() {
        // The first student is the default, then the one whose user ID equals headImage replaces
        // it and is the only one flagged selected. With an empty headImage nothing is chosen and
        // the method stops below.
        if (!Util.isEmpty(headImage)) {
            if (!Util.isEmpty(students)) {
                selectedStudent = students.get(0);
            }
            for (int i = 0; i < students.size(); i++) {
                if (headImage.equals(students.get(i).getUserID())) {
                    selectedStudent = students.get(i);
                    selectedIndex = i;
                    students.get(i).setIsSelect(true);
                } else {
                    students.get(i).setIsSelect(false);
                }
            }
        }
        // Returning here skips every view lookup and request below, so the screen shows only the
        // toast.
        if (selectedStudent == null) {
            showToast("加载出错");
            return;
        }

        setClickListenerById(R.id.btn_left_rotate, this);
        setClickListenerById(R.id.btn_right_rotate, this);
        setClickListenerById(R.id.btn_correctiong_homework, this);
        setClickListenerById(R.id.rel_mouse, this);
        setClickListenerById(R.id.btn_speech, this);
        setClickListenerById(R.id.tv_look_at_question, this);
        setClickListenerById(R.id.tv_close, this);
        setClickListenerById(R.id.tv_look_question, this);
        setClickListenerById(R.id.student_answer_k, this);
        setClickListenerById(R.id.student_answer_z, this);
        setClickListenerById(R.id.select_homework_succeed, this);
        setClickListenerById(R.id.select_homework_bandui, this);
        setClickListenerById(R.id.select_homework_mistake, this);
        imageLoader = new LoaderImage(getApplication(), LoaderImage.USER_HEAD);
        presenter = new SubmitHomeWorkInfoPresenter(this);

        // Screen width in pixels; a fifth of it is both an avatar column width and the scroll step
        // between students.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        zhuTab = (TextView) findViewById(R.id.tv_zhu);
        keTab = (TextView) findViewById(R.id.tv_ke);
        emptyText = (TextView) findViewById(R.id.tv_no_data);
        keIndicator = findViewById(R.id.v_ke);
        zhuIndicator = findViewById(R.id.v_zhu);
        kTitleLayout = findViewById(R.id.ll_k_title);
        zTitleLayout = findViewById(R.id.ll_z_title);
        galleryGrid = (GridView) findViewById(R.id.gallery_flow);
        galleryAdapter = new GalleryAdapter(this, students);
        galleryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // One column per student inside the horizontal scroll view, e.g. 1080 px wide and 8
        // students gives 216 px columns and a 1728 px grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(students.size() * (screenWidth / 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryGrid.setColumnWidth(screenWidth / 5);
        galleryGrid.setStretchMode(GridView.NO_STRETCH);
        galleryGrid.setNumColumns(students.size());
        galleryGrid.setLayoutParams(params);
        galleryGrid.setAdapter(galleryAdapter);
        galleryGrid.setOnItemClickListener(this);
        headScroll = (HorizontalScrollView) findViewById(R.id.scroll_head);


        kCardGrid = (NewTagsGridView) findViewById(R.id.gv_answer_card);
        kCardGrid.setVerticalSpacing(30);
        kCardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        homeworkKLayout = findViewById(R.id.layout_homework_k);
        zhuPager = findViewById(R.id.pager_zhu_homework);
        kCardAdapter = new GvAdapter(this);
        kCardGrid.setAdapter(kCardAdapter);

        zCardGrid = (NewTagsGridView) findViewById(R.id.gv_answer_card_z);
        zCardGrid.setVerticalSpacing(30);
        zCardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        zCardAdapter = new GvAdapter(this);
        zCardGrid.setAdapter(zCardAdapter);

        examGrid = (GridView) findViewById(R.id.tgv_exam);
        examGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        examAdapter = new TgvAdapter(this);
        examGrid.setAdapter(examAdapter);

        answerPager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);
        imagePagerAdapter = new ZoomImagePageAdapter(this, imageUrls);
        answerPager.setAdapter(imagePagerAdapter);

        // The cast applies to density before multiplying, e.g. density 2.75 becomes 2 and the
        // margin 20 px.
        answerPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
        // Keeps up to three pages on each side of the current one alive.
        answerPager.setOffscreenPageLimit(3);
        answerPager.setPageTransformer(true, new DepthPageTransformer());
        answerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Page positions are zero-based, so page 0 of 4 shows "1/4".
                pageIndexText.setText((page + 1) + "/" + pageTotal);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loadAnswers(selectedStudent.getUserID());

        audioPresenter = new AudioPresenter(this);

        speechGridView = (GridView) findViewById(R.id.gv_speech);
        // The speeches list is shared with the selected student. The badge counts this list, and
        // showSpeeches replaces it when a new student's speeches arrive.
        speeches = students.get(selectedIndex).getSpeeches();
        speechAdapter = new SpeechPlayAdapter(this, speeches);
        speechAdapter.setAudioPresenter(audioPresenter);
        speechGridView.setAdapter(speechAdapter);

        // The badge sits on the speech button and shows 0 until showSpeeches or an upload sets the
        // real count.
        speechBadge = new BadgeView(this);
        speechButton = (Button) findViewById(R.id.btn_speech);
        speechBadge.setTargetView(speechButton);
        speechBadge.setTextSize(8);
        speechBadge.setBadgeCount(0);
        speechAdapter.setOnNumberSpeechListener(new SpeechPlayAdapter.OnNumberSpeechListener() {

            @Override
            public void onSpeechDeleted() {
                // Recounts from the shared speeches list after the adapter removes an entry.
                speechBadge.setBadgeCount(speeches.size());
            }
        });

        // The index is sent with the request so the reply can be matched in showSpeeches.
        audioPresenter.loadSpeeches(students.get(selectedIndex).getHomeworkAnswerID(), selectedIndex);

        // These views are used by showAnswers, showProgress, showSubmitTip and showScore, so they
        // must be found before those callbacks run.
        pageIndexText = (TextView) findViewById(R.id.tv_curr_img_number);
        imageNumberLayout = findViewById(R.id.rel_img_number);
        questionLayout = findViewById(R.id.rel_question);
        questionWebView = (WebView) findViewById(R.id.web_question);
    }

    @Override
    public void showProgress(int flag) {
        // Placeholder page in the question view while a question's text is loading; flag is not
        // used.
        questionWebView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showSubmitTip(String tip, int questionIndex) {
        // The index was sent with presenter.showAnswer; a tip for a question the teacher has
        // already left is dropped. The base URL lets relative links in the tip resolve.
        if (this.questionIndex == questionIndex) {
            questionWebView
                    .loadDataWithBaseURL("http://www.homework.example/", tip, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void showScore(String msg, int flag) {
        // Shows a failure page in the question view and the message as a toast; flag is not used.
        questionWebView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        showToast(msg);
    }

    public void loadAnswers(String userId) {
        // The reply comes back through showAnswers with the same userId, or through showError.
        showLoading();
        presenter.loadHomeworkAnswers(relId, userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void showError(int flag) {
        showLoadFailure();
    }

    @Override
    public void showAnswers(List<Answer> answers, List<ImageUrl> images, String userId) {
        // Drops a reply for a student who is no longer selected, e.g. when the teacher moved on
        // before an earlier request returned.
        if (!userId.equals(students.get(selectedIndex).getUserID())) {
            return;
        }
        kAnswers.clear();
        examAnswers.clear();
        zAnswers.clear();
        // A null or empty answer list puts the screen into the "empty homework" state at the
        // bottom.
        if (answers != null && answers.size() > 0) {
            // A null image list hides the page label and warns that the student uploaded nothing;
            // an empty but non-null list still shows "1/0".
            if (images != null) {
                imageNumberLayout.setVisibility(View.VISIBLE);
                imagePagerAdapter.setImageUrls(images);
                pageTotal = images.size();
                pageIndexText.setText("1/" + pageTotal);
            } else {
                imageNumberLayout.setVisibility(View.GONE);
                showToast("此同学没有上传答案");
            }

            // Numbering runs over all answers, not within each list, so cards keep homework order:
            // show types [1, 3, 5, 9] give exam cards 2 and 3 and K cards 1 and 4.
            int answeridx = 0;
            for (Answer answer : answers) {
                answeridx = answeridx + 1;
                int showTypeId = Util.toInteger(answer.getShowTypeId());
                if (showTypeId == 3 || showTypeId == 5) {
                    answer.setIndex(answeridx);
                    examAnswers.add(answer);
                } else {
                    if (showTypeId == 1 || showTypeId == 2 || showTypeId == 9) {
                        answer.setIndex(answeridx);
                        kAnswers.add(answer);
                    } else {
                        answer.setIndex(answeridx);
                        zAnswers.add(answer);
                    }
                }
            }
            // The exam strip is a sixth of the screen per card; the first question is marked
            // selected, its text is requested with the current questionIndex, and the image pager
            // is shown.
            if (examAnswers != null && examAnswers.size() > 0) {
                findViewById(R.id.tv_look_at_question).setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(examAnswers.size()
                        * (screenWidth / 6), LinearLayout.LayoutParams.WRAP_CONTENT);
                examGrid.setColumnWidth(screenWidth / 6);
                examGrid.setStretchMode(GridView.NO_STRETCH);
                examGrid.setNumColumns(answers.size());
                examGrid.setLayoutParams(params);
                examAnswers.get(0).setIsSelect(true);
                presenter.showAnswer(examAnswers.get(0).getQuestionId(), questionIndex);
                examAdapter.setData(examAnswers);
                showPager(initialPage);
            } else {
                findViewById(R.id.tv_look_at_question).setVisibility(View.GONE);
                // With no exam questions and type "1", a dialog offers to submit the student's
                // whole answer through checkAnswerOver.
                if ("1".equals(type)) {
                    ConfirmDailog
                            .newInstance("提示", "此作业无主观题，是否提交？", new ConfirmDailog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    presenter.checkAnswerOver(students.get(selectedIndex).getHomeworkAnswerID(),
                                            students.get(selectedIndex).getUserID());
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getFragmentManager(), "123");
                }
                emptyText.setText("这份作业不包含此类题目");
                emptyText.setVisibility(View.VISIBLE);
                homeworkKLayout.setVisibility(View.GONE);
                zhuPager.setVisibility(View.GONE);
            }
            // No K answers hides their title and warns that only subjective questions exist.
            if (kAnswers != null && kAnswers.size() > 0) {
                kCardAdapter.setData(kAnswers);
            } else {
                kTitleLayout.setVisibility(View.GONE);
                showToast("无客观题数据,只有主观题");
            }
            if (zAnswers != null && zAnswers.size() > 0) {
                zCardAdapter.setData(zAnswers);
            } else {
                zTitleLayout.setVisibility(View.GONE);
            }
        } else {
            // Empty homework: message shown, both content areas hidden.
            emptyText.setText("此作业为空作业");
            emptyText.setVisibility(View.VISIBLE);
            homeworkKLayout.setVisibility(View.GONE);
            zhuPager.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout switch as showLoading, differing only in the message text.
     */
    public void showLoadFailure() {
        emptyText.setText("作业数据加载失败");
        emptyText.setVisibility(View.VISIBLE);
        homeworkKLayout.setVisibility(View.GONE);
        zhuPager.setVisibility(View.GONE);
    }

    public void showLoading() {
        emptyText.setText("正在加载....");
        emptyText.setVisibility(View.VISIBLE);
        homeworkKLayout.setVisibility(View.GONE);
        zhuPager.setVisibility(View.GONE);
    }

    /**
     * Shows the answer image pager and hides the message and the K layout.
     */
    private void showPager(int page) {
        emptyText.setVisibility(View.GONE);
        homeworkKLayout.setVisibility(View.GONE);
        zhuPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(boolean result, String answerId) {
        // Both branches clear grading so the next tap can submit again.
        if (!result) {
            grading = false;
            showToast("此题批改失败");
        } else {
            grading = false;
            // The answerId value becomes the current question's correct result, and redrawing
            // recolors its card.
            examAnswers.get(questionIndex).setCorrectResult(answerId);
            examAdapter.notifyDataSetChanged();
            // Ends true only if no exam answer is still "0", the ungraded value.
            boolean flag = true;
            for (Answer answer : examAnswers) {
                if ("0".equals(answer.getCorrectResult())) {
                    flag = false;
                }
            }
            if (flag == false) {
                showToast("还有未批改的题");
            } else {
                // For type "1" with every question graded: stats and tracking are recorded, the
                // whole answer is submitted and events are posted.
                if ("1".equals(type)) {
                    showToast("全部批改完成");
                    recordFunctionStat("100010");
                    presenter.checkAnswerOver(students.get(selectedIndex).getHomeworkAnswerID(),
                            students.get(selectedIndex).getUserID());
                    final Tracker tracker = ((PsdApplication) getApplication()).getTracker();

                    tracker.trackScreenView("ActionCode", "104");
                    tracker.setUserId(Token.getUserId());
                    // The same event object is posted four times, and its code is changed between
                    // posts. A subscriber that keeps the object will see its type change
                    // afterwards.
                    EduEvent msg = new EduEvent(12020);
                    EventBus.getDefault().post(msg);
                    msg.setCode(12021);
                    EventBus.getDefault().post(msg);
                    msg.setCode(12022);
                    EventBus.getDefault().post(msg);
                    msg.setCode(12025);
                    EventBus.getDefault().post(msg);
                    // Moves to the next student the same way as btn_right_move; selectedIndex is
                    // advanced before the loads so their replies pass the index checks, and the
                    // return skips the question advance below. On the last student execution falls
                    // through to it.
                    headScroll.scrollBy(screenWidth / 5, 0);
                    if (selectedIndex < students.size() - 1) {
                        students.get(selectedIndex + 1).setIsSelect(true);
                        students.get(selectedIndex).setIsSelect(false);
                        galleryAdapter.notifyDataSetChanged();
                        selectZhuTab();
                        selectedIndex = selectedIndex + 1;
                        questionIndex = 0;
                        answerPager.removeAllViews();
                        imagePagerAdapter.clearImages();
                        loadAnswers(students.get(selectedIndex).getUserID());
                        audioPresenter.loadSpeeches(students.get(selectedIndex).getHomeworkAnswerID(), selectedIndex);
                        selectedStudent = students.get(selectedIndex);
                        return;
                    }

                }
            }
            // Steps to the next exam question, e.g. after grading question 0 of 3 it requests
            // question 1 and moves the highlight; past the end nothing is requested and
            // submitCorrect ignores further taps.
            questionIndex++;
            if (questionIndex < examAnswers.size()) {
                presenter.showAnswer(examAnswers.get(questionIndex).getQuestionId(), questionIndex);
                // Selects the card at questionIndex and clears the flag on every card with a
                // different aid.
                for (int i = 0; i < examAdapter.getData().size(); i++) {
                    if (examAdapter.getData().get(i).getAid().equals(examAdapter.getData().get(questionIndex).getAid())) {
                        examAdapter.getData().get(questionIndex).setIsSelect(true);
                    } else {
                        examAdapter.getData().get(i).setIsSelect(false);
                    }
                }
                examAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the current exam answer's aid, the result code and the student's user ID only if
     * questionIndex is in range and no request is in flight; the reply arrives in showResult.
     */
    private void submitCorrect(String correctResult) {
        if (questionIndex <= examAnswers.size() - 1) {
            if (!grading) {
                grading = true;
                presenter.correctAnswer(examAnswers.get(questionIndex).getAid(), correctResult,
                        students.get(selectedIndex).getUserID());
            }
        }
    }

    /**
     * One avatar per student, with a blue border when flagged selected and white otherwise; a
     * click makes that student current.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {

        public GalleryAdapter(Context context, List<StudentAnswerList> students) {
            super(context, students, R.layout.item_student_head);
        }

        @Override
        public void convert(int position, ViewHolder holder, final StudentAnswerList student) {
            RoundImageView image = (RoundImageView) holder.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(image, ResBox.getInstance().resourceUserHead(student.getUserID()));
            holder.setText(R.id.name, student.getUserName());
            if (student.isSelect()) {
                image.setBorderOutsideColor(("#0099ff"));
            } else {
                image.setBorderOutsideColor(("#ffffff"));
            }
            // Clears the old images, then walks the list: the match is flagged, its answers and
            // speeches are loaded, the tab is reset and selectedIndex and questionIndex are
            // updated; all others are unflagged.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    answerPager.removeAllViews();
                    imagePagerAdapter.clearImages();
                    for (int i = 0; i < students.size(); i++) {
                        if (student.getUserID().equals(students.get(i).getUserID())) {
                            students.get(i).setIsSelect(true);
                            loadAnswers(student.getUserID());
                            selectZhuTab();
                            selectedIndex = i;
                            audioPresenter.loadSpeeches(students.get(selectedIndex).getHomeworkAnswerID(), selectedIndex);
                            questionIndex = 0;
                            headImage = students.get(i).getUserName();
                            selectedStudent = students.get(i);
                        } else {
                            students.get(i).setIsSelect(false);
                        }
                    }
                    galleryAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Answer cards for the K and Z lists, created empty and filled with setData. The number is the
     * answer's homework position, and the background follows the correct result: "0" grey, "1"
     * mistake, "3" succeed, "2" successandfailure.
     */
    private class GvAdapter extends CommonAdapter<Answer> {

        public GvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder holder, Answer answer) {
            TextView view = (TextView) holder.getView(R.id.tv_anwser);
            view.setText("" + answer.getIndex());
            if ("0".equals(answer.getCorrectResult())) {
                view.setBackgroundResource(R.drawable.shape_answer_card);
                view.setTextColor(Color.parseColor("#777777"));
            } else {
                if ("1".equals(answer.getCorrectResult())) {
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.drawable.shape_answer_card_mistake);
                } else {
                    if ("3".equals(answer.getCorrectResult())) {
                        view.setTextColor(Color.WHITE);
                        view.setBackgroundResource(R.drawable.shape_answer_card_succeed);
                    } else {
                        if ("2".equals(answer.getCorrectResult())) {
                            view.setTextColor(Color.WHITE);
                            view.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onUploadSuccess(String id, String serverPath, String localPath) {
        Speech speech = new Speech();
        speech.setUrl(localPath);
        speech.setFurl(ResBox.getInstance().playMp3() + serverPath);
        speech.setIsPlay(false);
        speech.setId(id);
        speechAdapter.addData(speech);
        speechGridView.setVisibility(View.VISIBLE);
        speechBadge.setBadgeCount(speeches.size());
        speechVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
    }

    @Override
    public void removeSpeech(String recordId) {
        RecordPlayer.release();
        for (int i = 0; i < students.get(selectedIndex).getSpeeches().size(); i++) {
            if (recordId.equals(students.get(selectedIndex).getSpeeches().get(i).getId())) {
                students.get(selectedIndex).deleteSpeech(i);
                speechAdapter.notifyDataSetChanged();
                speechBadge.setBadgeCount(speeches.size());
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // 4096: a recorded comment came back; 4098: returned from the correcting screen
        if (reqCode == 4096 && resCode == 302 && data != null) {
            final String recordPath = data.getStringExtra("recordPath");
            final int answerIndex = selectedIndex;
            // The recording is uploaded first. Only the server path from a successful upload is
            // saved as a speech, for the student selected when the recording returned, and a
            // failed upload saves nothing.
            FileResourceClient.uploadToMp3FileService(this, new FastHttpResponseHandler(this) {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        showToast("上传语音失败,重新上传");
                        return;
                    }
                    String serverPath = response.getString("path");
                    audioPresenter.saveSpeech(students.get(answerIndex).getHomeworkAnswerID(), serverPath,
                            recordPath);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    showToast("上传语音失败，重新上传");
                }
            }, recordPath);
        } else if (reqCode == 4098 && resCode == 1003) {
            // Returning from the correcting screen with 1003 restarts at the first question and
            // reloads the current student's answers to show grades made there.
            questionIndex = 0;
            loadAnswers(selectedStudent.getUserID());
        }
    }

    @Override
    public void showSpeeches(List<Speech> speeches, int itemIndex) {
        // A reply for another student is ignored. Otherwise the new list becomes the student's,
        // this field's and the adapter's data, so later counts all read the same list.
        if (selectedIndex == itemIndex) {
            students.get(selectedIndex).setSpeeches(speeches);
            this.speeches = speeches;
            speechAdapter.setData(speeches);
            speechBadge.setBadgeCount(speeches.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls one column left and, unless the first student is selected, makes the
            // previous one current with the same reset and reload as the other student changes.
            case R.id.btn_left_move:
                headScroll.scrollBy(-screenWidth / 5, 0);
                if (selectedIndex != 0) {
                    students.get(selectedIndex - 1).setIsSelect(true);
                    students.get(selectedIndex).setIsSelect(false);
                    selectedIndex = selectedIndex - 1;
                    questionIndex = 0;
                    galleryAdapter.notifyDataSetChanged();
                    selectZhuTab();
                    answerPager.removeAllViews();
                    imagePagerAdapter.clearImages();
                    loadAnswers(students.get(selectedIndex).getUserID());
                    audioPresenter.loadSpeeches(students.get(selectedIndex).getHomeworkAnswerID(), selectedIndex);
                }
                break;
            // Scrolls one column right and, unless the last student is selected, advances
            // selectedIndex before loading so the replies match it.
            case R.id.btn_right_move:
                headScroll.scrollBy(screenWidth / 5, 0);
                if (selectedIndex < students.size() - 1) {
                    students.get(selectedIndex + 1).setIsSelect(true);
                    students.get(selectedIndex).setIsSelect(false);
                    galleryAdapter.notifyDataSetChanged();
                    selectZhuTab();
                    selectedIndex = selectedIndex + 1;
                    questionIndex = 0;
                    answerPager.removeAllViews();
                    imagePagerAdapter.clearImages();
                    loadAnswers(students.get(selectedIndex).getUserID());
                    audioPresenter.loadSpeeches(students.get(selectedIndex).getHomeworkAnswerID(), selectedIndex);
                }

                break;
            case R.id.btn_left_rotate:
                imagePagerAdapter.rotateImage(-90);
                break;
            case R.id.btn_right_rotate:
                imagePagerAdapter.rotateImage(90);
                break;
            case R.id.rel_mouse:
                // At most five voice comments per student; with five or more no recording is
                // started.
                if (speeches.size() >= 5) {
                    showToast("最多只能有五条评语,不能再多了");
                    return;
                }
                Intent intent = new Intent(this, RecordActivity.class);
                // The result, handled in onActivityResult under 4096, carries the recording path.
                startActivityForResult(intent, 4096);
                break;
            case R.id.tv_look_at_question:
                questionLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.animation_submit_question_open);
                questionLayout.startAnimation(animation);
                break;
            // Switching to the "zhu" tab shows the image pager if there are exam answers,
            // otherwise the "no such questions" message.
            case R.id.student_answer_z:
                if (!zhuSelected) {
                    if (examAnswers != null && examAnswers.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        homeworkKLayout.setVisibility(View.GONE);
                        zhuPager.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setText("这份作业不包含此类题目");
                        emptyText.setVisibility(View.VISIBLE);
                        homeworkKLayout.setVisibility(View.GONE);
                        zhuPager.setVisibility(View.GONE);
                    }
                    selectZhuTab();
                }
                break;
            case R.id.student_answer_k:
                // Switching to the K tab shows the K layout if either the K or the Z list has
                // entries, else the message, and hides the look-at-question link.
                if (zhuSelected) {
                    findViewById(R.id.tv_look_at_question).setVisibility(View.GONE);
                    keTab.setTextColor(Color.parseColor("#0099ff"));
                    keIndicator.setBackgroundColor(Color.parseColor("#0099ff"));
                    zhuTab.setTextColor(Color.parseColor("#333333"));
                    zhuIndicator.setBackgroundColor(Color.WHITE);
                    homeworkKLayout.setVisibility(View.VISIBLE);
                    zhuPager.setVisibility(View.GONE);
                    if (kAnswers != null && kAnswers.size() > 0 || zAnswers != null && zAnswers.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        homeworkKLayout.setVisibility(View.VISIBLE);
                        zhuPager.setVisibility(View.GONE);
                    } else {
                        emptyText.setText("这份作业不包含此类题目");
                        emptyText.setVisibility(View.VISIBLE);
                        homeworkKLayout.setVisibility(View.GONE);
                        zhuPager.setVisibility(View.GONE);
                    }
                    zhuSelected = false;
                }
                break;
            case R.id.btn_speech:
                if (speechVisible) {
                    speechGridView.setVisibility(View.GONE);
                    speechVisible = false;
                } else {
                    speechGridView.setVisibility(View.VISIBLE);
                    speechVisible = true;
                }
                break;
            case R.id.btn_correctiong_homework:
                // Hands over the current question, student index, type, selected student, full
                // student list, relId and exam answers; a 1003 result under 4098 triggers a
                // reload.
                Intent intent2 = new Intent(this, CorrectingHomeworkActivity.class);
                intent2.putExtra("index", questionIndex);
                intent2.putExtra("selectstudent", selectedIndex);
                intent2.putExtra("type", type);
                intent2.putExtra("showstudent", (Serializable) selectedStudent);
                intent2.putExtra("students", students);
                intent2.putExtra("relid", relId);
                intent2.putExtra("answerlist", (Serializable) examAnswers);
                startActivityForResult(intent2, 4098);
                break;
            // The three grading buttons send codes "3", "2" and "1", which the cards draw as
            // succeed, successandfailure and mistake.
            case R.id.select_homework_succeed:
                submitCorrect("3");
                break;
            case R.id.select_homework_bandui:
                submitCorrect("2");
                break;
            case R.id.select_homework_mistake:
                submitCorrect("1");
                break;
            case R.id.tv_look_question:
                Intent questionIntent = new Intent(this, LookQuestionActivity.class);
                // The question id is added only while questionIndex is inside examAnswers; past
                // the end the question screen opens without it.
                if (examAnswers.size() > questionIndex) {
                    questionIntent.putExtra("questionId", examAnswers.get(questionIndex).getQuestionId());
                }
                startActivity(questionIntent);
                break;
            case R.id.tv_close:
                questionLayout.setVisibility(View.GONE);
                Animation animation1 = AnimationUtils.loadAnimation(this,
                        R.anim.animation_submit_question_close);
                questionLayout.startAnimation(animation1);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles the tabs and sets the flag only; callers decide which content area is visible.
     */
    public void selectZhuTab() {
        findViewById(R.id.tv_look_at_question).setVisibility(View.VISIBLE);
        zhuTab.setTextColor(Color.parseColor("#0099ff"));
        zhuIndicator.setBackgroundColor(Color.parseColor("#0099ff"));
        keTab.setTextColor(Color.parseColor("#333333"));
        keIndicator.setBackgroundColor(Color.WHITE);
        zhuSelected = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press returns RESULT_OK to the caller and finishes; back(View) below does
        // the same for the on-screen back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back(View v) {
        setResult(RESULT_OK);
        super.back(v);
    }

    /**
     * Horizontal strip of exam question cards, colored by correct result like GvAdapter, plus a
     * highlighted background on the selected card. A click makes that card's question the one the
     * grading buttons act on.
     */
    private class TgvAdapter extends CommonAdapter<Answer> {

        public TgvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final Answer answer) {
            TextView view = (TextView) holder.getView(R.id.tv_anwser);
            View backView = holder.getView(R.id.select_background);
            if (answer.isSelect()) {
                backView.setBackgroundResource(R.drawable.shape_answer_card_back);
            } else {
                backView.setBackgroundResource(R.drawable.shape_answer_card_back_1);
            }
            view.setText("" + answer.getIndex());
            if ("0".equals(answer.getCorrectResult())) {
                view.setBackgroundResource(R.drawable.shape_answer_card);
                view.setTextColor(Color.parseColor("#777777"));
            } else {
                if ("1".equals(answer.getCorrectResult())) {
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.drawable.shape_answer_card_mistake);
                } else {
                    if ("3".equals(answer.getCorrectResult())) {
                        view.setTextColor(Color.WHITE);
                        view.setBackgroundResource(R.drawable.shape_answer_card_succeed);
                    } else {
                        if ("2".equals(answer.getCorrectResult())) {
                            view.setTextColor(Color.WHITE);
                            view.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
                        }
                    }
                }
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets questionIndex to the tapped card, requests its question text and moves
                    // the highlight to it.
                    questionIndex = position;
                    presenter.showAnswer(examAnswers.get(questionIndex).getQuestionId(), questionIndex);
                    for (int i = 0; i < examAdapter.getData().size(); i++) {
                        if (examAdapter.getData().get(i).getAid().equals(examAdapter.getData().get(position).getAid())) {
                            examAdapter.getData().get(position).setIsSelect(true);
                        } else {
                            examAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    examAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
