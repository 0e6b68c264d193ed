/*
 * Shows the questions of one electronic homework one at a time, each with its options, correct
 * answer and explanation, for browsing only. initview reads the intent extras and asks
 * AnswerCardPresenter for the question list, using the teacher-assigned source when type is "1"
 * and the platform source otherwise. loadFinish receives the list and requests the first
 * question's detail. onBeforeLoad, onLoadSuc and onLoadHomeworkFailed drive the display, and each
 * loaded question is cached by position. The previous and next buttons move mIndex, and
 * loadHomework then renders from the cache or requests the question again.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.AnswerCardPresenter;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.IAnswerCardView;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.SelectData;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.teacher.homework.lookhomework.TouchLayoutView;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【电子题目】浏览
 */
public class BrowseElecActivity extends BanhaiActivity implements View.OnClickListener, IAnswerCardView {
    private TextView tv_current_topic, tv_total_topic, tv_homework_name, tv_useranswer, tv_hint;
    private ImageView img_faceorerror;
    private Button next, pre;
    private TouchLayoutView webLayoutView;
    private WebView webView;
    private AnswerCardPresenter cardpresenter;
    private LinearLayout linearLayout;
    private HomeWorkInfo homeWorkInfo;
    /**
     * countSelect comes from getHAnswerOptCnt; sumSelect starts equal to it but, for choice
     * questions with a count of 0, becomes the size of the option list or 4.
     */
    private int countSelect, sumSelect;
    /**
     * Starts empty and is replaced by loadFinish; showBtn compares mIndex against its size minus
     * one, and onClick reads question ids from it.
     */
    private List<TopicStatus> statusList = new ArrayList<TopicStatus>();
    public static final String UISTR[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    /**
     * Cache of loaded question details keyed by zero-based position, filled in onLoadSuc and read
     * by loadHomework so that revisiting a question needs no new request.
     */
    private Map<Integer, HomeWorkInfo> homeworks = new HashMap<Integer, HomeWorkInfo>();
    /**
     * Zero-based position of the question on screen; the counter text shows it plus one.
     */
    private int mIndex = 0;
    private int topicSum = 0;
    /**
     * True only after a successful load; onBeforeLoad and onLoadHomeworkFailed set it back to
     * false.
     */
    private boolean isLoad = false;
    private String questionId;
    /**
     * Option entries rebuilt for each single- or multiple-choice question; options the student
     * picked are flagged through setIselect.
     */
    private List<SelectData> selectDatas;
    private String homeworkPlatformId = "";
    private String homeworkname = "";
    private String homeworkid = "";
    /**
     * "1" selects the teacher-assigned presenter calls, and any other value, including a missing
     * extra, selects the platform calls.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terrace_detail);
        initview();
    }

    private void initview() {
        homeworkPlatformId = getIntent().getStringExtra("homeworkPlatformId");
        homeworkname = getIntent().getStringExtra("homeworkName");
        type = getIntent().getStringExtra("type");
        homeworkid = getIntent().getStringExtra("homeworkid");
        selectDatas = new ArrayList<>();
        tv_current_topic = (TextView) findViewById(R.id.tv_current_topic);
        tv_total_topic = (TextView) findViewById(R.id.tv_total_topic);
        tv_homework_name = (TextView) findViewById(R.id.tv_homework_name);
        tv_homework_name.setText(homeworkname);
        img_faceorerror = (ImageView) findViewById(R.id.img_faceorerror);
        tv_useranswer = (TextView) findViewById(R.id.tv_useranswer);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        cardpresenter = new AnswerCardPresenter(this);
        setOnClickListener(R.id.tv_answer_card, this);
        webLayoutView = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        next = (Button) findViewById(R.id.btn_next_homework);
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);
        pre.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        // getStringExtra gives null for a missing extra, and "1".equals(null) is false, so a
        // missing type falls through to the platform request.
        if ("1".equals(type)) {
            //老师布置的
            cardpresenter.queryQuesInfoHwkTeaBase(homeworkid);
        } else {
            //平台作业做档
            cardpresenter.loadAnswerCradDeatil(homeworkPlatformId);
        }
        // Both buttons stay disabled until a detail load succeeds or fails, since only those
        // callbacks run showBtn.
        pre.setEnabled(false);
        next.setEnabled(false);
    }

    @Override
    public void loadFinish(List<TopicStatus> data) {
        // A null or empty list shows a toast and closes the screen after 1500 ms, so the message
        // is visible before finish runs.
        if (data != null && data.size() > 0) {
            statusList = data;
            tv_total_topic.setText("/" + data.size() );
            // mIndex is still 0 here, so the first question's detail is requested and tagged with
            // index 0.
            questionId = data.get(0).getQuestionId();
            tv_current_topic.setText("" + (mIndex + 1) );
            if ("1".equals(type)) {
                cardpresenter.queryQuesInfoHwkTeaDetail(statusList.get(0).getQuestionId(), mIndex);
            } else {
                cardpresenter.queryQuesInfoHwkPlatformDetail(statusList.get(0).getQuestionId(), mIndex);
            }
        } else {
            showToastMessage("无作业数据");
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public void loadHomeName(String name) {

    }

    @Override
    public void onLoadHomeworkFailed(int index) {
        // On failure the plain WebView shows an error message and the split layout is hidden;
        // showBtn still runs, so the user can move on to other questions.
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        isLoad = false;
        showBtn();
    }

    @Override
    public void onLoadSuc(HomeWorkInfo homeworkDetailInfo, int index) {
        // The result is cached before the index check in showHomework, so a response for a
        // question the user has already left is still reused later.
        homeworks.put(index, homeworkDetailInfo);
        isLoad = true;
        showBtn();
        showHomework(homeworkDetailInfo, index);
    }

    @Override
    public void onBeforeLoad(int index) {
        // Shows a loading placeholder in the plain WebView until onLoadSuc or onLoadHomeworkFailed
        // replaces it.
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        isLoad = false;
        webView.loadData("<h3>亲，正在加载。。。</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void upLoadingStatus(boolean isSucceed) {

    }

    @Override
    public void onClick(View v) {
        // Each button changes mIndex first, then reads that position's question id, updates the
        // buttons and loads it. showBtn disables each button at its end of the list, so
        // statusList.get stays in range.
        switch (v.getId()) {
            case R.id.btn_previous_homework:
                mIndex--;
                tv_current_topic.setText("" + (mIndex + 1) );
                questionId = statusList.get(mIndex).getQuestionId();
                showBtn();
                loadHomework();
                break;
            case R.id.btn_next_homework:
                mIndex++;
                tv_current_topic.setText("" + (mIndex + 1) );
                questionId = statusList.get(mIndex).getQuestionId();
                showBtn();
                loadHomework();
                break;
        }
    }

    /**
     * The mIndex parameter shadows the field; a response is drawn only when it matches
     * this.mIndex, so late replies for other questions are dropped.
     */
    private void showHomework(HomeWorkInfo homeWorkInfo, int mIndex) {
        //这里的index是题号
        if (this.mIndex == mIndex) {
            String UISTR[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
            String WRONG[] = {"错误", "正确"};
            String answercontent = "";
            String Content = MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(homeWorkInfo.getHContent()));
            String Analytical = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnalytical());
            String AnswerContent = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnswerContent());
            // A comma-separated answer lists several option indexes, each mapped to a letter:
            // "0,2" gives "A,C", and deleteCharAt removes the trailing comma. If any part is not a
            // number, the catch tries the whole string as one index. That also fails when a comma
            // is present, so the raw text is shown.
            String[] data = AnswerContent.split(",");
            StringBuffer sb = new StringBuffer();
            if (data.length > 1) {
                try {
                    if (Integer.valueOf(data[0]) > 0 || Integer.valueOf(data[0]) < 9) {
                        for (int i = 0; i < data.length; i++) {
                            if (Integer.valueOf(data[i]) > 0 || Integer.valueOf(data[i]) < 9) {
                                sb.append(UISTR[Integer.valueOf(data[i])] + ",");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + sb.toString();

                    }
                } catch (Exception e) {
                    try {
                        int i = Integer.valueOf(AnswerContent);
                        answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + UISTR[i];
                    } catch (Exception e1) {
                        answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + AnswerContent;
                    }
                }
            } else {
                // A single numeric answer becomes a label: for show type "9" (true/false) 0 gives
                // "错误" and 1 gives "正确", and otherwise "3" gives "D". Non-numeric text, or an
                // index outside the array such as "12", throws and is shown as it stands.
                try {
                    int i = Integer.valueOf(AnswerContent);
                    //表示为判断题

                    if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                        answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + WRONG[i];
                    } else {
                        answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + UISTR[i];
                    }
                } catch (Exception e) {
                    answercontent = "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + AnswerContent;
                }
            }
            this.homeWorkInfo = homeWorkInfo;
            String[] answer = null;
            // An answer option of "-1" or "" means nothing was picked, and answer stays null;
            // otherwise it holds the picked indexes, e.g. "1,3".
            if (!"-1".equals(homeWorkInfo.getAnswerOption()) && homeWorkInfo.getAnswerOption().length() > 0) {
                answer = homeWorkInfo.getAnswerOption().split(",");
            }

            // The option HTML begins with wrapHtml("") and adds one table row per option, labelled
            // by the letter at the option's numeric id.
            StringBuilder selectContent = new StringBuilder("");
            selectContent.append(MyWebUtils.wrapHtml(""));
            if (homeWorkInfo.getSeleList() != null && homeWorkInfo.getSeleList().size() > 0) {
                List<ExamSelect> list = homeWorkInfo.getSeleList();
                for (int i = 0; i < list.size(); i++) {
                    String Contents = MyWebUtils.buildTableRow(UISTR[Integer.valueOf(list.get(i).getId())], MyWebUtils.fixImagePaths(list.get(i).getContent()));
                    selectContent.append(Contents);
                }
            }

            countSelect = Util.toInteger(homeWorkInfo.getHAnswerOptCnt());
            sumSelect = countSelect;
            // Show types "1" and "2" build one SelectData per option letter. When the count is 0,
            // the number of options comes from the option list, or is 4 (A–D) when that list is
            // null.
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
                        for (int j = 0; j < homeWorkInfo.getSeleList().size(); j++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(j);
                            selectData.setText(UISTR[j]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int k = 0; k < 4; k++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(k);
                            selectData.setText(UISTR[k]);
                            selectDatas.add(selectData);
                        }
                    }
                }
                // When there is shared material (CContent), it goes to the upper pane of the split
                // layout and the question goes below. Otherwise the plain WebView shows the
                // question. The question HTML is the content, options, correct answer, an analysis
                // heading, then the analysis, or "暂无解析" when it is empty.
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    // Loading with a base URL lets relative references in the generated HTML
                    // resolve against that URL.
                    webView.loadDataWithBaseURL("http://www.edu-platform.example/", Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical)
                            , "text/html", "UTF-8", null);
                }

                // Marks the student's picked options; indexes outside 0..size-1 are ignored. With
                // "1,3" and four options, B and D are flagged.
                if (answer != null && answer.length > 0) {
                    for (int i = 0; i < answer.length; i++) {
                        int index = Util.toInteger(answer[i]);
                        if (index >= 0 && index < selectDatas.size()) {
                            selectDatas.get(index).setIselect(true);
                        }
                    }
                }
            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {//多选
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
                        for (int j = 0; j < homeWorkInfo.getSeleList().size(); j++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(j);
                            selectData.setText(UISTR[j]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int k = 0; k < 4; k++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(k);
                            selectData.setText(UISTR[k]);
                            selectDatas.add(selectData);
                        }
                    }
                }

                if (answer != null && answer.length > 0) {
                    for (int i = 0; i < answer.length; i++) {
                        int index = Util.toInteger(answer[i]);
                        if (index >= 0 && index < selectDatas.size()) {
                            selectDatas.get(index).setIselect(true);
                        }
                    }
                }
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.edu-platform.example/", Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical)
                            , "text/html", "UTF-8", null);
                }
            } else {
                // Other question types keep no option count, and selectDatas is left as the
                // previous choice question set it.
                countSelect = 0;
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.edu-platform.example/", Content + selectContent + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical)
                            , "text/html", "UTF-8", null);
                }
            }
        }

    }

    /**
     * Renders straight from the cache when the current position was already loaded; otherwise
     * requests it from the source chosen by type, and the reply comes back through onBeforeLoad
     * and onLoadSuc.
     */
    private void loadHomework() {
        homeWorkInfo = homeworks.get(mIndex);
        TopicStatus status = statusList.get(mIndex);
        if (homeWorkInfo == null) {
            if ("1".equals(type)) {
                //老师布置的
                cardpresenter.queryQuesInfoHwkTeaDetail(status.getQuestionId(), mIndex);
            } else {
                //平台作业做档
                cardpresenter.queryQuesInfoHwkPlatformDetail(status.getQuestionId(), mIndex);
            }
        } else {
            showHomework(homeWorkInfo, mIndex);
        }
    }

    /**
     * With three questions, mIndex 0 disables previous and mIndex 2 disables next; with one
     * question both stay disabled.
     */
    private void showBtn() {
        if (mIndex > 0) {
            pre.setEnabled(true);
        } else {
            pre.setEnabled(false);
        }

        if (mIndex < (statusList.size() - 1)) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }
}
