/*
 * Shows one homework's details and the student's answer-card results for the relId intent extra.
 * onCreate runs initData, bindViews and initPresenters through showAdError. Two presenters then
 * load the homework info and the answer card separately and report back through the
 * HomeWorkInfoCallBack and HomeworkOneAnswerCardCallBack methods. The page switches to success
 * only once both infoLoaded and cardLoaded are true. A load error or any card result code other
 * than 100502 shows the error state and clears both flags; the retry button reloads both. The
 * three buttons open the answering page, a web page for wrong questions, and the report page.
 */
package com.fennorix.psdapp.student.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.HomeWrokCardQuestion;
import com.fennorix.psdapp.student.homework.bean.HomeworkContentAbout;
import com.fennorix.psdapp.student.homework.bean.HomeworkCreatorUser;
import com.fennorix.psdapp.student.homework.presenter.HomeWorkInfoPresenter;
import com.fennorix.psdapp.student.homework.presenter.HomeworkOneAnswerCardInfopresenter;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkOneAnswerCardCallBack;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkActivity;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkReportActivity;
import com.fennorix.psdapp.student.other.UseWebActivity;

import java.net.URLEncoder;
import java.util.List;

/**
 * 作业详情
 */
@SuppressLint("SetTextI18n")
public class HomeWorkInfoActivity extends BaseActivity implements View.OnClickListener,PlayerAudioView.PlayAudioClickListener,HomeWorkInfoCallBack,HomeworkOneAnswerCardCallBack {

    /**
     * Set when the card request answers, either with data or with result code 100502; together
     * with infoLoaded it decides when showPageStateIfLoaded shows success.
     */
    private boolean cardLoaded;
    /**
     * Set when the homework info arrives; cleared together with cardLoaded on any load error.
     */
    private boolean infoLoaded;
    private LoaderImage imageLoader;
    /**
     * Homework relation id from the intent; both requests and the answering page receive it.
     */
    private String relId;
    /**
     * Null until showAllHomeworkInfo runs; each show method returns quietly while it is null.
     */
    private AllHomeworkInfo homeworkInfo;
    /**
     * Null both before the card arrives and when it arrives empty; updateFinishStatus treats null
     * as not finished.
     */
    private HomeWorkCardInfo cardInfo;
    private HomeWorkInfoPresenter workPresenter;
    private HomeworkOneAnswerCardInfopresenter answerCardPresenter;
    private RoundImageView headImage;
    private TextView userAndTimeView;
    private TextView endTimeView;
    private TextView finishAskView;
    private ImageView finishStatusView;
    private TextView homeworkNameView;
    private LinearLayout correctProbLayout;
    private TextView questionCountView;
    private TextView correctProbView;
    private TextView correctNumberView;
    private TextView errorNumberView;
    private TextView noStatusNumberView;
    private LinearLayout audioListLayout;
    private PlayerAudioView audioView;
    /**
     * Copied from cardInfo in updateFinishStatus and passed to the wrong-question page and the
     * report page; it stays null until a non-null card has been shown.
     */
    private String homeworkAnswerId;
    private ImageView goWriteImage;
    private ImageView resolveErrorImage;
    private ImageView reportImage;
    private RelativeLayout goWriteLayout;
    private RelativeLayout finishLayout;
    private LinearLayout currModifyLayout;
    private PageStateView pageStateView;
    private TextView askView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_info);
        showAdError();

    }

    /**
     * 网络请求有关
     */
    private void initPresenters() {
        workPresenter = new HomeWorkInfoPresenter(this);
        // Each presenter is attached to this activity before its request is sent; onDestroy
        // detaches both.
        workPresenter.attachView(this);
        workPresenter.loadHomeWorkInfo(relId);

        answerCardPresenter = new HomeworkOneAnswerCardInfopresenter(this);
        answerCardPresenter.attachView(this);
        answerCardPresenter.loadAnswerCard(relId);

    }

    /**
     * 接受数据
     */
    private void initData() {
        Intent intent = getIntent();
        relId = intent.getStringExtra("relId");
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        // Reset so a new load starts with neither result counted.
        infoLoaded = false;
        cardLoaded = false;
    }

    /**
     * 初始化
     */
    private void showAdError() {
        // Order matters: initPresenters sends relId, which initData reads, and the presenter
        // callbacks write to views that bindViews finds.
        initData();
        bindViews();
        initPresenters();
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        headImage = (RoundImageView) findViewById(R.id.riv_layout_user_head);
        userAndTimeView = (TextView) findViewById(R.id.tv_layout_user_and_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        finishAskView = (TextView) findViewById(R.id.tv_finish_ask);
        finishStatusView = (ImageView) findViewById(R.id.iv_finish_status);
        homeworkNameView = (TextView) findViewById(R.id.tv_homework_name);
        questionCountView = (TextView) findViewById(R.id.tv_question_all_number);
        correctProbLayout = (LinearLayout) findViewById(R.id.ll_correct_prob);
        correctProbView = (TextView) findViewById(R.id.tv_correct_prod);
        correctNumberView = (TextView) findViewById(R.id.tv_correct_number);
        errorNumberView = (TextView) findViewById(R.id.tv_error_number);
        noStatusNumberView = (TextView) findViewById(R.id.tv_no_status_number);
        currModifyLayout = (LinearLayout) findViewById(R.id.ll_curr_modify);
        audioListLayout = (LinearLayout) findViewById(R.id.ll_audio_list);
        audioView = (PlayerAudioView) findViewById(R.id.pv_audio);
        // Taps on the audio widget come back through onAudioClick.
        audioView.setClickListener(this);
        goWriteImage = (ImageView) findViewById(R.id.iv_homework_go_write);
        goWriteLayout = (RelativeLayout) findViewById(R.id.rl_homework_go_write);
        goWriteImage.setOnClickListener(this);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_homework_finish);
        resolveErrorImage = (ImageView) findViewById(R.id.iv_homework_info_resolve_error);
        resolveErrorImage.setOnClickListener(this);
        reportImage = (ImageView) findViewById(R.id.iv_homework_info_reprt);
        reportImage.setOnClickListener(this);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        askView=(TextView) findViewById(R.id.tv_ask);
        // Retry sends both requests again. Both flags are already cleared at this point, because
        // showError is only reached through handleLoadResult, which resets them.
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                pageStateView.showLoading();
                workPresenter.loadHomeWorkInfo(relId);
                answerCardPresenter.loadAnswerCard(relId);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    //EventBus 事件回调，收到关闭作业详情的事件时结束页面
    public void onEventMainThread(EduEvent eduEvent) {
        // Any other event code is ignored here.
        if (eduEvent.getCode() == 12019) {
            finish();
        }
    }

    /**
     * 按键控制
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_homework_go_write: {//去答题
                Intent intent = new Intent(HomeWorkInfoActivity.this, CommoneHomeworkActivity.class);
                intent.putExtra("relId", relId);
                startActivity(intent);
            }
                break;

            case R.id.iv_homework_info_resolve_error: //解决错题
            {
                // The token JSON is URL-encoded because it becomes a query parameter;
                // homeworkAnswerId is appended unencoded, and the full link goes to UseWebActivity
                // as the "url" extra.
                String tokenString = "?token=" + URLEncoder.encode(Token.getTokenJson()) + "&homeworkAnswerId=" + homeworkAnswerId;
                String path = ResBox.getInstance().lookErrorQuestion() + tokenString;
                Intent intent = new Intent(HomeWorkInfoActivity.this, UseWebActivity.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
                break;

            case R.id.iv_homework_info_reprt:
            { //获取作业报告
                Intent intentHomeworkReport = new Intent(HomeWorkInfoActivity.this, CommoneHomeworkReportActivity.class);
                // The extra key is spelled "homeworkAnswerID", and the receiving page must use the
                // same spelling.
                intentHomeworkReport.putExtra("homeworkAnswerID", homeworkAnswerId);
                startActivity(intentHomeworkReport);
            }
                break;
            default:
        }
    }

    /**
     * 更新完成状态
     */
    private void updateFinishStatus() {
        // A null card means no answers are on record. Show the not-finished badge and the answer
        // button, and hide the statistics and the finished actions.
        if (cardInfo == null) {
            finishStatusView.setBackgroundResource(R.drawable.ic_homework_info_no_finish);
            correctProbLayout.setVisibility(View.GONE);
            goWriteLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        } else {
            finishStatusView.setBackgroundResource(R.drawable.ic_homework_info_finish);
            goWriteLayout.setVisibility(View.GONE);
            correctProbLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.VISIBLE);
            // Only a non-null card sets this id, which later button taps pass on.
            homeworkAnswerId = cardInfo.getHomeworkAnswerID();
        }
    }

    /**
     * 根据音频地址更新是否有音频控件
     */
    private void updateAudioVisibility() {
        if (homeworkInfo != null) {
            // Hides the audio row when the homework has no audio address; does nothing before the
            // info arrives.
            if (Util.isEmpty(homeworkInfo.getAudioUrl())) {
                audioListLayout.setVisibility(View.GONE);
            } else {
                audioListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示作业信息
     *
     * @param allHomeworkInfo 作业信息
     */
    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo allHomeworkInfo) {
        // Marks the info as loaded first, so the page turns to success here if the card is already
        // in.
        infoLoaded = true;
        showPageStateIfLoaded();
        homeworkInfo = allHomeworkInfo;
        showCreatorInfo();
        showSignature();
        showTeacherName();
        showQuestionCount();
        updateAudioVisibility();
        showRequirement();
    }

    /**
     * 显示作业要求
     */
    private void showRequirement() {
        if (homeworkInfo!=null) {
            // Fallback text is used when the teacher gave no requirement. It has two numbered
            // lines asking for careful work and for neat writing and clear photos.
            String bastRequirement="1.认认真真完成每道题目\n" +
                    "2.需要拍照上传答案的题，一定要书写工整，同时照片要清晰";
            String requirement = homeworkInfo.getRequirement();
            if (Util.isEmpty(requirement)) {
                requirement = bastRequirement;
            }
            askView.setText(requirement);
        }

    }

    /**
     * 加载失败
     * @param errorMessage 错误信息
     */
    @Override
    public void showLoadError(String errorMessage) {
        showToast2(errorMessage);
        // An empty code always takes the error branch of handleLoadResult.
        handleLoadResult("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(workPresenter!=null) workPresenter.detachView();
        if(answerCardPresenter!=null) answerCardPresenter.detachView();
    }

    /**
     * 显示题目数量
     */
    private void showQuestionCount() {
        if(homeworkInfo!=null) {
            HomeworkContentAbout homeworkTeacher = homeworkInfo.getHomeworkTeacher();
            // The info must carry a teacher part; only homeworkInfo itself is null-checked.
            questionCountView.setText("共" + homeworkTeacher.getQuestionNum() + "题");
        }
    }

    /**
     * 显示创建者信息
     */
    public void showCreatorInfo() {
        if(homeworkInfo!=null) {
            HomeworkCreatorUser creator = homeworkInfo.getCreator();
            // The head image address is built from the creator's user id turned into a string.
            imageLoader.displayImageDefault(headImage, ResBox.getInstance().resourceUserHead("" + creator.getUserId()));
            // Both server times are parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as
            // yyyy.MM.dd, keeping only the date.
            long createTime = Util.parseTime(homeworkInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            String userAndTime = creator.getTrueName() + "老师 " + Util.formatDate(createTime, "yyyy.MM.dd") + " 布置";
            userAndTimeView.setText(userAndTime);
            long deadlineTime = Util.parseTime(homeworkInfo.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss");
            endTimeView.setText(Util.formatDate(deadlineTime, "yyyy.MM.dd"));
        }
    }

    /**
     * 根据签字意愿显示不同的要求
     */
    public void showSignature() {
        if(homeworkInfo!=null) {
            // Signature 0 asks only for fixing wrong questions; any other value also asks for a
            // parent's signature.
            if (homeworkInfo.getSignature() == 0) {
                finishAskView.setText("解决自己的错题");
            } else {
                finishAskView.setText("家长签字，并解决自己的错题");
            }
        }
    }

    /**
     * 显示作业名称
     */
    public void showTeacherName() {
        if(homeworkInfo!=null) {
            HomeworkContentAbout homeworkTeacher = homeworkInfo.getHomeworkTeacher();
            // The homework name comes from the teacher part of the info.
            homeworkNameView.setText(homeworkTeacher.getName());
        }
    }

    /**
     * 计算正确错误情况
     */
    public void computeCorrectStats() {
        if(cardInfo!=null) {
            List<HomeWrokCardQuestion> questionList = cardInfo.getHomeworkQuestionList();
            if (questionList != null) {
                // Result codes: 3 scores 1 and counts as right; 2 scores 0.5 and counts as wrong;
                // 1 counts as wrong; 0 counts as unmarked. Null or empty counts nowhere.
                float scoreCount = 0;
                float question = 0;//已批改的题目数
                int currectNum = 0;
                int wrongNum = 0;
                int noStyleNum = 0;
                for (int i = 0; i < questionList.size(); i++) {
                    HomeWrokCardQuestion q = questionList.get(i);
                    // Every result except null, empty and "0" counts as marked and adds to the
                    // divisor.
                    if (q.getCorrectResult() != null && !"".equals(q.getCorrectResult()) && !"0".equals(q.getCorrectResult())) {
                        question++;
                    }
                    if ("3".equals(q.getCorrectResult())) {
                        scoreCount += 1;
                        currectNum++;
                    }
                    if ("2".equals(q.getCorrectResult())) {
                        scoreCount += 0.5;
                    }
                    if ("1".equals(q.getCorrectResult()) || "2".equals(q.getCorrectResult())) {
                        wrongNum++;
                    }
                    if ("0".equals(q.getCorrectResult())) {
                        noStyleNum++;
                    }
                }
                //正确率
                float percent = Math.round((scoreCount / question) * 100 * 10) / 10f;
                correctProbView.setText(percent + "%");
                correctNumberView.setText("对" + currectNum + "题");
                errorNumberView.setText("错" + wrongNum + "题");
                noStatusNumberView.setText(noStyleNum + "题未批");
            }
        }
    }

    /**
     * 显示界面加载状态
     */
    private void showPageStateIfLoaded() {
        // Success needs both results; either one arriving alone leaves the page state as it was.
        if (infoLoaded && cardLoaded) {
            pageStateView.showSuccess();
        }
    }

    /**
     * 判断请求结果
     * @param code
     */
    private void handleLoadResult(String code) {
        // 100502 is treated as a finished card request without statistics: it counts as loaded and
        // shows currModifyLayout in place of the correct-rate block. Every other code, including
        // the empty one from showLoadError, shows the error page.
        if("100502".equals(code)){
            cardLoaded = true;
            showPageStateIfLoaded();
            currModifyLayout.setVisibility(View.VISIBLE);
            correctProbLayout.setVisibility(View.GONE);
        }else{
            pageStateView.showError();
            ApiHttpClient.cancelAllRequests(true);
            // Clearing both flags makes a retry wait for both answers again.
            cardLoaded=false;
            infoLoaded=false;
        }
    }

    /**
     * 播放监听
     */
    @Override
    public void onAudioClick() {
        playAudio();
    }

    /**
     * 播放控制
     */
    private void playAudio() {
        // Works as a toggle. While RecordPlayer reports playing, a tap stops playback. Otherwise
        // it plays the homework audio from the mp3 base path plus audioUrl.
        if(RecordPlayer.isPlaying()){
            RecordPlayer.release();
            audioView.stopPlayAnimation();
        }else{
            if (homeworkInfo!=null){
                String audioUrl = homeworkInfo.getAudioUrl();
                if(!StringUtil.isEmpty(audioUrl)){
                    // The listener drives the widget: progress on start, animation once prepared,
                    // and the animation stops on error or completion.
                    RecordPlayer.playWithListener(ResBox.getInstance().getMp3Path() + audioUrl, new RecordPlayer.OnPlayListener() {
                        @Override
                        public void onPlayStart() {
                            audioView.showProgress();
                        }

                        @Override
                        public void onPrepared2() {
                            audioView.startPlayAnimation();
                        }

                        @Override
                        public void onPlayError() {
                            audioView.stopPlayAnimation();
                        }

                        @Override
                        public void onPlayCompleted() {
                            audioView.stopPlayAnimation();
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据平台作业ID控制解决错题按钮是否可用
     */
    private void updateResolveErrorButton() {
        if (cardInfo!=null) {
            String homeworkPlatformId = cardInfo.getHomeworkPlatformId();
            // Null, "0" and empty disable the button, and a positive number enables it. Text that
            // is not a number disables it through the catch. A number at or below zero, such as
            // -3, leaves the button unchanged.
            if (homeworkPlatformId == null || "0".equals(homeworkPlatformId) || "".equals(homeworkPlatformId)) {
                resolveErrorImage.setImageResource(R.drawable.ic_homework_info_resolve_error_no_enabled);
                resolveErrorImage.setEnabled(false);
            } else {
                try {
                    if (Long.valueOf(homeworkPlatformId)>0) {
                        resolveErrorImage.setImageResource(R.drawable.ic_homework_info_resolve_error);
                        resolveErrorImage.setEnabled(true);
                    }
                } catch (Exception e) {
                    resolveErrorImage.setImageResource(R.drawable.ic_homework_info_resolve_error_no_enabled);
                    resolveErrorImage.setEnabled(false);
                }

            }
        }
    }

    /**
     * 显示回答结果数据
     * @param cardInfo
     */
    @Override
    public void showCardInfo(HomeWorkCardInfo cardInfo) {
        // Flag and card are stored before the state check and before the updates that read
        // cardInfo.
        cardLoaded = true;
        this.cardInfo = cardInfo;
        showPageStateIfLoaded();
        updateFinishStatus();
        computeCorrectStats();
        updateResolveErrorButton();
    }

    /**
     * 判断请求结果
     * @param cardSate
     * @param code
     */
    @Override
    public void showCardResult(String cardSate, String code) {
        // Only the code is used; cardSate is not read.
        handleLoadResult(code);
    }

}
