/*
 * Runs a practice exercise screen. ExercisePresenter supplies the question list to loadFinish,
 * then each question's detail to onBeforeLoad, onLoadSuc or onLoadHomeworkFailed. The activity
 * renders each question as HTML above a one-row grid of option buttons. Loaded details are cached
 * in homeworks by position, and option taps write the chosen indices back into the cached
 * HomeWorkInfo, so answers survive moving between questions with previous and next. A second grid,
 * the answer card, marks which choice questions have a selection. Submitting gathers the cached
 * answers of types 1, 2 and 9, asks for confirmation if any are missing, and on upload success
 * opens PracticeInfoActivity and finishes.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.Daan;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.IAnswerCardView;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.SelectData;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.teacher.homework.lookhomework.TouchLayoutView;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：普通练习
 */
public class ExerciseActivity extends BanhaiActivity implements View.OnClickListener, IAnswerCardView {

    /**
     * Created in initAnswer with this activity as its view; it issues the question-list query,
     * each per-question detail load and the final answer upload.
     */
    private ExercisePresenter presenter;
    private WebView webView;
    /**
     * Used instead of webView when the question has non-empty CContent: the shared material goes
     * to setWebTopic and the question with its options to setWebLittleTopic.
     */
    private TouchLayoutView webLayoutView;
    private TextView tv_current_topic, tv_total_topic, tv_topic_name, tv_answer_card_topic_name, tv_answer_type;
    /**
     * gv_k_answercard is the answer card listing every choice question (adapterk); gvAnswerCard is
     * the option row of the question on screen (cardAdapter).
     */
    private GridView gv_k_answercard, gvAnswerCard;
    private Button next, pre, button;
    private GvAnswerCardAdapter cardAdapter;
    private GvAdapter adapterk;
    /**
     * Options of the question on screen, rebuilt by showHomework on every display; their iselect
     * flags start from the saved answer and are changed by taps.
     */
    private List<SelectData> selectDatas;
    /**
     * The type 1, 2 and 9 entries of topicStatuses, in list order; this is the list adapterk shows
     * as the answer card.
     */
    private List<TopicStatus> datask;
    /**
     * lineHeight is the answer-card row height; wWidth is the screen width in pixels, the base for
     * option column widths.
     */
    private int lineHeight, wWidth;
    /**
     * params is attached to gvAnswerCard, and showGridView changes its width in place; kParams
     * sizes the answer card to its row count.
     */
    private LinearLayout.LayoutParams params,kParams;
    /**
     * countSelect is the option count read from HAnswerOptCnt; sumSelect is the count actually
     * shown, and it sets the option grid's column count.
     */
    private int sumSelect, countSelect, itemWidth4, itemWidth5;

    /**
     * questionTeamID and noteid come from the launching intent and go to every presenter call;
     * questionId is the ID of the question on screen.
     */
    private String questionTeamID = null, questionId, noteid = null;
    /**
     * The key is the question's position in topicStatuses at load time. LinkedHashMap keeps
     * insertion order, so submitted answers follow the order in which questions were first opened.
     */
    private Map<Integer, HomeWorkInfo> homeworks = new LinkedHashMap<>();  //缓存作业信息
    private List<TopicStatus> topicStatuses = new ArrayList<>();            //所有小题
    /**
     * Position in topicStatuses of the question on screen; showBtn disables the navigation buttons
     * at both ends, which keeps it within 0..size-1.
     */
    private int mIndex = 0;
    /**
     * Count of choice questions only (datask), shown after the slash in the progress label.
     */
    private int topicSum = 0;
    private boolean isLoad = false;
    /**
     * Option letters indexed by option position or option id; with 11 entries, indices must stay
     * below 11.
     */
    public static final String[] UISTR = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    private String relI = "", topicName = "";
    /**
     * Set once loadFinish receives a non-empty list; previous and next do nothing until then.
     */
    private boolean haveHomeWork=false;
    /**
     * The question on screen. It is the same object stored in homeworks, so answers that option
     * taps write here are also kept in the cache used for submission.
     */
    private HomeWorkInfo homeWorkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        // The question-set ID is read under the key "QUESTION_TIME_ID" and passed on under the
        // same key to PracticeInfoActivity.
        questionTeamID = getIntent().getStringExtra("QUESTION_TIME_ID");
        noteid = getIntent().getStringExtra("noteid");
        topicName = getIntent().getStringExtra("subjectName");
        tv_topic_name = (TextView) findViewById(R.id.tv_topic_name);
        tv_answer_card_topic_name = (TextView) findViewById(R.id.tv_answer_card_topic_name);
        tv_answer_card_topic_name.setText(topicName);
        tv_topic_name.setText(topicName);
        button = (Button) findViewById(R.id.but_submit);
        button.setOnClickListener(this);
        // initAnswer sets up the option grid and starts the question query; init then builds the
        // answer-card grid.
        initAnswer();
        init();
    }

    /**
     * Sizes and binds the option grid and the navigation views, creates the presenter and requests
     * the question list. Both navigation buttons start disabled; showBtn enables them once a
     * question has loaded or failed.
     */
    private void  initAnswer(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wWidth = dm.widthPixels;
        params=new LinearLayout.LayoutParams(wWidth, ViewGroup.LayoutParams.FILL_PARENT);
        // For a 1080 px screen these are 270 and 216, the column widths used for up to four
        // options and for five or more.
        itemWidth4 = wWidth / 4;
        itemWidth5 = wWidth / 5;
        selectDatas = new ArrayList<>();
        tv_answer_type = (TextView) findViewById(R.id.tv_answer_type);
        gvAnswerCard = (GridView) findViewById(R.id.grid);
        gvAnswerCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvAnswerCard .setLayoutParams(params);
        cardAdapter = new GvAnswerCardAdapter(this);
        gvAnswerCard.setAdapter(cardAdapter);
        tv_current_topic = (TextView) findViewById(R.id.tv_current_topic);
        tv_total_topic = (TextView) findViewById(R.id.tv_total_topic);
        datask = new ArrayList<>();
        presenter = new ExercisePresenter(this);
        setOnClickListener(R.id.tv_answer_card, this);
        webLayoutView = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        next = (Button) findViewById(R.id.btn_next_homework);
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);
        pre.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        presenter.queryQuesInfoForAnswerBase(questionTeamID, noteid);
        pre.setEnabled(false);
        next.setEnabled(false);
    }
    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels / 5;
        setOnClickListener(R.id.bt_close_casr, this);
        lineHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        // datask is replaced with a fresh list here, and this list is the one given to adapterk,
        // into which loadFinish appends.
        datask = new ArrayList<>();
        gv_k_answercard = (GridView) findViewById(R.id.gv_k_answercard);
        // This vertical spacing of 20 is the same 20 that loadFinish adds to lineHeight when it
        // computes the answer card's height.
        gv_k_answercard.setVerticalSpacing(20);
        gv_k_answercard.setColumnWidth(mWidth);
        adapterk = new GvAdapter(this);
        gv_k_answercard.setAdapter(adapterk);
        adapterk.setData(datask);
    }

    @Override
    public void onClick(View v) {
        // Handles submit, previous, next, and opening or closing the answer card; the card and the
        // answer area are swapped by toggling their visibility.
        switch (v.getId()) {
            case R.id.but_submit:
                boolean isFinish = true;
                List<Daan> daans = new ArrayList<>();
                // Only questions that have actually been loaded are present here, and they are
                // visited in the order they were opened.
                for (Map.Entry<Integer, HomeWorkInfo> entry : homeworks.entrySet()) {
                    // Only types 1, 2 and 9 are answered through the option grid; questions of any
                    // other type are not submitted.
                    if ("1".equals(entry.getValue().getHShowTypeId()) || "2".equals(entry.getValue().getHShowTypeId())
                            || "9".equals(entry.getValue().getHShowTypeId())) {
                        Daan daan = new Daan();
                        // "-1" marks no selection, which a multi-choice question gets when all its
                        // options are cleared; such a question is sent with an empty answer and
                        // counts as unfinished.
                        if ("-1".equals(entry.getValue().getAnswerOption())) {
                            isFinish = false;
                            daan.setAnswerOption("");
                        } else {
                            daan.setAnswerOption(entry.getValue().getAnswerOption());
                        }
                        daan.setQuestionId(entry.getValue().getHQuestionId());
                        daans.add(daan);
                    }
                }
                // A question that was never opened has no entry in homeworks and so is missing
                // from daans. Having fewer collected answers than choice questions counts as
                // unfinished.
                if (daans.size() < datask.size()) isFinish = false;
                // On an incomplete set the user must confirm; cancelling leaves everything as it
                // was, with the button still enabled.
                if (!isFinish) {
                    ConfirmDailog.newInstance("提示", "亲，你还有作业未完成是否提交作业？", new ConfirmDailog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            submitHomeWork(daans);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(getFragmentManager(), "123");
                } else {
                    submitHomeWork(daans);
                }
                break;
            // pre is disabled at position 0 by showBtn, so the decrement cannot go below zero
            // through the button.
            case R.id.btn_previous_homework:
                if(haveHomeWork) {
                    mIndex--;
                    tv_current_topic.setText("" + (mIndex + 1));
                    questionId = topicStatuses.get(mIndex).getQuestionId();
                    showBtn();
                    // showBtn runs before loadHomework so the buttons reflect the new position
                    // even while the detail is still loading.
                    loadHomework();
                }
                break;
            case R.id.btn_next_homework:
                if(haveHomeWork) {
                    mIndex++;
                    tv_current_topic.setText("" + (mIndex + 1));
                    questionId = topicStatuses.get(mIndex).getQuestionId();
                    showBtn();
                    loadHomework();
                }
                break;
            case R.id.tv_answer_card:
                findViewById(R.id.rel_answer).setVisibility(View.GONE);
                findViewById(R.id.rel_answer_card).setVisibility(View.VISIBLE);
                break;
            case R.id.bt_close_casr:
                findViewById(R.id.rel_answer).setVisibility(View.VISIBLE);
                findViewById(R.id.rel_answer_card).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 提交答案
     *
     * @param daans
     */
    private void submitHomeWork(List<Daan> daans) {
        // The button is disabled so no second upload can start; upLoadingStatus re-enables it only
        // on failure.
        button.setText("正在提交作业...");
        button.setEnabled(false);
        presenter.uploadHomeworkAnswerQuestion(noteid, daans, questionTeamID);
    }

    @Override
    public void loadFinish(List<TopicStatus> data) {
            // index is the 1-based position in the full list. For example, with types [1, 5, 2],
            // the choice questions get indices 1 and 3, and the answer card shows those numbers.
            int index = 0;
            topicStatuses.clear();
        if (data!=null&&data.size()>0){
            haveHomeWork=true;
            for (TopicStatus ts : data) {
                topicStatuses.add(ts);
                index++;
                if ("1".equals(ts.getShowTypeId()) || "2".equals(ts.getShowTypeId()) || "9".equals(ts.getShowTypeId())) {
                    ts.setIndex(index);
                    datask.add(ts);
                }
            }
            // In the same example, topicSum is 2, so the label reads "/2" even though three
            // questions can be paged through.
            topicSum = datask.size();
            tv_total_topic.setText("/" + topicSum);
            // The answer card gets fixed height rows. With lineHeight 90 and 7 choice questions,
            // countLines gives 2 and the height is (90+20)*2 = 220.
            kParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (lineHeight + 20) * countLines(datask));
            gv_k_answercard.setLayoutParams(kParams);
            questionId = topicStatuses.get(0).getQuestionId();
            tv_current_topic.setText("" + (mIndex + 1));
            // The first question loads under mIndex, which is 0 at this point, so its detail is
            // cached under key 0.
            presenter.loadHomeWorkInfoData(topicStatuses.get(0).getQuestionId(), mIndex);
        }else {
            haveHomeWork=false;
            // Without data, haveHomeWork stays false and both navigation buttons stay disabled.
            showToastMessage("无作业数据");
        }
    }

    @Override
    public void onLoadHomeworkFailed(int index) {
        // Shows a failure message in the plain web view and hides the option grid; showBtn still
        // runs so the user can move to another question.
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        gvAnswerCard.setVisibility(View.GONE);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        showBtn();
        isLoad = false;
    }

    @Override
    public void onLoadSuc(HomeWorkInfo homeworkDetailInfo, int index) {
        // Cached under the position passed to loadHomeWorkInfoData, so a later loadHomework for
        // that position finds it without a new request.
        homeworks.put(index, homeworkDetailInfo);
        isLoad = true;
        showBtn();
        showHomework(homeworkDetailInfo);
        gvAnswerCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBeforeLoad(int index) {
        // Shows a loading placeholder in the plain web view while the detail request is pending.
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        isLoad = false;
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void upLoadingStatus(boolean isSucceed) {
        if (isSucceed) {
            // -1 is Activity.RESULT_OK; the result screen receives the same question-set ID and
            // note ID, plus the subject name under "homeworkname".
            setResult(-1);
            Intent intent = new Intent(this, PracticeInfoActivity.class);
            intent.putExtra("QUESTION_TIME_ID", questionTeamID);
            intent.putExtra("noteid", noteid);
            intent.putExtra("homeworkname", topicName);
            startActivity(intent);
            finish();
        } else {
            // On failure the button text is restored and the button is enabled again so the user
            // can resubmit.
            button.setText("交卷并查看结果");
            button.setEnabled(true);
        }
    }

    @Override
    public void loadHomeName(String name) {
    }

    /**
     * 更新答题卡中该题的作答状态
     *
     * @param mIndex
     * @param isSelect
     */
    private void upDataAnswerCard(int mIndex, boolean isSelect) {
        // Matches by question ID because the answer card holds only choice questions, so its
        // positions differ from mIndex. For example, topicStatuses position 2 may be answer-card
        // entry 1.
        for (int i = 0; i < adapterk.getData().size(); i++) {
            if (topicStatuses.get(mIndex).getQuestionId().equals(adapterk.getData().get(i).getQuestionId())) {
                adapterk.getData().get(i).setIsSelect(isSelect);
                adapterk.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders one question. It parses the saved answer, builds HTML rows for the options, fills
     * selectDatas according to the show type, chooses the split or plain web view, and finally
     * sizes the option grid.
     */
    private void showHomework(HomeWorkInfo homeWorkInfo) {
        if (mIndex == mIndex) {
            this.homeWorkInfo = homeWorkInfo;
            String answer[] = null;
            // A saved answer is a comma-separated list of option indices. "0,2" selects A and C;
            // "-1" or an empty string selects nothing.
            if (!"-1".equals(homeWorkInfo.getAnswerOption()) && homeWorkInfo.getAnswerOption().length() > 0) {
                answer = homeWorkInfo.getAnswerOption().split(",");
            }
            StringBuilder selectContent = new StringBuilder("");
            if (homeWorkInfo.getSeleList() != null && homeWorkInfo.getSeleList().size() > 0) {
                List<ExamSelect> list = homeWorkInfo.getSeleList();
                for (int i = 0; i < list.size(); i++) {
                    // Each option's id is parsed as an integer and used as an index into UISTR, so
                    // id "2" is labelled C.
                    selectContent.append(MyWebUtils.buildTableRow(UISTR[Integer.valueOf(list.get(i).getId())], MyWebUtils.fixImagePaths(list.get(i).getContent())));
                }
            }
            // A count of 0 triggers the fallback below: the size of seleList, or 4 when seleList
            // is null.
            countSelect = Util.toInteger(homeWorkInfo.getHAnswerOptCnt());
            sumSelect = countSelect;
            // Type 1 is single choice, type 2 is multiple choice, and type 9 is true/false; the
            // option-tap handler in GvAnswerCardAdapter branches on the same values.
            if ("1".equals(homeWorkInfo.getHShowTypeId())) {
                selectDatas.clear();
                for (int i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (int i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    }
                }
                tv_answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                // Questions with shared material use the split layout; all other questions load
                // into the plain web view.
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url) + selectContent);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    // The base URL lets relative paths inside the question HTML resolve when
                    // loaded from a string.
                    webView.loadDataWithBaseURL("http://www.school.example/", MyWebUtils.wrapHtml(url) + selectContent, "text/html", "UTF-8", null);
                }
                // Each saved index selects selectDatas at that position, so saved answers must be
                // below the number of options built above.
                if (!(answer == null || answer.length <= 0)) {
                    for (int j = 0; j < answer.length; j++) {
                        int index = Util.toInteger(answer[j]);
                        selectDatas.get(index).setIselect(true);
                    }
                }
                cardAdapter.setData(selectDatas);
            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {
                selectDatas.clear();
                for (int i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (int i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    }
                }
                if (!(answer == null || answer.length <= 0)) {
                    for (int j = 0; j < answer.length; j++) {
                        int index = Util.toInteger(answer[j]);
                        selectDatas.get(index).setIselect(true);
                    }
                }
                cardAdapter.setData(selectDatas);
                tv_answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url) + selectContent.toString());
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school.example/", MyWebUtils.wrapHtml(url) + selectContent.toString(), "text/html", "UTF-8", null);
                }
            } else if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                selectDatas.clear();
                sumSelect = 2;
                for (int i = 0; i < 2; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    if (i == 0) {
                        selectData.setText("错误");
                    } else {
                        selectData.setText("正确");
                    }
                    selectDatas.add(selectData);
                }
                tv_answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url) + selectContent.toString());
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school.example/", MyWebUtils.wrapHtml(url) + selectContent.toString(), "text/html", "UTF-8", null);
                }
                if (!(answer == null || answer.length <= 0)) {
                    for (int j = 0; j < answer.length; j++) {
                        int index = Util.toInteger(answer[j]);
                        selectDatas.get(index).setIselect(true);
                    }
                }
                cardAdapter.setData(selectDatas);
            } else {
                countSelect = 0;
                tv_answer_type.setVisibility(View.VISIBLE);
                gvAnswerCard.setVisibility(View.GONE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url) + selectContent);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school.example/", MyWebUtils.wrapHtml(url) + selectContent.toString(), "text/html", "UTF-8", null);
                }
            }
            // Runs for every type, using the sumSelect set in the branch above.
            showGridView();
        }
    }

    /**
     * 加载数据
     */
    private void loadHomework() {
            // A cached detail is shown at once. Otherwise the option grid is hidden until
            // onLoadSuc caches and shows the freshly loaded detail.
            homeWorkInfo = homeworks.get(mIndex);
            if (homeWorkInfo == null) {
                gvAnswerCard.setVisibility(View.GONE);
                presenter.loadHomeWorkInfoData(questionId, mIndex);
            } else {
                showHomework(homeWorkInfo);
                gvAnswerCard.setVisibility(View.VISIBLE);
            }
    }

    /**
     * 显示grivView
     */
    private void showGridView() {
        // Up to four options sit in a full-width row of quarter-width columns; three options, for
        // example, take three columns of 270 px on a 1080 px screen.
        if (sumSelect <= 4) {
            params.width = wWidth;
            gvAnswerCard.setColumnWidth(itemWidth4);
        } else {
            // Five or more options each get a fifth of the screen. Six options on a 1080 px screen
            // give 6*216 = 1296 px, wider than the screen.
            params.width = itemWidth5 * sumSelect;
            gvAnswerCard.setColumnWidth(itemWidth5);
        }
        // One column per option keeps all options in a single row.
        gvAnswerCard.setNumColumns(sumSelect);
    }

    private void showBtn() {
        // With 5 questions, position 0 disables previous and position 4 disables next.
        if (mIndex > 0) {
            pre.setEnabled(true);
        } else {
            pre.setEnabled(false);
        }
        if (mIndex < topicStatuses.size()-1) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    /**
     * Rounds up to whole rows of five, matching the column width set in init. For example, 12
     * gives 3 rows, 10 gives 2 and 0 gives 0.
     */
    private int countLines(List<TopicStatus> data) {
        return data.size() % 5 == 0 ? data.size() / 5 : (data.size() % 5) > 0 ? data.size() / 5 + 1 : 0;
    }

    /**
     * Renders one answer-card cell: its 1-based question number, filled when the question has a
     * selection and grey otherwise.
     */
    private class GvAdapter extends CommonAdapter<TopicStatus> {

        public GvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder helper, TopicStatus item) {
            TextView tvTopic = helper.getView(R.id.tv_anwser);
            tvTopic.setText("" + item.getIndex());
            if (!item.isSelect()) {
                tvTopic.setTextColor(Color.parseColor("#777777"));
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tvTopic.setTextColor(Color.WHITE);
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
        }
    }

    /**
     * Renders one option button and handles taps on it, updating the selection, the saved answer
     * string and the answer card.
     */
    private class GvAnswerCardAdapter extends CommonAdapter<SelectData> {
        public GvAnswerCardAdapter(Context context) {
            super(context, null, R.layout.item_answer_card_new);
        }

        @Override
        public void convert(int position, ViewHolder helper, final SelectData item) {
            TextView tvTopic = helper.getView(R.id.tv_anwser);
            tvTopic.setText(item.getText());
            if (!item.iselect()) {
                tvTopic.setTextColor(Color.parseColor("#777777"));
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tvTopic.setTextColor(Color.WHITE);
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            // The listener reads homeWorkInfo when tapped, so it always acts on the question
            // currently on screen.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: the tapped option becomes the only one selected, so the
                    // answer string is always a single index.
                    if ("1".equals(homeWorkInfo.getHShowTypeId())) {
                        for (int i = 0; i < cardAdapter.getData().size(); i++) {
                            if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                cardAdapter.getData().get(i).setIselect(true);
                            } else {
                                cardAdapter.getData().get(i).setIselect(false);
                            }
                        }
                        cardAdapter.notifyDataSetChanged();
                        // The answer is built from selectDatas, the list last passed to
                        // cardAdapter.setData.
                        StringBuffer anwser = new StringBuffer("");
                        for (SelectData data : selectDatas) {
                            if (data.iselect()) {
                                anwser.append(data.getIndex() + ",");
                            }
                        }
                        // Joins the selected indices and drops the trailing comma: selecting B and
                        // D gives "1,3".
                        if (anwser.toString().length() > 0) {
                            anwser.deleteCharAt(anwser.length() - 1);
                            // Marks the question as answered on the answer card before the answer
                            // is stored on the cached detail.
                            upDataAnswerCard(mIndex, true);
                            homeWorkInfo.setAnswerOption(anwser.toString());
                        } else {
                            upDataAnswerCard(mIndex, false);
                        }

                    } else if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                        for (int i = 0; i < cardAdapter.getData().size(); i++) {
                            if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                cardAdapter.getData().get(i).setIselect(true);
                            } else {
                                cardAdapter.getData().get(i).setIselect(false);
                            }
                        }
                        cardAdapter.notifyDataSetChanged();
                        StringBuffer anwser = new StringBuffer("");
                        for (SelectData data : selectDatas) {
                            if (data.iselect()) {
                                anwser.append(data.getIndex() + ",");
                            }
                        }
                        if (anwser.toString().length() > 0) {
                            anwser.deleteCharAt(anwser.length() - 1);
                            upDataAnswerCard(mIndex, true);
                            homeWorkInfo.setAnswerOption(anwser.toString());
                        } else {
                            upDataAnswerCard(mIndex, false);
                        }
                    } else {
                        for (int i = 0; i < cardAdapter.getData().size(); i++) {
                            if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                if (item.iselect()) {
                                    cardAdapter.getData().get(i).setIselect(false);
                                } else {
                                    cardAdapter.getData().get(i).setIselect(true);
                                }
                            }
                        }
                        StringBuffer anwser = new StringBuffer("");
                        for (SelectData data : selectDatas) {
                            if (data.iselect()) {
                                anwser.append(data.getIndex() + ",");
                            }
                        }
                        if (anwser.toString().length() > 0) {
                            anwser.deleteCharAt(anwser.length() - 1);
                            upDataAnswerCard(mIndex, true);
                            homeWorkInfo.setAnswerOption(anwser.toString());
                        } else {
                            upDataAnswerCard(mIndex, false);
                            // Clearing every option stores "-1", which submission treats as
                            // unanswered.
                            homeWorkInfo.setAnswerOption("-1");
                        }
                        // Unlike the other branches, this one refreshes the grid only after the
                        // answer has been stored.
                        cardAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
