/*
 * Builds the weekly-test result screen as a RelativeLayout that inflates one layout, binds its
 * child views once, and then exposes setters that the host calls with result data. Questions
 * passed to setItemData are split by their correct-result code into correct, error and unchecked
 * grids, and the separator lines are then shown according to which groups stay visible. The score
 * stored by setUserScore is later compared with score bands in setAreaAndLevel, which places the
 * user's avatar into one of five tier rows. The region caption comes from an asset JSON file
 * matched against the logged-in user's school. Clicks on the solve button and the two image
 * buttons are forwarded to a listener set from outside.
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
import com.fennorix.psdapp.student.homework.adapter.QuestionAnswerAdapter;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;
import com.fennorix.psdapp.student.weektest.adapter.LoseScorePointAdapter;
import com.fennorix.psdapp.student.weektest.databasebean.Area;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 周测结果V层
 */

public class WeekTestReprotView extends RelativeLayout implements View.OnClickListener {

    /**
     * Context kept from construction and reused for adapters, asset reading, image loading and
     * pixel conversion in the setters.
     */
    private Context context;

    private SXTextView scoreText;
    private TextView answerCountTimeText;
    private TextView answerFinishTimeText;
    private TextView correctSumText;
    private TextView errorSumText;

    private TextView areaText;
    private ListViewforScrollView knowledgePointList;
    private LinearLayout loseScoreLayout;
    private RoundImageView userHeadImage;

    private LinearLayout correctLayout;
    private NewTagsGridView correctGridView;
    private QuestionAnswerAdapter correctAdapter;
    private LinearLayout errorLayout;
    private NewTagsGridView errorGridView;
    private QuestionAnswerAdapter errorAdapter;
    private NewTagsGridView noCheckGridView;
    private QuestionAnswerAdapter noCheckAdapter;
    /**
     * Five tier rows, one per score queue value 1 to 5; setAreaAndLevel adds the avatar into the
     * row matching the user's band.
     */
    private RelativeLayout echelon1Layout;
    private RelativeLayout echelon2Layout;
    private RelativeLayout echelon3Layout;
    private RelativeLayout echelon4Layout;
    private RelativeLayout echelon5Layout;

    private Button solveButton;
    private ImageView analysisImage;
    private ImageView explainImage;
    private View line1View;
    private View line2View;

    private TextView teacherRemarkView;

    private ImageUrlGridAdapter pictureAdapter;
    private NewTagsGridView pictureGridView;
    private NoScrollGridView remarkVoiceGridView;
    private SpeechNewPlayAdapter speechAdapter;
    private LinearLayout remarkLayout;
    private LinearLayout pictureLayout;
    private LinearLayout noCheckLayout;

    private ConstraintLayout levelLayout;

    /**
     * Each constructor delegates to init, so the view works the same whether it is created in code
     * or inflated from XML.
     */
    public WeekTestReprotView(Context context) {
        super(context);
        init(context);
    }

    public WeekTestReprotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekTestReprotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Stores the context before inflating, and binds only after inflate attaches the children to
     * this view, because findViewById can only find views that are already inflated.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_weektest_new_result, this);
        bindViews();
    }

    /**
     * Creates the three question adapters and the picture adapter here, so every later setter can
     * call setData on them without a null check; the lose-score and speech adapters are instead
     * created in their own setters.
     */
    private void bindViews() {

        scoreText = (SXTextView) findViewById(R.id.tv_score);
        answerCountTimeText = (TextView) findViewById(R.id.tv_answer_count_time);
        answerFinishTimeText = (TextView) findViewById(R.id.tv_answer_finish_time);
        correctSumText = (TextView) findViewById(R.id.tv_currect_sum);
        errorSumText = (TextView) findViewById(R.id.tv_error_sum);
        areaText = (TextView) findViewById(R.id.tv_area);

        knowledgePointList = (ListViewforScrollView) findViewById(R.id.lv_knowledge_point);

        loseScoreLayout = (LinearLayout) findViewById(R.id.ll_lose_score);

        correctLayout = (LinearLayout) findViewById(R.id.ll_correct);
        correctGridView = (NewTagsGridView) findViewById(R.id.gv_correct);
        correctAdapter = new QuestionAnswerAdapter(getContext());
        correctGridView.setAdapter(correctAdapter);

        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorGridView = (NewTagsGridView) findViewById(R.id.gv_error);
        errorAdapter = new QuestionAnswerAdapter(getContext());
        errorGridView.setAdapter(errorAdapter);

        solveButton = (Button)findViewById(R.id.btn_solve);
        solveButton.setOnClickListener(this);

        noCheckLayout = (LinearLayout) findViewById(R.id.ll_no_check);
        noCheckGridView = (NewTagsGridView) findViewById(R.id.gv_no_check);
        noCheckAdapter = new QuestionAnswerAdapter(getContext());
        noCheckGridView.setAdapter(noCheckAdapter);

        pictureLayout = (LinearLayout) findViewById(R.id.ll_answer_picture);
        pictureGridView = (NewTagsGridView) findViewById(R.id.gv_answer_picture);
        pictureAdapter = new ImageUrlGridAdapter(getContext());
        pictureGridView.setAdapter(pictureAdapter);

        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkVoiceGridView = (NoScrollGridView) findViewById(R.id.gd_remark_voice);

        analysisImage = (ImageView) findViewById(R.id.iv_look_analysis);
        analysisImage.setOnClickListener(this);
        explainImage = (ImageView) findViewById(R.id.iv_look_explain);
        explainImage.setOnClickListener(this);
        line1View = findViewById(R.id.v_line_01);
        line2View = findViewById(R.id.v_line_02);

        echelon1Layout = (RelativeLayout) findViewById(R.id.rl_echelon_01);
        echelon2Layout = (RelativeLayout) findViewById(R.id.rl_echelon_02);
        echelon3Layout = (RelativeLayout) findViewById(R.id.rl_echelon_03);
        echelon4Layout = (RelativeLayout) findViewById(R.id.rl_echelon_04);
        echelon5Layout = (RelativeLayout) findViewById(R.id.rl_echelon_05);

        this.teacherRemarkView = (TextView) findViewById(R.id.tv_teacher_remark);
        this.levelLayout = (ConstraintLayout) findViewById(R.id.cl_level);
    }

    /**
     * Runs the three filters over the same list and only then updates the separators, because
     * updateLineVisibility reads the visibility that those filters just set.
     */
    public void setItemData(List<Question> questionList) {
        setCorrectQuestionList(questionList);
        setErrorQuestionList(questionList);
        setNotCheckQuestionList(questionList);
        updateLineVisibility();
    }

    /**
     * An empty or null list hides the whole lose-score section; otherwise a new adapter is made
     * and filled on each call.
     */
    public void setLoseScorePointList(List<LoseScorePoint> loseScorePointList) {
        if (Util.isEmpty(loseScorePointList)) {
            loseScoreLayout.setVisibility(GONE);
        } else {
            loseScoreAdapter = new LoseScorePointAdapter(context);
            knowledgePointList.setAdapter(loseScoreAdapter);
            loseScoreAdapter.setData(loseScorePointList);
        }
    }

    private LoseScorePointAdapter loseScoreAdapter;

    /**
     * Defaults to 0 until setUserScore runs; setAreaAndLevel reads it, so the score must be set
     * before the level is placed.
     */
    private int userScore;

    public void setUserScore(int score){
        this.userScore = score;
        scoreText.setText(score+"");
    }
    /**
     * 设置作业花时时间
     */
    public void setAnswerCountTime(long time) {
        // Treats the value as a duration in milliseconds and formats it in GMT so that no local
        // offset is added; for example 3725000 ms gives "01:02:05". Because HH counts 0 to 23, a
        // duration of 25 hours (90000000 ms) shows as "01:00:00".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date();
        date.setTime(time);
        answerCountTimeText.setText("用时:" + formatter.format(date));
    }

    /**
     * 设置作业完成时间
     */
    public void setAnswerFinishTime(String finishTime) {
        // A null or empty finish time is shown as "0" followed by the suffix, not as a blank.
        if (Util.isEmpty(finishTime)) {
            finishTime = "0";
        }
        answerFinishTimeText.setText(finishTime + "完成");
    }

    /**
     * 设置正确题数
     */
    public void setCurrectSum(int count) {
        correctSumText.setText(count + "题");
    }

    /**
     * 设置错误题数
     */
    public void setErrorSum(int count) {
        errorSumText.setText(count + "题");
    }

    public void hideLevelLayout() {
        this.levelLayout.setVisibility(GONE);
    }
    /**
     * 设置同学区域
     */
    public void setAreaAndLevel(List<WeekExamScoreDistribution> scoreDistributionList) {
        String area = resolveAreaName(context);
        areaText.setText("在 " + area + " 的同年级学生中,你排在");

        userHeadImage = new RoundImageView(context);
        // The avatar is a square 32 dp on each side; a fresh RoundImageView has no layout params
        // yet, so new ones of that size are created.
        int imageWidth = DisplayUtil.dip2px(context, 32.0F);
        RelativeLayout.LayoutParams relRaram = (RelativeLayout.LayoutParams) this.userHeadImage.getLayoutParams();
        if (relRaram == null) {
            relRaram = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        }
        this.userHeadImage.setLayoutParams(relRaram);
        LoaderImage loader = new LoaderImage(context, LoaderImage.userHeadOptions);
        loader.displayImageDefault(this.userHeadImage, ResBox.getInstance().resourceUserHead(Token.getUserId()));


        // Defaults to tier 1 when the list is null or empty, or when no band contains the score.
        int debth = 1;
        if(scoreDistributionList != null && !scoreDistributionList.isEmpty()){
            for (int i = 0; i < scoreDistributionList.size(); i++) {
                WeekExamScoreDistribution scoreDistribution = scoreDistributionList.get(i);
                // A band matches when endScore <= userScore <= startScore, so startScore is the
                // band's upper bound. Every band is checked and the last match wins; for example a
                // score of 85 against bands 100–90 (queue 1) and 89–80 (queue 2) gives tier 2.
                if(userScore >= scoreDistribution.getEndScore() &&  userScore <= scoreDistribution.getStartScore()){
                    debth = scoreDistribution.getScoreQueue();
                }
            }
        }
        // A queue value outside 1 to 5 matches no case, so the avatar is not added to any row.
        switch (debth) {
            case 1:
                echelon1Layout.addView(userHeadImage);
                break;
            case 2:
                echelon2Layout.addView(userHeadImage);
                break;
            case 3:
                echelon3Layout.addView(userHeadImage);
                break;
            case 4:
                echelon4Layout.addView(userHeadImage);
                break;
            case 5:
                echelon5Layout.addView(userHeadImage);
                break;
        }
    }

    /**
     * 根据学校所在城市或省份从 Area.json 中查找区域名称
     */
    private String resolveAreaName(Context context) {
        // Fixed fallback label returned whenever no matching area is found.
        String unhandledAreaName = "全国";
        List<Area> areaList = new ArrayList<>();
        if (areaList != null && !areaList.isEmpty()) {
            return unhandledAreaName;
        }
        // The whole asset is read into one string and parsed as a raw List, so each element comes
        // back as a Map whose keys are copied field by field into an Area.
        String jsonString = readAssetFile(context, "Area.json");
        Gson gson = new Gson();
        List list = gson.fromJson(jsonString, List.class);
        // If parsing gives null, areaList stays empty, the loops below find nothing, and the
        // fallback label is returned.
        if (list != null) {
            areaList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> areaMap = (Map<String, String>) list.get(i);
                Area area = new Area();
                area.setAreaID(areaMap.get("AreaID"));
                area.setAreaName(areaMap.get("AreaName"));
                area.setAreaPID(areaMap.get("AreaPID"));
                area.setLevels(areaMap.get("Levels"));
                areaList.add(area);
            }
        }

        // When the school's city is set, the area is found by exact AreaID match, and the province
        // is never consulted.
        String schoolCountyId = AppUserConstant.getUser().getSchoolInfo().getCity();
        if (!Util.isEmpty(schoolCountyId)) {
            for (int i = 0; i < areaList.size(); i++) {
                if (schoolCountyId.equals(areaList.get(i).getAreaID())) {
                    return areaList.get(i).getAreaName();
                }
            }
        } else {
            // Without a city, the province is matched against AreaPID, and only entries whose
            // Levels is "1" are accepted; the first such entry in file order wins.
            String schoolCity = AppUserConstant.getUser().getSchoolInfo().getProvience();
            if (!Util.isEmpty(schoolCity)) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (schoolCity.equals(areaList.get(i).getAreaPID()) && "1".equals(areaList.get(i).getLevels())) {
                        return areaList.get(i).getAreaName();
                    }
                }
            }
        }
        return unhandledAreaName;
    }

    /**
     * Joins the asset's lines with no separator between them, which is enough for JSON because
     * line breaks carry no meaning there. On an IOException the trace is printed and whatever was
     * read so far is returned, possibly an empty string.
     */
    private String readAssetFile(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        AssetManager manager = context.getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(manager.open(fileName),
                    "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The remark is shown with a fixed suffix; a null or empty remark hides the view entirely.
     */
    public void setTeacherRemark(String teacherRemark) {
        if (Util.isEmpty(teacherRemark)) {
            teacherRemarkView.setVisibility(GONE);
        } else {
            teacherRemarkView.setVisibility(VISIBLE);
            teacherRemarkView.setText(teacherRemark + "老师评语");
        }
    }

    /**
     * Collects questions whose correct-result is "0". The group is hidden when the input is empty
     * or when nothing matches, so a visible group always has at least one item.
     */
    public void setNotCheckQuestionList(List<Question> questionList) {
        if (!Util.isEmpty(questionList)) {
            noCheckLayout.setVisibility(VISIBLE);
            List<Question> resultQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                Question question = questionList.get(i);
                if ("0".equals(question.getCorrectResult())) {
                    resultQuestionList.add(question);
                }
            }
            if (Util.isEmpty(resultQuestionList)) {
                noCheckLayout.setVisibility(GONE);
            } else {
                noCheckAdapter.setData(resultQuestionList);
                noCheckLayout.setVisibility(VISIBLE);
            }
        } else {
            noCheckLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置错误题目列表
     */
    public void setErrorQuestionList(List<Question> questionList) {
        if (!Util.isEmpty(questionList)) {
            List<Question> resultQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                Question question = questionList.get(i);
                if ("1".equals(question.getCorrectResult()) || "2".equals(question.getCorrectResult())) {
                    resultQuestionList.add(question);
                }
            }
            if (Util.isEmpty(resultQuestionList)) {
                errorLayout.setVisibility(GONE);
            } else {
                errorAdapter.setData(resultQuestionList);
                errorLayout.setVisibility(VISIBLE);
            }
        } else {
            errorLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置正确题目列表
     */
    public void setCorrectQuestionList(List<Question> questionList) {
        if (!Util.isEmpty(questionList)) {
            correctLayout.setVisibility(VISIBLE);
            List<Question> resultQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                Question question = questionList.get(i);
                if ("3".equals(question.getCorrectResult())) {
                    resultQuestionList.add(question);
                }
            }
            if (Util.isEmpty(resultQuestionList)) {
                correctLayout.setVisibility(GONE);
            } else {
                correctAdapter.setData(resultQuestionList);
                correctLayout.setVisibility(VISIBLE);
            }
        } else {
            correctLayout.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_solve:
                if (analysisClickListener != null) {
                    analysisClickListener.onExtraClick();
                }
                break;
            case R.id.iv_look_analysis:
                if (analysisClickListener != null) {
                    analysisClickListener.onbuttonClick(v);
                }
                break;
            case R.id.iv_look_explain:
                if (analysisClickListener != null) {
                    analysisClickListener.onExplainClick();
                }
                break;
        }
    }

    /**
     * The array is copied into a list and given to the adapter in both forms; a null or empty
     * array hides the picture section.
     */
    public void setPictureUrls(int drawableId, String[] imageUrls) {
        if (imageUrls != null && imageUrls.length > 0) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                urls.add(imageUrls[i]);
            }
            pictureAdapter.setImageUrls(imageUrls);
            pictureAdapter.setData(urls);
            pictureLayout.setVisibility(VISIBLE);
        } else {
            pictureLayout.setVisibility(GONE);
        }

    }


    /**
     * One listener is shared by all three question grids; the adapters exist from construction, so
     * this can be called at any time after the view is built.
     */
    public void setOnResultItemClickListener(HomeWorkReportView.OnResultItemClickListener resultItemClickListener){
        correctAdapter.setItemClickListener(resultItemClickListener);
        errorAdapter.setItemClickListener(resultItemClickListener);
        noCheckAdapter.setItemClickListener(resultItemClickListener);
    }

    /**
     * A non-empty voice list gets a new SpeechNewPlayAdapter on each call; a null or empty list
     * hides the remark section.
     */
    public void setAudioData(List<Speech> voiceList){
        if (voiceList!=null && voiceList.size()>0){
            remarkLayout.setVisibility(VISIBLE);
            speechAdapter = new SpeechNewPlayAdapter(getContext(),voiceList);
            remarkVoiceGridView.setAdapter(speechAdapter);
        }else {
            remarkLayout.setVisibility(GONE);
        }
    }

    /**
     * 根据三个题目分组的可见性显示分隔线
     */
    private void updateLineVisibility() {

        if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility()==VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line1View.setVisibility(VISIBLE);
            line2View.setVisibility(VISIBLE);
        } else if ((correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility()!= VISIBLE && noCheckLayout.getVisibility() != VISIBLE)
                ||(correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() != VISIBLE)
                ||(correctLayout.getVisibility() != VISIBLE&& errorLayout.getVisibility() != VISIBLE  && noCheckLayout.getVisibility() == VISIBLE)) {
            line1View.setVisibility(GONE);
            line2View.setVisibility(GONE);
        } else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() == VISIBLE&& noCheckLayout.getVisibility() != VISIBLE) {
            line1View.setVisibility(VISIBLE);
            line2View.setVisibility(GONE);
        }else if (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line1View.setVisibility(GONE);
            line2View.setVisibility(VISIBLE);
        }else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line1View.setVisibility(VISIBLE);
            line2View.setVisibility(GONE);
        }
    }


    //查看解析点击回调
    public HomeWorkReportView.OnBtnAnalysisClickListener analysisClickListener;

    public void setBtnAnalysisClickListener(HomeWorkReportView.OnBtnAnalysisClickListener onBtnAnalysisClickListener) {
        analysisClickListener = onBtnAnalysisClickListener;
    }
}
