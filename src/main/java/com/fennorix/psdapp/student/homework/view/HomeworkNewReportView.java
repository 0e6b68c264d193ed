/*
 * Renders a homework result screen from the view_homework_new_result layout. It shows the title
 * and finish time, counts with bar progress for correct, wrong and unchecked answers, a round
 * correct-rate gauge with a comment chosen by score, one question grid per category, answer
 * pictures, voice comments and reward counters. setItemData takes one question list and drives
 * most of it: it computes the rate, splits the questions into three grids by their correctResult
 * code, and then sets the dividers from whichever grids ended up visible. Button taps go to one
 * analysis listener, and item taps in all three grids go to one result-item listener. The
 * remaining setters each touch their own views.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.student.homework.HomeworkComment;
import com.fennorix.psdapp.student.homework.SpeechNewPlayAdapter;
import com.fennorix.psdapp.student.homework.adapter.ImageUrlGridAdapter;
import com.fennorix.psdapp.student.homework.adapter.QuestionAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业结果响应类
 * 更新展示结果样式
 */
public class HomeworkNewReportView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView tvName;
    private TextView tvTime;

    private TextView tvCorrectNumber;
    private LineProgressBar correctProgress;
    private TextView tvErrorNumber;
    private LineProgressBar errorProgress;
    private TextView tvNotCheckNumber;
    private LineProgressBar noCheckProgress;

    private RoundProgressView correctProbView;
    private ImageView zzButton;        //帮助按钮

    private TextView tvTeacherRemark;  //老师评语

    private TextView tvRemark;        //作业评语

    private NoScrollGridView voiceGridView; //展示作业语音评语

    private SpeechNewPlayAdapter speechAdapter;   //作业语音播放结果回放

    private NewTagsGridView correctGridView;      // 分类展示结果
    private NewTagsGridView errorGridView;
    private NewTagsGridView noCheckGridView;

    private Button solveButton;             //解析

    private NewTagsGridView answerPictureGridView;      //答案集合
    private QuestionAnswerAdapter correctAdapter;   //作业结果列表;
    private QuestionAnswerAdapter errorAdapter;
    private QuestionAnswerAdapter noCheckAdapter;
    private ImageUrlGridAdapter imageAdapter;

    private Button pkButton;

    /**
     * The field is public and can also be set through setBtnAnalysisClickListener; onClick checks
     * it for null before every dispatch.
     */
    public HomeWorkReportView.OnBtnAnalysisClickListener analysisClickListener;

    private ImageView ivLookAnalysis;        //查看解析按钮
    private ImageView ivLookExplain;         //查看讲解按钮
    private TextView tvAddIntegral;          // 加减分数
    private TextView tvAddXuemi;             // 加减学米

    // 分隔线
    private View line01, line02;

    private LinearLayout correctLayout, errorLayout, noCheckLayout;

    // 学米
    private ImageView ivXuemi;
    // 学米数量
    private TextView tvXuemi;

    private RelativeLayout xuemiIntegralLayout;
    // 积分
    private TextView tvIntegral;
    // 答案图片列表
    private LinearLayout answerPictureLayout,remarkLayout;

    /**
     * All three constructors go through initData, so the layout is inflated and every field is
     * bound whichever one is used.
     */
    public HomeworkNewReportView(Context context) {
        super(context);
        initData(context);
    }

    public HomeworkNewReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public HomeworkNewReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initData(context);
    }

    /**
     * 加载布局并初始化
     */

    private void initData(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's views as children, which lets
        // initViews find them with findViewById on this view.
        View.inflate(context, R.layout.view_homework_new_result, this);
        initViews();
    }


    /**
     *
     *      * 基础初始化
     *
     */
    private void initViews() {
        tvName = (TextView) findViewById(R.id.tv_homework_title);
        tvTime = (TextView) findViewById(R.id.tv_homework_finish_time);

        tvCorrectNumber = (TextView) findViewById(R.id.tv_answer_correct_number);
        correctProgress = (LineProgressBar) findViewById(R.id.lpb_answer_correct_progress);
        // Each bar gets its style right after lookup, before any progress is set on it.
        correctProgress.setStyle(LineProgressBar.PROGRESS_STYLE_CORRECT);
        tvErrorNumber = (TextView) findViewById(R.id.tv_answer_error_number);
        errorProgress = (LineProgressBar) findViewById(R.id.lpb_answer_error_progress);
        errorProgress.setStyle(LineProgressBar.PROGRESS_STYLE_ERROR);
        tvNotCheckNumber = (TextView) findViewById(R.id.tv_answer_not_check_number);
        noCheckProgress = (LineProgressBar) findViewById(R.id.lpb_answer_not_check_progress);
        noCheckProgress.setStyle(LineProgressBar.PROGRESS_STYLE_NO_CHECK);

        correctProbView = (RoundProgressView) findViewById(R.id.rpv_correct_prob);
        zzButton = (ImageView) findViewById(R.id.iv_zz);
        // This button and the others registered below all route to this view's onClick.
        zzButton.setOnClickListener(this);

        remarkLayout = (LinearLayout)findViewById(R.id.ll_remark);
        tvTeacherRemark = (TextView) findViewById(R.id.tv_teacher_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        voiceGridView = (NoScrollGridView) findViewById(R.id.gd_remark_voice);
        //作业结果部分
        //正确显示
        correctLayout = (LinearLayout) findViewById(R.id.ll_correct);
        correctGridView = (NewTagsGridView) findViewById(R.id.gv_correct);
        // The three grids share one adapter type, and each adapter gets only its own category of
        // questions from setItemData.
        correctAdapter = new QuestionAnswerAdapter(getContext());
        correctGridView.setAdapter(correctAdapter);
        //错误显示
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorGridView = (NewTagsGridView) findViewById(R.id.gv_error);
        errorAdapter = new QuestionAnswerAdapter(getContext());
        errorGridView.setAdapter(errorAdapter);

        solveButton = (Button) findViewById(R.id.btn_solve);
        solveButton.setOnClickListener(this);

        noCheckLayout = (LinearLayout) findViewById(R.id.ll_no_check);
        noCheckGridView = (NewTagsGridView) findViewById(R.id.gv_no_check);
        noCheckAdapter = new QuestionAnswerAdapter(getContext());
        noCheckGridView.setAdapter(noCheckAdapter);

        answerPictureLayout = (LinearLayout) findViewById(R.id.ll_answer_picture);
        answerPictureGridView = (NewTagsGridView) findViewById(R.id.gv_answer_picture);
        // The picture adapter stays empty until setAnswerPictures fills it.
        imageAdapter = new ImageUrlGridAdapter(getContext());
        answerPictureGridView.setAdapter(imageAdapter);

        pkButton = (Button) findViewById(R.id.btn_pk);
        pkButton.setOnClickListener(this);

        ivLookAnalysis = (ImageView) findViewById(R.id.iv_look_analysis);
        ivLookAnalysis.setOnClickListener(this);
        ivLookExplain = (ImageView) findViewById(R.id.iv_look_explain);
        ivLookExplain.setOnClickListener(this);
        tvAddIntegral = (TextView) findViewById(R.id.tv_add_integral);
        tvAddXuemi = (TextView) findViewById(R.id.tv_add_xuemi);

        line01 = findViewById(R.id.v_line_01);
        line02 = findViewById(R.id.v_line_02);

        ivXuemi = (ImageView) findViewById(R.id.iv_xuemi);
        tvXuemi = (TextView) findViewById(R.id.tv_xuemi);
        xuemiIntegralLayout = (RelativeLayout) findViewById(R.id.rl_xuemi_jifen);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Each case only forwards the tap, so with no listener set the taps do nothing.
        switch (v.getId()) {
            case R.id.iv_zz:                 //帮助按钮弹框
                if (analysisClickListener != null) {
                    analysisClickListener.onDialogClick();
                }
                break;
            case R.id.btn_solve:             //独立完成解析按钮
                if (analysisClickListener != null) {
                    analysisClickListener.onExtraClick();
                }
                break;
            case R.id.btn_pk:              //PK按钮
                if (analysisClickListener != null) {
                    analysisClickListener.onPkClick();
                }
                break;
            case R.id.iv_look_analysis:     //查看解析按钮
                if (analysisClickListener != null) {
                    // Of all the callbacks, only this one receives the clicked view.
                    analysisClickListener.onbuttonClick(v);
                }
                break;
            case R.id.iv_look_explain:       //查看讲解按钮
                if (analysisClickListener != null) {
                    analysisClickListener.onExplainClick();
                }
                break;

        }
    }

    /**
     * 设置作业结果数据
     */
    public void setItemData(List<com.fennorix.psdapp.student.homework.bean.Question> questionList) {
        // The order matters: updateDividers reads the visibility that the three list setters have
        // just decided, so it must run after them.
        setCorrectProd(questionList);  //正确率设置
        setCorrectQuestionList(questionList); // 设置正确的结果集
        setErrorQuestionList(questionList); // 设置错误的结果集
        setNotCheckQuestionList(questionList); // 设置未判断的结果集
        updateDividers(); // 动态更新分隔线
    }

    // 动态更新分隔线
    private void updateDividers() {
        // When all three grids are visible, both lines show. When exactly one is visible, neither
        // line shows. When two are visible, one line shows: line01 if the correct grid is one of
        // the two, otherwise line02. When no grid is visible, no branch matches and both lines
        // keep their previous visibility.
        if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line01.setVisibility(VISIBLE);
            line02.setVisibility(VISIBLE);
        } else if ((correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() != VISIBLE) ||
                (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() != VISIBLE) ||
                (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() == VISIBLE)) {
            line01.setVisibility(GONE);
            line02.setVisibility(GONE);
        } else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() != VISIBLE) {
            line01.setVisibility(VISIBLE);
            line02.setVisibility(GONE);
        } else if (correctLayout.getVisibility() != VISIBLE && errorLayout.getVisibility() == VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line01.setVisibility(GONE);
            line02.setVisibility(VISIBLE);
        } else if (correctLayout.getVisibility() == VISIBLE && errorLayout.getVisibility() != VISIBLE && noCheckLayout.getVisibility() == VISIBLE) {
            line01.setVisibility(VISIBLE);
            line02.setVisibility(GONE);
        }
    }

    /**
     * 正确题目结果集合
     */
    public void setCorrectQuestionList(List<com.fennorix.psdapp.student.homework.bean.Question> questionList) {
        // Only questions whose code is "3" are kept; for example, codes 3, 1, 3, 0 give a grid of
        // two. When the input is empty or nothing matches, the layout is hidden and the adapter
        // keeps whatever it held before.
        if (!Util.isEmpty(questionList)) {
            correctLayout.setVisibility(VISIBLE);
            List<com.fennorix.psdapp.student.homework.bean.Question> newQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                com.fennorix.psdapp.student.homework.bean.Question question = questionList.get(i);
                String correctResult = question.getCorrectResult();
                if ("3".equals(correctResult)) {
                    newQuestionList.add(question);
                }
            }
            if (Util.isEmpty(newQuestionList)) {
                correctLayout.setVisibility(GONE);
            } else {
                correctAdapter.setData(newQuestionList);
                correctLayout.setVisibility(VISIBLE);
            }
        } else {
            correctLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置老师点评
     *tvTeacherRemark 老师点评
     */

    public void setTeacherRemark(String remark){
            // A non-empty remark is shown with a fixed suffix appended after it, and an empty one
            // hides the view.
            if(Util.isEmpty(remark)){
                tvTeacherRemark.setVisibility(GONE);
            }else{
                tvTeacherRemark.setVisibility(VISIBLE);
                tvTeacherRemark.setText(remark + "老师评语");
            }
    }

    /**
     * 错误结果集合
     */
    public void setErrorQuestionList(List<com.fennorix.psdapp.student.homework.bean.Question> questionList) {
        if (!Util.isEmpty(questionList)) {
            List<com.fennorix.psdapp.student.homework.bean.Question> newQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                com.fennorix.psdapp.student.homework.bean.Question question = questionList.get(i);
                String correctResult = question.getCorrectResult();
                // Codes "1" and "2" both go to this grid; "2" also counts as half right in
                // setCorrectProd.
                if ("1".equals(correctResult) || "2".equals(correctResult)) {
                    newQuestionList.add(question);
                }
            }
            if (Util.isEmpty(newQuestionList)) {
                errorLayout.setVisibility(GONE);
            } else {
                errorAdapter.setData(newQuestionList);
                errorLayout.setVisibility(VISIBLE);
            }
        } else {
            errorLayout.setVisibility(GONE);
        }
    }

    /**
     * 未判断结果集合
     */
    public void setNotCheckQuestionList(List<com.fennorix.psdapp.student.homework.bean.Question> questionList) {
        // Only code "0" lands here, the same code that setCorrectProd leaves out of the judged
        // count.
        if (!Util.isEmpty(questionList)) {
            noCheckLayout.setVisibility(VISIBLE);
            List<com.fennorix.psdapp.student.homework.bean.Question> newQuestionList = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                com.fennorix.psdapp.student.homework.bean.Question question = questionList.get(i);
                String correctResult = question.getCorrectResult();
                if ("0".equals(correctResult)) {
                    newQuestionList.add(question);
                }
            }
            if (Util.isEmpty(newQuestionList)) {
                noCheckLayout.setVisibility(GONE);
            } else {
                noCheckAdapter.setData(newQuestionList);
                noCheckLayout.setVisibility(VISIBLE);
            }
        } else {
            noCheckLayout.setVisibility(GONE);
        }
    }

    // 正确率
    private void setCorrectProd(List<com.fennorix.psdapp.student.homework.bean.Question> questionList) {
        // The rate is rightCount over count as a percentage. For example, codes 3, 2, 1, 0 give
        // count 3 and rightCount 1.5, so the rate is 50.0.
        if (!Util.isEmpty(questionList)) {
            float rightCount = 0;   //对的个数，半对计0.5
            float count = 0;       //已判断的题目数（排除未判断）
            for (int i = 0; i < questionList.size(); i++) {
                com.fennorix.psdapp.student.homework.bean.Question question = questionList.get(i);
                String correctResult = question.getCorrectResult();
                // Questions with a null, empty or "0" code are left out of the denominator; any
                // other code counts as judged, even one that adds nothing to rightCount.
                if (correctResult != null && !"".equals(correctResult)) {
                    if (!"0".equals(correctResult)) {
                        count++;
                    }
                }
                if ("3".equals(correctResult)) {
                    rightCount++;
                }
                if ("2".equals(correctResult)) {
                    rightCount = (float) (rightCount + 0.5);
                }

            }
            // The multiply by 1000, round, then divide by 10 keeps one decimal: 2 right out of 3
            // judged gives 666.67, which rounds to 667 and ends as 66.7.
            float prod = Math.round(rightCount / count * 100 * 10) / 10.0f;
            correctProbView.setProgress(prod);
            // tvRemark gets this score-based comment, but setAudioData hides it whenever voice
            // comments are present.
            String remarkText = HomeworkComment.getCommentByScore(prod);
            tvRemark.setText(remarkText);
        }
    }

    // 设置答案图片列表
    public void setAnswerPictures(int type, String pictures[]) {
        // A null or empty array hides the whole picture section.
        if (pictures != null && pictures.length > 0) {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < pictures.length; i++) {
                images.add(pictures[i]);
            }
            // The adapter receives both the raw array and a list copy of the same URLs.
            imageAdapter.setImageUrls(pictures);
            imageAdapter.setData(images);
            answerPictureLayout.setVisibility(VISIBLE);
        } else {
            answerPictureLayout.setVisibility(GONE);
        }
    }

    /**
     * 展示加减的积分
     */
    public void showAddAnimation(int beforeXuemi, int beforeIntegral, int isShowBigXuemi, int isShowScore) {
        // The add labels get their text before the animation begins; beforeIntegral 4 shows "+4".
        tvAddIntegral.setText("+" + beforeIntegral);
        tvAddXuemi.setText("+" + beforeXuemi);
        // animateAdd is called once for each label, and each call also resets the visibility of
        // both labels to the same values.
        animateAdd(tvAddIntegral, beforeXuemi, beforeIntegral, isShowBigXuemi, isShowScore);
        animateAdd(tvAddXuemi, beforeXuemi, beforeIntegral, isShowBigXuemi, isShowScore);
    }

    /**
     * 作业音频结果展示
     */
    public void setAudioData(List<Speech> speeches) {
        // Voice comments take the place of the text comment: when there are any, tvRemark is
        // hidden, and when there are none, it is shown again.
        if (speeches != null && speeches.size() > 0) {
            voiceGridView.setVisibility(VISIBLE);
            tvRemark.setVisibility(GONE);
            speechAdapter = new SpeechNewPlayAdapter(getContext(), speeches);
            voiceGridView.setAdapter(speechAdapter);
        } else {
            voiceGridView.setVisibility(GONE);
            tvRemark.setVisibility(VISIBLE);
        }
    }

    // 加分动画
    private void animateAdd(final View view, final int beforeXuemi, final int beforeIntegral, int isShowBigXuemi, int isShowScore) {
        // The int arguments are used directly as View visibility constants (VISIBLE, INVISIBLE or
        // GONE).
        tvAddIntegral.setVisibility(isShowScore);
        tvAddXuemi.setVisibility(isShowBigXuemi);

        // A fresh animation is loaded for each view and its duration is forced to 1000 ms.
        // setAnimation schedules it instead of starting it, so it plays when the view next draws.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_add_show);
        animation.setDuration(1000);
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end, the totals become the passed values plus fixed amounts: beforeXuemi
                // 2 and beforeIntegral 10 give "+5" and "+15". Both animations run this listener
                // and write the same text.
                tvXuemi.setText("+" + (3 + beforeXuemi));
                tvIntegral.setText("+" + (5 + beforeIntegral));
                tvAddIntegral.setVisibility(GONE);
                tvAddXuemi.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 作业名称
     *
     * @param homeworkName
     */
    public void setTvName(String homeworkName) {
        this.tvName.setText(homeworkName);
    }

    /**
     * 作业完成时间
     *
     * @param homeworkTime
     */
    public void setTvTime(String homeworkTime) {
        this.tvTime.setText(homeworkTime);
    }

    /**
     * 正确显示
     */
    public void setCorrectNumber(int correctTotal, int correctNumber) {
        this.tvCorrectNumber.setText("" + correctNumber);
        // Progress is a fraction of the total, for example 3 of 10 gives 0.3, while the label
        // shows only the count.
        correctProgress.setProgress(correctNumber * 1F / correctTotal);
    }

    /**
     * 错误显示
     *
     * @param errorNumber
     */
    public void setErrorNumber(int errorTotal, int errorNumber) {
        this.tvErrorNumber.setText("" + errorNumber);
        errorProgress.setProgress(errorNumber * 1F / errorTotal);
    }

    /**
     * 未判断显示，有未判断的题目时隐藏评语
     *
     * @param notCheckNumber
     */
    public void setNotCheckNumber(int notCheckTotal, int notCheckNumber) {
        // Any unchecked question hides the whole remark block, and a count of zero shows it again.
        if(notCheckNumber>0){
            remarkLayout.setVisibility(GONE);
        }else{
            remarkLayout.setVisibility(VISIBLE);
        }

        this.tvNotCheckNumber.setText("" + notCheckNumber);
        noCheckProgress.setProgress(notCheckNumber * 1F / notCheckTotal);
    }

    /**
     * 学米图标控制
     */
    public void setXuemiVisibility(int isVisiable) {
        // The same visibility constant is applied to the icon, the count and the add label
        // together.
        ivXuemi.setVisibility(isVisiable);
        tvXuemi.setVisibility(isVisiable);
        tvAddXuemi.setVisibility(isVisiable);
    }

    /**
     * 学米积分布局显示控制
     */
    public void setXuemiLayoutVisibility(int isVisible) {
        xuemiIntegralLayout.setVisibility(isVisible);
    }

    // 切换到解析的点击事件
    public void setBtnAnalysisClickListener(HomeWorkReportView.OnBtnAnalysisClickListener analysisClickListener) {
        this.analysisClickListener = analysisClickListener;
    }



    /**
     * 作业项点击，跳转到解析页
     */
    public void setOnResultItemClickListener(HomeWorkReportView.OnResultItemClickListener listener) {
        // One listener is shared by all three grids, so the callback cannot tell from the
        // registration which category was tapped.
        correctAdapter.setItemClickListener(listener);
        errorAdapter.setItemClickListener(listener);
        noCheckAdapter.setItemClickListener(listener);
    }


    /**
     *  设置解题按钮是否可用
     */
    public void setSolveShow(boolean isBrother){
        // The enabled state simply mirrors the flag.
        if(isBrother){
            solveButton.setEnabled(true);
        }else{
            solveButton.setEnabled(false);
        }
    }

    /**
     *  照做讲解控制
     *
     * @param isEnable
     */
    public void setZZTCourseEnable(boolean isEnable){
        // The icon and the enabled state are switched together, so the disabled look always
        // matches a button that ignores taps.
        if(isEnable){
            ivLookExplain.setImageResource(R.drawable.ic_look_explain);
            ivLookExplain.setEnabled(true);
        }else{
            ivLookExplain.setImageResource(R.drawable.ic_look_explain_no);
            ivLookExplain.setEnabled(false);
        }
    }



}
