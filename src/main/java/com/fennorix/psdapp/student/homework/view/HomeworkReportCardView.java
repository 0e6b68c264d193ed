/*
 * A result card for one homework: it inflates a fixed layout and fills it with the title, finish
 * time, counts and bars per answer state, an accuracy ring, remarks, answer pictures and reward
 * figures. The caller pushes data in through the setters, and setItemData is the main entry. It
 * splits one topic list into correct ("3"), error ("1" or "2") and not-checked ("0") groups. Each
 * group gets its own TopicAnswerAdapter, and each group's container is shown only when it has
 * topics. The divider lines follow from those visibilities, so they are set last. Clicks on the
 * card's buttons and images go to one OnBtnAnalysisClickListener, and item clicks go to one
 * OnResultItemClickListener shared by all three adapters.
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
import com.fennorix.psdapp.student.homework.adapter.TopicAnswerAdapter;
import com.fennorix.psdapp.student.newhomework.BaseTopic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeworkReportCardView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvFinishTime;
    private TextView tvCorrectNumber;
    private LineProgressBar correctProgress;
    private TextView tvErrorNumber;
    private LineProgressBar errorProgress;
    private TextView tvNotCheckNumber;
    private LineProgressBar notCheckProgress;
    private RoundProgressView roundProgress;
    private ImageView zzImage;
    private LinearLayout remarkLayout;
    private TextView teacherRemarkText;
    private TextView remarkText;
    private NoScrollGridView remarkVoiceGrid;
    private LinearLayout correctLayout;
    private TopicAnswerAdapter correctAdapter;
    private LinearLayout errorLayout;
    private TopicAnswerAdapter errorAdapter;
    private Button solveButton;
    private LinearLayout notCheckLayout;
    private TopicAnswerAdapter notCheckAdapter;
    private LinearLayout answerPictureLayout;
    private ImageUrlGridAdapter imageAdapter;
    private ImageView explainImage;
    private TextView addIntegralText;
    private TextView addXuemiText;
    private ImageView xuemiImage;
    private TextView xuemiText;
    private TextView integralText;
    private RelativeLayout xuemiIntegralLayout;
    private View line1;
    private View line2;
    /**
     * Public and also set through setBtnAnalysisClickListener. It stays null until a caller sets
     * it, so onClick checks it before every call and drops clicks that come earlier.
     */
    public HomeWorkReportView.OnBtnAnalysisClickListener onBtnAnalysisClickListener;

    public HomeworkReportCardView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkReportCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkReportCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is attached to this view itself, so initViews can only look up its children
        // after this inflate.
        inflate(context, R.layout.view_homework_new_result, this);
        initViews();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_homework_title);
        tvFinishTime = (TextView) findViewById(R.id.tv_homework_finish_time);
        //正确题目
        tvCorrectNumber = (TextView) findViewById(R.id.tv_answer_correct_number);
        correctProgress = (LineProgressBar) findViewById(R.id.lpb_answer_correct_progress);
        // Each bar gets its colour style once here, and later calls only change its length through
        // setProgress.
        correctProgress.setStyle(LineProgressBar.PROGRESS_STYLE_CORRECT);
        //错误题目
        tvErrorNumber = (TextView) findViewById(R.id.tv_answer_error_number);
        errorProgress = (LineProgressBar) findViewById(R.id.lpb_answer_error_progress);
        errorProgress.setStyle(LineProgressBar.PROGRESS_STYLE_ERROR);
        //未判题目
        tvNotCheckNumber = (TextView) findViewById(R.id.tv_answer_not_check_number);
        notCheckProgress = (LineProgressBar) findViewById(R.id.lpb_answer_not_check_progress);
        notCheckProgress.setStyle(LineProgressBar.PROGRESS_STYLE_NO_CHECK);

        roundProgress = (RoundProgressView) findViewById(R.id.rpv_correct_prob);

        zzImage = (ImageView) findViewById(R.id.iv_zz);
        zzImage.setOnClickListener(this);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        teacherRemarkText = (TextView) findViewById(R.id.tv_teacher_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        remarkVoiceGrid = (NoScrollGridView) findViewById(R.id.gd_remark_voice);

        correctLayout = (LinearLayout) findViewById(R.id.ll_correct);
        NewTagsGridView resultGridView = (NewTagsGridView) findViewById(R.id.gv_correct);
        // The adapters are kept in fields so the set*QuestionList methods can refill them. The
        // grid views themselves are not kept.
        correctAdapter = new TopicAnswerAdapter(getContext());
        resultGridView.setAdapter(correctAdapter);

        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        NewTagsGridView errorGridView = (NewTagsGridView) findViewById(R.id.gv_error);
        errorAdapter = new TopicAnswerAdapter(getContext());
        errorGridView.setAdapter(errorAdapter);
        solveButton = (Button) findViewById(R.id.btn_solve);
        solveButton.setOnClickListener(this);
        notCheckLayout = (LinearLayout) findViewById(R.id.ll_no_check);
        NewTagsGridView noCheckGridView = (NewTagsGridView) findViewById(R.id.gv_no_check);
        notCheckAdapter = new TopicAnswerAdapter(getContext());
        noCheckGridView.setAdapter(notCheckAdapter);
        answerPictureLayout = (LinearLayout) findViewById(R.id.ll_answer_picture);
        NewTagsGridView answerPictureGridView = (NewTagsGridView) findViewById(R.id.gv_answer_picture);
        imageAdapter = new ImageUrlGridAdapter(getContext());
        answerPictureGridView.setAdapter(imageAdapter);

        // This button is only wired to onClick and is never kept, so nothing else changes it
        // later.
        Button btn1 = (Button) findViewById(R.id.btn_pk);
        btn1.setOnClickListener(this);
        ImageView jxImage = (ImageView) findViewById(R.id.iv_look_analysis);
        jxImage.setOnClickListener(this);
        explainImage = (ImageView) findViewById(R.id.iv_look_explain);
        explainImage.setOnClickListener(this);
        addIntegralText = (TextView) findViewById(R.id.tv_add_integral);
        addXuemiText = (TextView) findViewById(R.id.tv_add_xuemi);

        line1 = findViewById(R.id.v_line_01);
        line2 = findViewById(R.id.v_line_02);
        xuemiImage = (ImageView) findViewById(R.id.iv_xuemi);
        xuemiText = (TextView) findViewById(R.id.tv_xuemi);
        xuemiIntegralLayout = (RelativeLayout) findViewById(R.id.rl_xuemi_jifen);
        integralText = (TextView) findViewById(R.id.tv_integral);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, so any view registered with this listener must have one of
        // these ids. Other ids fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_zz:
                if(onBtnAnalysisClickListener!=null){
                    onBtnAnalysisClickListener.onDialogClick();
                }
                break;
            case R.id.btn_solve:
                if (onBtnAnalysisClickListener != null) {
                    onBtnAnalysisClickListener.onExtraClick();
                }
                break;
            case R.id.btn_pk:
                if (onBtnAnalysisClickListener != null) {
                    onBtnAnalysisClickListener.onPkClick();
                }
                break;
            case R.id.iv_look_analysis:
                if (onBtnAnalysisClickListener != null) {
                    onBtnAnalysisClickListener.onbuttonClick(v);
                }
                break;
            case R.id.iv_look_explain:
                if(onBtnAnalysisClickListener!=null){
                    onBtnAnalysisClickListener.onExplainClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置题
     * @param questionList
     */
    public void setItemData(List<BaseTopic> questionList) {
        // The accuracy ring is computed first, then the three lists set their own container
        // visibility. updateDividerVisibility must run last because it reads those visibilities.
        setCorrectProd(questionList);
        setCorrectQuestionList(questionList);
        setErrorQuestionList(questionList);
        setNotCheckQuestionList(questionList);
        updateDividerVisibility();
    }

    /**
     * 根据各列表的可见性显示分隔线
     */
    private void updateDividerVisibility() {
        // Line1 sits between the correct and error groups and line2 between the error and
        // not-checked groups. A line shows only when something is visible above it and below it.
        // For example, correct and not-checked visible with error hidden gives line1 only, and a
        // single visible group gives no lines.
        if(correctLayout.getVisibility() == View.VISIBLE && errorLayout.getVisibility() == View.VISIBLE && notCheckLayout.getVisibility() == View.VISIBLE){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else if((correctLayout.getVisibility() == View.VISIBLE && errorLayout.getVisibility() != View.VISIBLE && notCheckLayout.getVisibility() != View.VISIBLE)||
                (correctLayout.getVisibility() != View.VISIBLE && errorLayout.getVisibility() == View.VISIBLE && notCheckLayout.getVisibility() != View.VISIBLE)||
                (correctLayout.getVisibility() != View.VISIBLE && errorLayout.getVisibility() != View.VISIBLE && notCheckLayout.getVisibility() == View.VISIBLE)){
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else if(correctLayout.getVisibility() == View.VISIBLE && errorLayout.getVisibility() == View.VISIBLE && notCheckLayout.getVisibility() != View.VISIBLE){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }else if(correctLayout.getVisibility() != View.VISIBLE && errorLayout.getVisibility() == View.VISIBLE && notCheckLayout.getVisibility() == View.VISIBLE){
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        } else if(correctLayout.getVisibility() == View.VISIBLE && errorLayout.getVisibility() != View.VISIBLE && notCheckLayout.getVisibility() == View.VISIBLE){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置正确列表
     * @param questionList
     */
    public void setCorrectQuestionList(List<BaseTopic> questionList){
        // An empty or null list hides the group. Otherwise only topics whose result is "3" are
        // kept, and the container is shown only if at least one matched.
        if(!Util.isEmpty(questionList)){
            correctLayout.setVisibility(VISIBLE);
            List<BaseTopic> correctResList = new ArrayList<>();
            for (int i = 0; i < questionList.size() ; i++) {
                BaseTopic topic = questionList.get(i);
                if("3".equals(topic.getCorrectResult())){
                    correctResList.add(topic);
                }
            }
            if(Util.isEmpty(correctResList)){
                correctLayout.setVisibility(GONE);
            } else {
                // The sort uses BaseTopic's own ordering, so the order of the incoming list does
                // not matter. The adapter is refilled only when the filtered list is non-empty, so
                // an empty group keeps its old data behind a GONE container.
                Collections.sort(correctResList);
                correctAdapter.setData(correctResList);
                correctLayout.setVisibility(VISIBLE);
            }
        } else {
            correctLayout.setVisibility(GONE);
        }
    }
    /**
     * An empty remark hides the text. Otherwise the given text is shown with a fixed remark suffix
     * appended.
     */
    public void setTeacherRemark(String teacherRemark){
        if(Util.isEmpty(teacherRemark)){
            teacherRemarkText.setVisibility(GONE);
        } else {
            teacherRemarkText.setVisibility(VISIBLE);
            teacherRemarkText.setText(teacherRemark + "老师评语");
        }
    }
    /**
     * 设置错误列表
     * @param questionList
     */
    public void setErrorQuestionList(List<BaseTopic> questionList){
        if(!Util.isEmpty(questionList)){
            List<BaseTopic> errorResList = new ArrayList<>();
            for (int i = 0; i < questionList.size() ; i++) {
                BaseTopic topic = questionList.get(i);
                // Both "1" and "2" count as error here, so a half-right topic ("2") is listed with
                // the errors. setCorrectProd still credits it half a point.
                if("1".equals(topic.getCorrectResult()) || "2".equals(topic.getCorrectResult())){
                    errorResList.add(topic);
                }
            }
            if(Util.isEmpty(errorResList)){
                errorLayout.setVisibility(GONE);
            } else {
                Collections.sort(errorResList);
                errorAdapter.setData(errorResList);
                errorLayout.setVisibility(VISIBLE);
            }
        } else {
            errorLayout.setVisibility(GONE);
        }
    }
    /**
     * 设置未判列表
     * @param questionList
     */
    public void setNotCheckQuestionList(List<BaseTopic> questionList){
        if(!Util.isEmpty(questionList)){
            notCheckLayout.setVisibility(VISIBLE);
            List<BaseTopic> notCheckResList = new ArrayList<>();
            for (int i = 0; i < questionList.size() ; i++) {
                BaseTopic topic = questionList.get(i);
                // Only "0" topics land here. A null or empty result matches no group, so that
                // topic is listed nowhere.
                if("0".equals(topic.getCorrectResult())){
                    notCheckResList.add(topic);
                }
            }
            if(Util.isEmpty(notCheckResList)){
                notCheckLayout.setVisibility(GONE);
            } else {
                Collections.sort(notCheckResList);
                notCheckAdapter.setData(notCheckResList);
                notCheckLayout.setVisibility(VISIBLE);
            }
        } else {
            notCheckLayout.setVisibility(GONE);
        }
    }

    /**
     * 显示正确率
     * @param questions
     */
    private void setCorrectProd(List<BaseTopic> questions){
        // The percentage is correct points over marked topics, where marked means a result that is
        // non-null, non-empty and not "0". A "3" earns one point and a "2" earns half. For
        // example, results 3, 2, 1, 0 give a total of 3 and 1.5 points, so 50.0. A null or empty
        // list leaves the ring and remark text unchanged.
        if(!Util.isEmpty(questions)) {
            //正确率显示
            float totalQuestion = 0;
            float correctQuestion = 0;
            for (int i = 0; i < questions.size() ; i++) {
                BaseTopic topic = questions.get(i);
                if(topic.getCorrectResult() != null && !"".equals(topic.getCorrectResult())
                        && !"0".equals(topic.getCorrectResult())) {
                    // 0 - 未批改或未作答
                    totalQuestion += 1;
                }
                if("3".equals(topic.getCorrectResult())){
                    // 3 - 正确
                    correctQuestion += 1;
                }
                if("2".equals(topic.getCorrectResult())){
                    // 2 - 半对半错
                    correctQuestion += 0.5;
                }
            }
            float v = correctQuestion / totalQuestion * 100;
            // This rounds to one decimal place. For example, 66.666 becomes round(666.66) = 667,
            // divided by 10 gives 66.7.
            float prob = (float)Math.round(v * 10) / 10;
            roundProgress.setProgress(prob);
            // The remark text is chosen from the rounded score, so it always matches the value
            // shown in the ring.
            String comment = HomeworkComment.getCommentByScore(prob);
            remarkText.setText(comment);
        }
    }



    /**
     * 设置作答图片
     * @param mSubImg
     */
    public void setSubImgData(String[] mSubImg) {
        // Entries that Util.isEmpty rejects are left out of urls. The section is shown only if at
        // least one usable URL remains, for example {"a", ""} still shows one picture.
        if (mSubImg != null && mSubImg.length > 0) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < mSubImg.length ; i++) {
                String url = mSubImg[i];
                if(!Util.isEmpty(url)){
                    urls.add(url);
                }
            }
            //展示所有
            imageAdapter.setImageUrls(mSubImg);
            //展示非空
            imageAdapter.setData(urls);
            if(Util.isEmpty(urls)){
                answerPictureLayout.setVisibility(GONE);
            } else {
                answerPictureLayout.setVisibility(VISIBLE);
            }
        } else {
            answerPictureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自测所得
     * @param pkXm
     * @param pkJf
     * @param xuemi_visibility
     * @param integral_visibility
     */
    public void setPkScore(int pkXm, int pkJf, int xuemi_visibility, int integral_visibility) {
        // Both pop-up labels show the raw rewards at once. playAddAnimation then runs once per
        // label with the same arguments.
        addIntegralText.setText("+" + pkJf);
        addXuemiText.setText("+" + pkXm);
        playAddAnimation(addIntegralText, pkXm, pkJf, xuemi_visibility, integral_visibility);
        playAddAnimation(addXuemiText, pkXm, pkJf, xuemi_visibility, integral_visibility);
    }

    //设置语音播放控件
    public void setAudioData(List<Speech> list){
        // A non-empty voice list replaces the written remark with a voice grid. An empty or null
        // list brings the text back. A new adapter is created on each call.
        if(list!=null&&list.size()>0){
            remarkVoiceGrid.setVisibility(View.VISIBLE);
            remarkText.setVisibility(GONE);
            SpeechNewPlayAdapter speechNewPlayAdapter=new SpeechNewPlayAdapter(getContext(),list);
            remarkVoiceGrid.setAdapter(speechNewPlayAdapter);
        }else {
            remarkVoiceGrid.setVisibility(GONE);
            remarkText.setVisibility(VISIBLE);
        }
    }

    /**
     * Both pop-up labels' visibility is set here, whichever view v is animating, so each of the
     * two calls applies the same visibility.
     */
    private void playAddAnimation(View v, final int pkXm,final int pkJf,int xuemi_visibility,int integral_visibility) {
        addIntegralText.setVisibility(integral_visibility);
        addXuemiText.setVisibility(xuemi_visibility);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_add_show);
        // The duration is fixed at 1000 ms, overriding whatever the animation resource declares.
        animation.setDuration(1000);
        v.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the pop-up finishes, the summary texts show the reward plus a fixed bonus.
                // For example, pkXm 2 and pkJf 4 display "+5" and "+9". The pop-up labels are then
                // hidden.
                xuemiText.setText("+" + (pkXm+3));
                integralText.setText("+" + (pkJf+5));
                addIntegralText.setVisibility(GONE);
                addXuemiText.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setTvName(String name) {
        tvTitle.setText(name);
    }

    public void setTvTime(String finishTime) {
        tvFinishTime.setText(finishTime);
    }

    /**
     * 设置正确题目
     * @param total 总题目数
     * @param correct 正确数
     */
    public void setCorrectCount(int total, int correct){
        // The bar takes a fraction of its full width, not a percentage. For example, 3 correct out
        // of 12 gives 0.25, a quarter-length bar.
        tvCorrectNumber.setText("" + correct);
        correctProgress.setProgress(correct * 1.0f / total);
    }

    /**
     * 设置错误题目
     * @param total 总题目数
     * @param error 错误数
     */
    public void setErrorCount(int total, int error){
        tvErrorNumber.setText("" + error);
        errorProgress.setProgress(error * 1.0f / total);
    }

    /**
     * 设置未判题目
     * @param total 总题目数
     * @param notCheck 未判数
     */
    public void setNotCheckCount(int total, int notCheck){
        // The remark area shows only once no topic is left unchecked. Any pending topic hides it,
        // whatever total is.
        if(notCheck > 0){
            remarkLayout.setVisibility(GONE);
        } else {
            remarkLayout.setVisibility(VISIBLE);
        }
        tvNotCheckNumber.setText("" + notCheck);
        notCheckProgress.setProgress(notCheck * 1.0f / total);
    }

    /**
     * 设置学米的可见性
     */
    public void setXuemiVisibility(int visibility){
        // This toggles the icon, the summary text and the pop-up label together. setPkScore later
        // applies its own visibility to the pop-up label.
        xuemiImage.setVisibility(visibility);
        xuemiText.setVisibility(visibility);
        addXuemiText.setVisibility(visibility);
    }

    /**
     * 设置学米积分的可见性
     */
    public void setXuemiIntegralVisibility(int visibility){
        xuemiIntegralLayout.setVisibility(visibility);
    }

    /**
     * 解析 PK 题解等操作
     * @param onBtnAnalysisClickListener
     */
    public void setBtnAnalysisClickListener(HomeWorkReportView.OnBtnAnalysisClickListener onBtnAnalysisClickListener) {
        this.onBtnAnalysisClickListener = onBtnAnalysisClickListener;
    }

    /**
     * One listener serves all three groups, so it must tell items apart from what the adapter
     * passes it, not from which group was tapped.
     */
    public void setOnResultItemClickListener(HomeWorkReportView.OnResultItemClickListener listener){
        correctAdapter.setItemClickListener(listener);
        errorAdapter.setItemClickListener(listener);
        notCheckAdapter.setItemClickListener(listener);
    }

    /**
     * The solve button stays visible either way. This only enables or disables it.
     */
    public void setSolveShow(boolean show){
        solveButton.setEnabled(show);
    }

    /**
     * When disabled, the explain image both switches to its greyed-out drawable and stops
     * receiving clicks, so onClick never sees its id.
     */
    public void setZZTCourseEnable(boolean enable) {
        if(enable){
            explainImage.setImageResource(R.drawable.ic_look_explain);
            explainImage.setEnabled(true);
        } else {
            explainImage.setImageResource(R.drawable.ic_look_explain_no);
            explainImage.setEnabled(false);
        }
    }
}
