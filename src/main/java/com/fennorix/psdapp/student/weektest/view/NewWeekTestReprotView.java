/*
 * Lays out a weekly test report: score, time taken, finish time, question grids, answer pictures,
 * voice remarks, a teacher remark, lost-score knowledge points and a five-band ranking panel
 * holding the user's avatar. Each constructor inflates view_weektest_new_result and caches its
 * child views, and the host then fills each section through the public setters. setItemData splits
 * one question list by correctResult into three grids, then sets the dividers from their
 * visibility. setUserScore must come before setAreaAndLevel, because the band is picked from the
 * stored score. Clicks on the solve, analysis and explain controls are forwarded to
 * btnAnalysisListener.
 */
package com.fennorix.psdapp.student.weektest.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.homework.SpeechNewPlayAdapter;
import com.fennorix.psdapp.student.homework.adapter.ImageUrlGridAdapter;
import com.fennorix.psdapp.student.homework.adapter.NewQuestionAnswerAdapter;
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.weektest.adapter.LoseScorePointAdapter;
import com.fennorix.psdapp.student.weektest.databasebean.Area;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewWeekTestReprotView extends RelativeLayout implements View.OnClickListener {

    /**
     * The constructor's context, used later to build adapters and the avatar view and to read
     * assets.
     */
    private Context context;

    private TextView noCheckTextView;
    private TextView solveTextView;
    private TextView answerCountTimeView;
    private TextView answerFinishTimeView;

    private SXTextView scoreView;
    private TextView correctSumView;
    private TextView errorSumView;
    private TextView areaView;
    private NewTagsGridView correctGridView;
    private NewQuestionAnswerAdapter correctAdapter;

    private Button solveButton;
    private NewTagsGridView errorGridView;
    private NewQuestionAnswerAdapter errorAdapter;

    private NewTagsGridView noCheckGridView;

    private NewTagsGridView pictureGridView;
    private ImageUrlGridAdapter pictureAdapter;

    private LinearLayout remarkLayout;
    private NoScrollGridView remarkVoiceGridView;
    private SpeechNewPlayAdapter speechAdapter;

    private ImageView lookAnalysisView;
    private ImageView lookExplainView;

    private LinearLayout correctLayout;
    private LinearLayout errorLayout;
    private LinearLayout noCheckLayout;
    private LinearLayout pictureLayout;
    private View firstDivider;
    private View secondDivider;

    /**
     * Public as well as settable through setBtnAnalysisClickListener. onClick forwards to it only
     * when it is non-null.
     */
    public HomeWorkReportView.OnBtnAnalysisClickListener btnAnalysisListener;//解析，讲解
    private LinearLayout loseScoreLayout;
    private ListViewforScrollView knowledgeListView;
    private LoseScorePointAdapter loseScoreAdapter;
    //梯队相关
    private RelativeLayout echelon01Layout;
    private RelativeLayout echelon02Layout;
    private RelativeLayout echelon03Layout;
    private RelativeLayout echelon04Layout;
    private RelativeLayout echelon05Layout;
    private TextView teacherRemarkView;
    private ConstraintLayout levelLayout;
    private RoundImageView headImage;
    /**
     * Feeds the no-check grid, not a general answer list.
     */
    private NewQuestionAnswerAdapter answerAdapter;
    /**
     * Score stored by setUserScore so that setAreaAndLevel can place the avatar. It stays 0 if
     * setUserScore is never called.
     */
    private int userScore;


    public NewWeekTestReprotView(Context context) {
        super(context);
        initView(context);
    }

    public NewWeekTestReprotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewWeekTestReprotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors route here, so bindViews always runs after the layout is inflated
     * into this view and its lookups can find the children.
     */
    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_weektest_new_result, this);
        bindViews();
    }

    /**
     * Caches each child view once and creates the grid adapters up front, so the setters only swap
     * data. The lost-score and voice-remark adapters are instead made fresh in their setters.
     */
    private void bindViews() {
        scoreView = (SXTextView) findViewById(R.id.tv_score);
        noCheckTextView = (TextView) findViewById(R.id.tv_nocheck);
        solveTextView = (TextView) findViewById(R.id.tx_solve);
        answerCountTimeView = (TextView) findViewById(R.id.tv_answer_count_time);
        answerFinishTimeView = (TextView) findViewById(R.id.tv_answer_finish_time);
        correctSumView = (TextView) findViewById(R.id.tv_currect_sum);
        errorSumView = (TextView) findViewById(R.id.tv_error_sum);
        areaView = (TextView) findViewById(R.id.tv_area);
        knowledgeListView = (ListViewforScrollView) findViewById(R.id.lv_knowledge_point);
        loseScoreLayout = (LinearLayout) findViewById(R.id.ll_lose_score);
        correctLayout = (LinearLayout) findViewById(R.id.ll_correct);
        correctGridView = (NewTagsGridView) findViewById(R.id.gv_correct);
        correctAdapter = new NewQuestionAnswerAdapter(getContext());
        correctGridView.setAdapter(correctAdapter);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorGridView = (NewTagsGridView) findViewById(R.id.gv_error);
        errorAdapter = new NewQuestionAnswerAdapter(getContext());
        errorGridView.setAdapter(errorAdapter);
        solveButton = (Button) findViewById(R.id.btn_solve);
        // This view is the click listener for the solve button and both image controls, and
        // onClick tells them apart by id.
        solveButton.setOnClickListener(this);
        noCheckLayout = (LinearLayout) findViewById(R.id.ll_no_check);
        noCheckGridView = (NewTagsGridView) findViewById(R.id.gv_no_check);
        answerAdapter = new NewQuestionAnswerAdapter(getContext());
        noCheckGridView.setAdapter(answerAdapter);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_answer_picture);
        pictureGridView = (NewTagsGridView) findViewById(R.id.gv_answer_picture);
        pictureAdapter = new ImageUrlGridAdapter(getContext());
        pictureGridView.setAdapter(pictureAdapter);

        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkVoiceGridView = (NoScrollGridView) findViewById(R.id.gd_remark_voice);

        lookAnalysisView = (ImageView) findViewById(R.id.iv_look_analysis);
        lookAnalysisView.setOnClickListener(this);
        lookExplainView = (ImageView) findViewById(R.id.iv_look_explain);
        lookExplainView.setOnClickListener(this);

        firstDivider = findViewById(R.id.v_line_01);
        secondDivider = findViewById(R.id.v_line_02);

        //梯队相关
        echelon01Layout = (RelativeLayout) findViewById(R.id.rl_echelon_01);
        echelon02Layout = (RelativeLayout) findViewById(R.id.rl_echelon_02);
        echelon03Layout = (RelativeLayout) findViewById(R.id.rl_echelon_03);
        echelon04Layout = (RelativeLayout) findViewById(R.id.rl_echelon_04);
        echelon05Layout = (RelativeLayout) findViewById(R.id.rl_echelon_05);
        teacherRemarkView = (TextView) findViewById(R.id.tv_teacher_remark);
        levelLayout = (ConstraintLayout) findViewById(R.id.cl_level);
    }

    public void setItemData(List<BaseTopic> list) {
        // 对题号进行排序
        setCorrectQuestionList(list);
        // The three filters run before updateDividers, because it reads the visibility they leave
        // on each section.
        setErrorQuestionList(list);
        setNotCheckQuestionList(list);
        updateDividers();
    }

    public void setLoseScorePointList(List<LoseScorePoint> loseScorePointList) {
        // A null or empty list hides the section and keeps any earlier adapter. Otherwise a new
        // adapter is built on each call and attached to the list view.
        if (Util.isEmpty(loseScorePointList)) {
            loseScoreLayout.setVisibility(GONE);
            return;
        }
        loseScoreAdapter = new LoseScorePointAdapter(context);
        loseScoreAdapter.setData(loseScorePointList);
        knowledgeListView.setAdapter(loseScoreAdapter);
    }

    public void setUserScore(int score) {
        this.userScore = score;
        // A negative score switches to the no-check state: the score and solve button are hidden,
        // noCheckTextView and solveTextView are shown, and the ranking panel is removed. Zero or
        // more is shown as the number.
        if (score < 0) {
            noCheckTextView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            solveTextView.setVisibility(View.VISIBLE);
            solveButton.setVisibility(View.GONE);
            hideLevelLayout();
        } else {
            scoreView.setText(score + "");
        }
    }

    public void setAnswerCountTime(long answerCountTime) {
        // Formats a millisecond duration as a clock time. GMT keeps the local offset out of the
        // hours, so 3,725,000 ms reads 01:02:05. Because HH is the hour of day, 90,000,000 ms (25
        // h) reads 01:00:00.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date();
        date.setTime(answerCountTime);
        answerCountTimeView.setText("用时:" + formatter.format(date));
    }

    /**
     * 完成时效
     */
    public void setAnswerFinishTime(String answerFinishTime) {
        // An empty value is replaced by "0", so the text reads "0完成".
        if (Util.isEmpty(answerFinishTime)) {
            answerFinishTime = "0";
        }
        this.answerFinishTimeView.setText(answerFinishTime + "完成");
    }

    public void setCurrectSum(int currectSum) {
        correctSumView.setText(currectSum + "题");
    }

    public void setErrorSum(int errorSum) {
        errorSumView.setText(errorSum + "题");
    }

    /**
     * Also called from setUserScore for negative scores.
     */
    public void hideLevelLayout() {
        levelLayout.setVisibility(View.GONE);
    }

    public void setAreaAndLevel(List<WeekExamScoreDistribution> examScoreDistributions) {
        String areaName = findAreaName(context);
        // The heading embeds the name from findAreaName, which falls back to "全国".
        areaView.setText("在 " + areaName + " 的同年级学生中,你排在");

        //设置学生默认头像,放到相应的Layout中
        headImage = new RoundImageView(context);
        int headSize = DisplayUtil.dip2px(context, 32);
        // A newly built view has no layout params yet, so a 32dp square RelativeLayout params is
        // made. The avatar is added to RelativeLayout bands.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(headSize, headSize);
        }
        headImage.setLayoutParams(params);
        LoaderImage loaderImage = new LoaderImage(context, LoaderImage.userHeadOptions);
        // Loads the current user's head image, addressed by Token.getUserId(), into the new avatar
        // using the user-head options.
        loaderImage.displayImageDefault(headImage, ResBox.getInstance().resourceUserHead(Token.getUserId()));

        // Band 1 is the fallback when the list is null or empty, or when no range matches.
        int queue = 1;

        if (examScoreDistributions != null && !examScoreDistributions.isEmpty()) {
            // Every distribution is checked and the last match wins.
            for (int i = 0; i < examScoreDistributions.size(); i++) {
                WeekExamScoreDistribution distribution = examScoreDistributions.get(i);
                // Ranges are inclusive, with endScore as the low bound and startScore as the high
                // one. With a range of 80 to 100 in band 2 and userScore 85, queue becomes 2.
                if (userScore >= distribution.getEndScore() && userScore <= distribution.getStartScore()) {
                    queue = distribution.getScoreQueue();
                }
            }
        }
        // A queue outside 1 to 5 matches no case, so the avatar is added to no band.
        switch (queue) {
            case 1:
                echelon01Layout.addView(headImage);
                break;
            case 2:
                echelon02Layout.addView(headImage);
                break;
            case 3:
                echelon03Layout.addView(headImage);
                break;
            case 4:
                echelon04Layout.addView(headImage);
                break;
            case 5:
                echelon05Layout.addView(headImage);
                break;
        }

    }

    /**
     * 如果城市不为空，直接显示城市，若城市为空，再判断省份是否为空，不为空显示省，Level级别为1
     * 均为空显示全国
     */
    private String findAreaName(Context activity) {
        List<Area> areas = new ArrayList<>();
        if (areas != null && !areas.isEmpty()) {
            return "全国";
        } else {
            // The asset is read in full and parsed by Gson as a list of maps. Each map's AreaID,
            // AreaName, AreaPID and Levels values are copied into an Area.
            String areaContent = readAssetText(activity, "Area.json");
            Gson gson = new Gson();
            List<Map<String, String>> list = gson.fromJson(areaContent, List.class);
            // If parsing gives null, areas stays empty and every lookup below falls through to
            // "全国".
            if (list != null) {
                areas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, String> item = list.get(i);
                    Area area = new Area();
                    area.setAreaID(item.get("AreaID"));
                    area.setAreaName(item.get("AreaName"));
                    area.setAreaPID(item.get("AreaPID"));
                    area.setLevels(item.get("Levels"));
                    areas.add(area);
                }
            }
        }
        String cityId = AppUserConstant.getUser().getSchoolInfo().getCity();
        // Once a city id is set, the province is never consulted: a city with no matching AreaID
        // returns "全国" directly.
        if (!Util.isEmpty(cityId)) {
            for (int i = 0; i < areas.size(); i++) {
                if (cityId.equals(areas.get(i).getAreaID())) {
                    return areas.get(i).getAreaName();
                }
            }
            return "全国";
        }
        String provinceId = AppUserConstant.getUser().getSchoolInfo().getProvience();
        if (!Util.isEmpty(provinceId)) {
            for (int i = 0; i < areas.size(); i++) {
                // The province lookup compares against AreaPID, not AreaID, and returns the first
                // entry whose Levels is "1".
                if (provinceId.equals(areas.get(i).getAreaPID()) && "1".equals(areas.get(i).getLevels())) {
                    return areas.get(i).getAreaName();
                }
            }
            return "全国";
        }
        return "全国";
    }

    /**
     * Joins the asset's lines as UTF-8 without line breaks, which JSON tolerates. On an
     * IOException the trace is printed and whatever was read so far is returned.
     */
    private String readAssetText(Context activity, String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager asset = activity.getAssets();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(asset.open(fileName), "UTF-8"));
            String content;
            while ((content = reader.readLine()) != null) {
                builder.append(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public void setTeacherRemark(String remarkText) {
        // Empty text hides the remark. Otherwise the view is shown again and the suffix is
        // appended.
        if (Util.isEmpty(remarkText)) {
            teacherRemarkView.setVisibility(GONE);
            return;
        }
        teacherRemarkView.setVisibility(VISIBLE);
        teacherRemarkView.setText(remarkText + "老师评语");
    }

    /**
     * Picks questions whose correctResult is "0". Unlike the correct and error lists, these keep
     * their input order unsorted.
     */
    public void setNotCheckQuestionList(List<BaseTopic> list) {
        if (!Util.isEmpty(list)) {
            noCheckLayout.setVisibility(VISIBLE);
            List<BaseTopic> noCheckList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BaseTopic question = list.get(i);
                if ("0".equals(question.getCorrectResult())) {
                    noCheckList.add(question);
                }
            }
            if (Util.isEmpty(noCheckList)) {
                noCheckLayout.setVisibility(GONE);
            } else {
                answerAdapter.setData(noCheckList);
                noCheckLayout.setVisibility(VISIBLE);
            }
        } else {
            noCheckLayout.setVisibility(GONE);
        }
    }

    /**
     * Sets divider visibility from the three sections. All shown gives both dividers, and exactly
     * one shown gives neither. With two shown, one divider appears, and it is the second only when
     * the correct section is the hidden one. With none shown, no branch matches and both dividers
     * keep their previous state.
     */
    private void updateDividers() {
        if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        } else if ((correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() != VISIBLE)
                || (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() != VISIBLE)
                || (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() == VISIBLE)) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() != VISIBLE) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(VISIBLE);
        } else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        }
    }

    public void setAnswerPictures(int answerCount, String[] pictures) {
        // The picture section shows only for a non-empty array. The adapter receives both the raw
        // array and a list copy of it.
        if (pictures != null && pictures.length > 0) {
            List<String> picturesList = new ArrayList<>();
            for (int i = 0; i < pictures.length; i++) {
                picturesList.add(pictures[i]);
            }
            pictureAdapter.setImageUrls(pictures);
            pictureAdapter.setData(picturesList);
            pictureLayout.setVisibility(VISIBLE);
        } else {
            pictureLayout.setVisibility(GONE);
        }
    }

    /**
     * The same listener serves all three question grids.
     */
    public void setOnResultItemClickListener(HomeWorkReportView.OnResultItemClickListener listener) {
        correctAdapter.setItemClickListener(listener);
        errorAdapter.setItemClickListener(listener);
        answerAdapter.setItemClickListener(listener);
    }

    public void setAudioData(List<Speech> speeches) {
        // A new SpeechNewPlayAdapter is made for each non-empty list, and a null or empty list
        // hides the remark section.
        if (speeches != null && speeches.size() > 0) {
            remarkLayout.setVisibility(VISIBLE);
            speechAdapter = new SpeechNewPlayAdapter(getContext(), speeches);
            remarkVoiceGridView.setAdapter(speechAdapter);
        } else {
            remarkLayout.setVisibility(GONE);
        }
    }

    public void setErrorQuestionList(List<BaseTopic> list) {
        if (!Util.isEmpty(list)) {
            List<BaseTopic> errorList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BaseTopic question = list.get(i);
                // Codes "1" and "2" both count as errors. The list is then sorted with
                // Collections.sort, which relies on BaseTopic's natural order.
                if ("1".equals(question.getCorrectResult()) || "2".equals(question.getCorrectResult())) {
                    errorList.add(question);
                }
            }
            if (Util.isEmpty(errorList)) {
                errorLayout.setVisibility(GONE);
            } else {
                Collections.sort(errorList);
                errorAdapter.setData(errorList);
                errorLayout.setVisibility(VISIBLE);
            }

        } else {
            errorLayout.setVisibility(GONE);
        }
    }

    public void setCorrectQuestionList(List<BaseTopic> list) {
        if (!Util.isEmpty(list)) {
            correctLayout.setVisibility(VISIBLE);
            List<BaseTopic> correctList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BaseTopic question = list.get(i);
                // Only code "3" counts as correct. The section is shown first, then hidden again
                // if nothing matches.
                if ("3".equals(question.getCorrectResult())) {
                    correctList.add(question);
                }
            }

            if (Util.isEmpty(correctList)) {
                correctLayout.setVisibility(GONE);
            } else {
                Collections.sort(correctList);
                correctAdapter.setData(correctList);
                correctLayout.setVisibility(VISIBLE);
            }
        } else {
            correctLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each control maps to a different listener method, and only the analysis image passes the
        // clicked view.
        switch (v.getId()) {
            case R.id.btn_solve:
                if (btnAnalysisListener != null) {
                    btnAnalysisListener.onExtraClick();
                }
                break;
            case R.id.iv_look_analysis:
                if (btnAnalysisListener != null) {
                    btnAnalysisListener.onbuttonClick(v);
                }
                break;
            case R.id.iv_look_explain:
                if (btnAnalysisListener != null) {
                    btnAnalysisListener.onExplainClick();
                }
                break;
        }
    }

    public void setBtnAnalysisClickListener(HomeWorkReportView.OnBtnAnalysisClickListener listener) {
        // Replaces any listener set directly on the public field.
        this.btnAnalysisListener = listener;
    }
}
