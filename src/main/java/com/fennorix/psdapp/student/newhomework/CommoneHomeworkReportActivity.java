/*
 * Shows a finished homework's report and lets the student step through each question's result and
 * its explanation video. onCreate wires the views and two presenters. initData then asks the
 * report presenter to load the report by the answer id from the intent; when the "isWrite" extra
 * is set, this happens after a 3-second delay with an animation. The presenter callbacks drive the
 * rest: onHomeworkModelLoaded creates the homework presenter and fragment manager,
 * onReportDataLoaded fills the report card, onTopicReportLoaded updates the video and course
 * controls and requests topic content, and onTopicLoaded displays the topic. Video playback
 * matches the current question against per-question video info, which is fetched from the server
 * and kept once non-empty, then opens a player through KeHaiIntent.
 */
package com.fennorix.psdapp.student.newhomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.widget.pagestateview.LoadTopicView;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.QuestionVideo;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;
import com.fennorix.psdapp.student.homework.presenter.HomeWorkInfoPresenter;
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;
import com.fennorix.psdapp.student.homework.view.HomeworkReportCardView;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkReportLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.HomeworkReportModel;
import com.fennorix.psdapp.student.newhomework.presenter.CommonHomeworkPresenter;
import com.fennorix.psdapp.student.newhomework.presenter.CommoneHomeworkReportPresenter;
import com.fennorix.psdapp.student.newhomework.util.CommonHomeworkFragmentManager;
import com.fennorix.psdapp.student.other.UseWebActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommoneHomeworkReportActivity extends BaseActivity implements View.OnClickListener,
                                                                           HomeWorkReportView.OnBtnAnalysisClickListener,
                                                                           HomeWorkReportView.OnResultItemClickListener,
                                                                           HomeWorkInfoCallBack,
                                                                           CommonHomeworkLoadCallBack,
                                                                           CommonHomeworkReportLoadCallBack,
                                                                           OnTopicUserAnswerChangeListener {

    private CommoneHomeworkReportPresenter reportPresenter;
    private HomeWorkInfoPresenter          infoPresenter;
    private CommonHomeworkPresenter        homeworkPresenter;
    /**
     * The fields from reportCardView to xuemiText are package-private and are read directly by
     * CommoneHomeworkReportActivity$6.
     */
    HomeworkReportCardView reportCardView;
    Context context;
    IntegralDialog rewardDialog;
    IntegralDialog analysisDialog;
    private IntegralDialog resultDialog;
    RelativeLayout         integralLayout;
    TextView               integralText;
    RelativeLayout         xuemiLayout;
    TextView               xuemiText;
    private CommonHomeworkFragmentManager fragmentManager;
    private int                           currentPage;
    private int                           questionCount;
    private ConstraintLayout homeworkInfoLayout;
    private RelativeLayout   reportLayout;
    private LottieAnimationView lottieView;
    private RelativeLayout currCorrectLayout;
    private View            backView;
    private TextView        sumText;
    private TextView        currPageText;
    private TextView        homeworkNameText;
    private ImageView       correctImage;
    private RelativeLayout  lookVideoLayout;
    // 作业答案ID
    private String homeworkAnswerId;
    private String homeworkId;
    /**
     * Set by updateLookVideoVisibility. Read by the explain player, updateCourseButtons and
     * loadVideoInfo.
     */
    private String                 homeworkPlatformId;
    /**
     * Null or empty until loadVideoInfo receives a non-empty list. After that, taps on the play
     * icon reuse it without a new request.
     */
    private List<QuestionVideo>    questionVideos;
    private Button                 nextButton;
    private Button                 backButton;
    private RelativeLayout         loadBgLayout;
    private LoadTopicView loadTopicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commone_homework_report);
        // Set before initComponents, because the dialogs and the VIP callback cast context to
        // Activity to check isFinishing.
        context = this;
        initComponents();
    }

    /**
     * initData must run last: it calls reportPresenter.loadReport, which showAdError creates, and
     * it touches lottieView and currCorrectLayout, which initViews finds.
     */
    private void initComponents() {
        initReportCard();
        initViews();
        showAdError();
        initData();
    }

    private void initViews() {
        reportLayout = (RelativeLayout) findViewById(R.id.rl_report);
        homeworkInfoLayout = (ConstraintLayout) findViewById(R.id.cl_homework_info);
        currCorrectLayout = (RelativeLayout) findViewById(R.id.rl_curr_correct);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);
        currPageText = (TextView) findViewById(R.id.tv_curr_page);
        sumText = (TextView) findViewById(R.id.tv_sum);
        homeworkNameText = (TextView) findViewById(R.id.tv_homework_name);
        correctImage = (ImageView) findViewById(R.id.iv_is_correct);
        lookVideoLayout = (RelativeLayout) findViewById(R.id.rel_look_video);
        ImageView playImage = (ImageView) findViewById(R.id.iv_animation_play);
        playImage.setOnClickListener(this);
        // The cast below requires animation_course to be an animation-list drawable; any other
        // drawable type throws ClassCastException.
        playImage.setImageResource(R.drawable.animation_course);
        AnimationDrawable animationDrawable = (AnimationDrawable) playImage.getDrawable();
        animationDrawable.start();
        lookVideoLayout.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back_question);
        nextButton = (Button) findViewById(R.id.btn_next_question);
        loadBgLayout = (RelativeLayout) findViewById(R.id.rl_load_bg);
        loadTopicView = (LoadTopicView) findViewById(R.id.ltv_load_animation);
    }

    private void showAdError() {
        // Both presenters take this activity as their view. onDestroy undoes these attachView
        // calls with detachView.
        reportPresenter = new CommoneHomeworkReportPresenter(this);
        reportPresenter.attachView(this);
        infoPresenter = new HomeWorkInfoPresenter(this);
        infoPresenter.attachView(this);
    }

    private void initData() {
        // A null or empty answer id closes the activity without loading anything.
        homeworkAnswerId = this.getIntent().getStringExtra("homeworkAnswerID");
        if (homeworkAnswerId != null && homeworkAnswerId.length() > 0) {
            if (getIntent().getBooleanExtra("isWrite", false)) {
                // In the "isWrite" case, a main-thread Handler waits 3000 ms before loading and
                // starting the Lottie animation. currCorrectLayout stays visible until
                // onTopicReportLoaded hides it. Otherwise the layout is hidden and the report
                // loads at once.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPresenter.loadReport(homeworkAnswerId);
                        lottieView.playAnimation();
                    }
                }, 3000);
            } else {
                currCorrectLayout.setVisibility(View.GONE);
                reportPresenter.loadReport(homeworkAnswerId);
            }
        } else {
            finish();
        }
    }

    private void updateLookVideoVisibility() {
        // The id comes from the intent extra when "isWrite" is set; otherwise it comes from the
        // loaded report model.
        if (this.getIntent().getBooleanExtra("isWrite", false)) {
            // CommoneHomeworkActivity puts the platform id as a String.
            homeworkPlatformId = StringUtil.valueOf(this.getIntent()
                                                  .getStringExtra("homeworkPlatformId"));
        } else {
            homeworkPlatformId = reportPresenter.getReportModel().getPlatformId();
        }
        // Example: null, "" or "0" hides the video entry, while "12" shows it.
        if (homeworkPlatformId == null || "".equals(homeworkPlatformId) || "0".equals(
                homeworkPlatformId)) {
            lookVideoLayout.setVisibility(View.GONE);
        } else {
            lookVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onNext(View view) {
        // homeworkPresenter exists only after onHomeworkModelLoaded, hence the null check. onNext
        // passes 0 to openTopic and onBack passes 1.
        if (homeworkPresenter != null) {
            homeworkPresenter.openTopic(0);
        }
    }

    public void onBack(View view) {
        if (homeworkPresenter != null) {
            homeworkPresenter.openTopic(1);
        }
    }

    private void initReportCard() {
        reportCardView = (HomeworkReportCardView) findViewById(R.id.v_report);
        reportCardView.setBtnAnalysisClickListener(this);
        reportCardView.setOnResultItemClickListener(this);
        // With "isWrite" and a count above 5, only the xuemi row is hidden. Without "isWrite",
        // both reward rows are hidden. This matches the count <= 5 rule in the VIP callback.
        if (this.getIntent().getBooleanExtra("isWrite", false)) {
            if (this.getIntent().getIntExtra("count", 0) > 5) {
                reportCardView.setXuemiVisibility(View.GONE);
            }
        } else {
            reportCardView.setXuemiIntegralVisibility(View.GONE);
        }
    }

    @Override
    public void onbuttonClick(View view) {
        // Switches from the report card to the per-question view; the rl_back case in onClick
        // switches back.
        reportLayout.setVisibility(View.GONE);
        homeworkInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogClick() {
        showAnalysisDialog();
    }

    /**
     * 播放作业讲解视频
     */
    @Override
    public void onExplainClick() {
        // homeworkId is set in onHomeworkModelLoaded, so before that callback Util.toLong receives
        // null.
        recordFunctionStat("400049");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance()
                        .playBwkVideo(CommoneHomeworkReportActivity.this,
                                      homeworkPlatformId,
                                      Util.toLong(homeworkId));
            }
        });
    }

    @Override
    public void onPkClick() {
        recordFunctionStat("600008");
        startActivityByClass(PkArenaHomeActivity.class);
    }

    @Override
    public void onExtraClick() {
        // The token JSON is URL-encoded so it can sit in the query string; homeworkAnswerId is
        // appended unencoded.
        String token = Token.getTokenJson();
        token = URLEncoder.encode(token);
        String url =
                ResBox.getInstance().lookErrorQuestion() + "?token=" + token + "&homeworkAnswerId=" + homeworkAnswerId;
        Intent toUseWeb = new Intent(this, UseWebActivity.class);
        toUseWeb.putExtra("url", url);
        startActivity(toUseWeb);
    }

    @Override
    public void onSubjectiveItemClick(View v, int position) {
        // A subjective item opens the topic but leaves the report layout visible, unlike
        // onObjectiveItemClick. Both require homeworkPresenter to be non-null.
        homeworkPresenter.openTopicIndexed(position);
    }

    @Override
    public void onObjectiveItemClick(View v, int position) {
        homeworkPresenter.openTopicIndexed(position);
        reportLayout.setVisibility(View.GONE);
        homeworkInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHomeworkModelLoaded(String parseContent, CommoneHomeworkModel model) {
        // parseContent serves as the homework id for the info request and the video player. The
        // fragment manager and homework presenter are first created here, so onTopicLoaded and
        // onTopicReportLoaded depend on this callback having run.
        homeworkId = parseContent;
        infoPresenter.loadHomeWorkInfo(parseContent);
        fragmentManager = new CommonHomeworkFragmentManager(this,
                                                            getSupportFragmentManager(),
                                                            R.id.fl_container);
        homeworkPresenter = new CommonHomeworkPresenter(this, model);
        homeworkPresenter.attachView(this);
    }

    @Override
    public void onTipShown(String tip) {
        // Closes the loading dialog and stops the animation that the "isWrite" path started.
        dismissLoadingDialog();
        showToast2(tip);
        if (this.getIntent().getBooleanExtra("isWrite", false)) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onTopicsLoaded(List<BaseTopic> topics) {

    }

    @Override
    public void onTopicLoaded(BaseTopic topic, int position) {
        // Result "3" shows the correct icon, "2" the half-correct icon and "1" the error icon. Any
        // other value, including null, clears the image with resource 0.
        if ("3".equals(topic.getCorrectResult())) {
            correctImage.setImageResource(R.drawable.ic_analysis_correct);
        } else if ("2".equals(topic.getCorrectResult())) {
            correctImage.setImageResource(R.drawable.ic_analysis_half_correct);
        } else if ("1".equals(topic.getCorrectResult())) {
            correctImage.setImageResource(R.drawable.ic_analysis_error);
        } else {
            correctImage.setImageResource(0);
        }
        fragmentManager.showTopic(topic);
    }

    @Override
    public void onStatusChanged(String tip, int status) {
        showToast2(tip);
    }

    @Override
    public void onLoadStart() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadTopicView.startLoading();
    }

    @Override
    public void onLoadFinished() {
        loadBgLayout.setVisibility(View.GONE);
        loadTopicView.stopLoading();
    }

    @Override
    public void onIndexSelected(int position) {
        // The position is displayed as given. Position 1 hides only the back button; any other
        // position shows both buttons.
        currentPage = position;
        currPageText.setText("" + position);
        if (position == 1) {// 第一题时隐藏上一题按钮
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIdsLoaded(Long id, Integer start) {

    }

    @Override
    public void onLoadFailed(int error) {
        questionCount = error;
    }

    @Override
    public void onMessageShown(String message) {

    }

    @Override
    public void onSaveResult(String result) {
        // Also hides the loading overlay started by onLoadStart.
        dismissLoadingDialog();
        showToast2(result);
        loadBgLayout.setVisibility(View.GONE);
        loadTopicView.stopLoading();
    }

    @Override
    public void onSubmitResult(String result) {

    }

    @Override
    public void onReportDataLoaded(String homeworkName, int questionNumber, int correctCount,
                                   int error, int undone, List<BaseTopic> questions,
                                   List<Speech> audio, String reportTime,
                                   WeekExamScoreEntity weekExamScore) {
        homeworkNameText.setText(homeworkName);
        // Pairs with currPageText: page 2 of 10 reads "2" and "/10".
        sumText.setText("/" + questionNumber);
        questionCount = questionNumber;
        this.reportCardView.setTvName(homeworkName);
        this.reportCardView.setCorrectCount(questionNumber, correctCount);
        this.reportCardView.setErrorCount(questionNumber, error);
        this.reportCardView.setNotCheckCount(questionNumber, undone);
        this.reportCardView.setItemData(questions);
        this.reportCardView.setSubImgData(HomeworkReportModel.imageUrls);
        this.reportCardView.setAudioData(audio);
        // reportTime must be a numeric millisecond string; Long.valueOf throws
        // NumberFormatException for null or non-numeric text.
        this.reportCardView.setTvTime("完成时间:" + TimeUitl.formatDate(Long.valueOf(reportTime)));
    }

    @Override
    public void onTopicReportLoaded(BaseTopic topic, int pageIndex, HomeworkReportModel model) {
        // The result dialog counts come from the report model, e.g. model.countCorrect() 8 and
        // model.countWrong() 2.
        if (this.getIntent().getBooleanExtra("isWrite", false)) {
            showResultDialog(model.countCorrect(), model.countWrong());
            currCorrectLayout.setVisibility(View.GONE);
            lottieView.cancelAnimation();
        }
        // updateLookVideoVisibility must run before updateCourseButtons, because it sets the
        // homeworkPlatformId that updateCourseButtons reads. loadTopicContent then requires
        // homeworkPresenter from onHomeworkModelLoaded.
        updateLookVideoVisibility();
        updateCourseButtons();
        homeworkPresenter.loadTopicContent(topic, pageIndex);
    }

    public void updateCourseButtons() {
        // A positive platform id such as 12 enables the course button and the solve entry; 0
        // disables both.
        if (StringUtil.toInt(homeworkPlatformId) > 0) {
            this.reportCardView.setZZTCourseEnable(true);
            this.reportCardView.setSolveShow(true);
        } else {
            this.reportCardView.setZZTCourseEnable(false);
            this.reportCardView.setSolveShow(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is checked for null because homeworkPresenter exists only once the model
        // has loaded.
        if (reportPresenter != null) {
            reportPresenter.detachView();
        }
        if (infoPresenter != null) {
            infoPresenter.detachView();
        }
        if (homeworkPresenter != null) {
            homeworkPresenter.detachView();
        }
    }

    @Override
    public void onAnswerChanged(String questionId, String answer) {

    }

    public void showAnalysisDialog() {
        // Each call builds a new dialog and replaces the field; the VIP callback shows whichever
        // instance the field holds.
        analysisDialog = new IntegralDialog(this, R.style.FullScreenDialog, 5);
        TextView       understandText = (TextView) analysisDialog.findViewById(R.id.tv_understand);
        understandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionStatistics.trackFunctionAction("600006", CommoneHomeworkReportActivity.this);
                if (analysisDialog != null && analysisDialog.isShowing()) {
                    analysisDialog.dismiss();
                }
            }
        });
        TextView understandSeniorText = (TextView) analysisDialog.findViewById(R.id.tv_look);
        understandSeniorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionStatistics.trackFunctionAction("600007", CommoneHomeworkReportActivity.this);
                // Opens the VIP page first, then dismisses the dialog.
                startActivityByClass(VipWebViewActivity.class);
                analysisDialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing and not already showing.
        // Touching outside the dialog cancels it.
        if (analysisDialog != null && !((Activity) context).isFinishing()) {
            if (!analysisDialog.isShowing()) {
                analysisDialog.setCancelable(true);
                analysisDialog.setCanceledOnTouchOutside(true);
                analysisDialog.show();
            }
        }
    }

    public void showResultDialog(int correctNumber, int errorNumber) {
        // Example: correctNumber 8 and errorNumber 2 fill "对8题" and "错2题", under the name from
        // Token.getTrueName().
        resultDialog = new IntegralDialog(this, R.style.FullScreenDialog, 46);
        TextView nameText = (TextView) resultDialog.findViewById(R.id.tv_name);
        nameText.setText(Token.getTrueName());
        TextView correctNumberText = (TextView) resultDialog.findViewById(R.id.tv_correct_number);
        correctNumberText.setText("对" + correctNumber + "题");
        TextView     errorNumberText = (TextView) resultDialog.findViewById(R.id.tv_error_number);
        errorNumberText.setText("错" + errorNumber + "题");
        TextView     listenText = (TextView) resultDialog.findViewById(R.id.tv_listen);
        TextView     lookText = (TextView) resultDialog.findViewById(R.id.tv_look);
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the explanation video, then closes the dialog if the activity is still
                // alive.
                onExplainClick();
                if (resultDialog != null && resultDialog.isShowing() &&
                        !((Activity) context).isFinishing()) {
                    resultDialog.dismiss();
                }
            }
        });
        if (resultDialog != null && !((Activity) context).isFinishing()) {
            if (!resultDialog.isShowing()) {
                resultDialog.setCancelable(true);
                resultDialog.setCanceledOnTouchOutside(true);
                resultDialog.show();
            }
        }
    }

    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo homeworkInfo) {
        // The creator's real name is what is passed to the card as the teacher remark.
        String teacherName = homeworkInfo.getCreator().getTrueName();
        reportCardView.setTeacherRemark(teacherName);
    }

    @Override
    public void showLoadError(String info) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                homeworkInfoLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.VISIBLE);
                break;
            // 查看视频
            case R.id.rel_look_video:
                onExplainClick();
                break;
            case R.id.iv_animation_play:
                // An empty cache triggers a fetch, which also plays the video on success.
                // Otherwise the cached list is searched.
                if (Util.isEmpty(questionVideos)) {// 数据为空再去请求数据
                    loadVideoInfo(homeworkPlatformId);
                } else {
                    long videoId = 0, startTime = 0;
                    for (QuestionVideo questionVideo : questionVideos) {
                        // The current topic's main question id is used, or its own question id
                        // when the main id is "0". The loop has no break, so the last matching
                        // video wins. Example: main id "0", question id "123", and a video with
                        // questionId 123, videoId 9 and start 40 plays video 9 from 40.
                        String mainQuestionId = "0".equals(homeworkPresenter.getCurrentTopic()
                                                                  .getMainQusId()) ? homeworkPresenter.getCurrentTopic()
                                                                                                      .getQuestionId() : homeworkPresenter.getCurrentTopic()
                                                                                                                                          .getMainQusId();
                        if (mainQuestionId.equals(String.valueOf(questionVideo.getQuestionId()))) {
                            videoId = questionVideo.getVideoId();
                            // A video whose questionId is 0 always starts at 0, regardless of its
                            // start point.
                            startTime = (questionVideo.getQuestionId() == 0 ? 0 :
                                    questionVideo.getStartTimePoint());
                        }
                    }
                    // videoId stays 0 when nothing matched, so a video id of 0 also means no
                    // video.
                    if (videoId == 0) {
                        showToast2("暂无视频课程");
                    } else {
                        playVideo(videoId, startTime);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void loadVideoInfo(String homeworkPlatformId) {
        // The request uses the common parameter set plus the platform id, which may be null if the
        // report has not loaded.
        OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
        okRequestParams.put("homeworkPlatformId", homeworkPlatformId);
        OkHttp3Utils.get(this,
                         ResBox.getInstance().getHomeworkPlatformVideoInfo(),
                         okRequestParams,
                         new OkHttpDefaultHttpResponseHander() {
                             @Override
                             public void onStart() {
                                 super.onStart();
                                 showLoadingDialog("加载视频信息");
                             }

                             @Override
                             public void onRequestSuccess(HttpResponse httpResponse) {
                                 dismissLoadingDialog();
                                 // The list is cached only on success. An empty list leaves the
                                 // cache empty, so the next tap requests again.
                                 questionVideos =
                                         httpResponse.getAsList("questions", QuestionVideo.class);
                                 if (Util.isEmpty(questionVideos)) {// 数据 为空
                                     dismissLoadingDialog();
                                     showToast2("暂无视频课程");
                                 } else {
                                     long videoId = 0, startTime = 0;
                                     // Like the cached path in onClick, this first-load path
                                     // matches on the main question id.
                                     for (QuestionVideo questionVideo : questionVideos) {
                                         String mainQuestionId = "0".equals(homeworkPresenter.getCurrentTopic()
                                                                                   .getMainQusId()) ? homeworkPresenter.getCurrentTopic()
                                                                                                                       .getQuestionId() : homeworkPresenter.getCurrentTopic()
                                                                                                                                                           .getMainQusId();
                                         if (mainQuestionId.equals(String.valueOf(
                                                                      questionVideo.getQuestionId
                                                                              ()))) {
                                             videoId = questionVideo.getVideoId();
                                             startTime = (questionVideo.getQuestionId() == 0 ? 0 :
                                                     questionVideo.getStartTimePoint());
                                         }
                                     }
                                     if (videoId == 0) {
                                         showToast2("暂无视频课程");
                                     } else {
                                         playVideo(videoId, startTime);
                                     }
                                 }
                             }

                             @Override
                             public void onRequestFail(HttpResponse httpResponse) {
                                 super.onRequestFail(httpResponse);
                                 dismissLoadingDialog();
                                 showToast2("暂无视频课程");
                             }
                         });
    }

    /**
     * The homework id travels as "relId" in the extras map passed to the player.
     */
    private void openKeHaiBwk(String videoId, String start) {
        // relId : 作业ID
        Map<String, String> map = new HashMap();
        map.put("relId", homeworkId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance()
                           .playVideoWithExtras(CommoneHomeworkReportActivity.this,
                                                videoId,
                                                start,
                                                "BWK001",
                                                map);
            }
        });
    }

    private void playVideo(long videoId, long start) {
        // The long ids are converted to decimal strings, e.g. 9 and 40 become "9" and "40".
        openKeHaiBwk(String.valueOf(videoId), String.valueOf(start));
    }
}
