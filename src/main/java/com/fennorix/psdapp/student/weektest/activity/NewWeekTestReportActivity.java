/*
 * Shows a weekly-test report for one homework answer and lets the student step through single
 * questions and their explanation videos. onCreate reads the answer id from the intent and asks
 * CommoneHomeworkReportPresenter for the report. The presenters call back into this activity,
 * which fills NewWeekTestReprotView with counts, score and score distribution. When the homework
 * model arrives, the activity creates the CommonHomeworkPresenter and the fragment manager that
 * show each topic. Two layouts share the screen, the summary report and the per-question detail,
 * and clicks swap which one is visible; question videos are fetched on demand and matched against
 * the current topic.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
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
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.CommoneHomeworkModel;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkReportLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.HomeworkReportModel;
import com.fennorix.psdapp.student.newhomework.presenter.CommonHomeworkPresenter;
import com.fennorix.psdapp.student.newhomework.presenter.CommoneHomeworkReportPresenter;
import com.fennorix.psdapp.student.newhomework.util.CommonHomeworkFragmentManager;
import com.fennorix.psdapp.student.other.UseWebActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.weektest.callback.ScoreDistriErrorKidCallBack;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;
import com.fennorix.psdapp.student.weektest.presenter.ScoreDistriErrorKidPresenter;
import com.fennorix.psdapp.student.weektest.view.NewWeekTestReprotView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWeekTestReportActivity extends BaseActivity implements View.OnClickListener,HomeWorkReportView.OnBtnAnalysisClickListener,
        HomeWorkReportView.OnResultItemClickListener,HomeWorkInfoCallBack,CommonHomeworkLoadCallBack,CommonHomeworkReportLoadCallBack,
        OnTopicUserAnswerChangeListener,ScoreDistriErrorKidCallBack{

    /**
     * Summary view; this activity registers itself as its analysis-button and result-item listener
     * so its clicks can switch to the per-question layout.
     */
    private NewWeekTestReprotView reportView;
    /**
     * Summary container; it is shown while homeworkInfoLayout is hidden, and the reverse,
     * depending on which click last ran.
     */
    private RelativeLayout reportLayout;
    private ConstraintLayout homeworkInfoLayout;
    private View backView;
    private TextView currPageText;
    private TextView sumText;
    private TextView homeworkNameText;
    private ImageView correctImage;
    private RelativeLayout lookVideoLayout;
    private CommoneHomeworkReportPresenter reportPresenter;
    private HomeWorkInfoPresenter homeWorkInfoPresenter;
    /**
     * Read from the "homeworkAnswerID" intent extra; it keys the report load and is appended to
     * the error-question web page URL.
     */
    private String homeworkAnswerId;
    /**
     * Stays null until onHomeworkModelLoaded runs; the score-distribution load, the video player
     * extras and onExplainClick all read it.
     */
    private String homeworkId;
    /**
     * Refreshed from the report model on each topic report; a null, empty or "0" value hides the
     * video entry.
     */
    private String homeworkPlatformId;
    private int currentPage;
    private Button backQuestionButton;
    private Button nextQuestionButton;

    /**
     * Video entries from the last fetch. While this list is empty, every tap on the play animation
     * fetches again instead of matching locally.
     */
    private List<QuestionVideo> questionVideos;

    private RelativeLayout loadBgLayout;
    private LoadTopicView loadTopicView;

    /**
     * Set to the question count from onReportDataLoaded, but onLoadFailed also overwrites it with
     * the failure code.
     */
    private int totalCount;
    /**
     * Created only in onHomeworkModelLoaded, so topic navigation and video matching need that
     * callback to have run first.
     */
    private CommonHomeworkPresenter homeworkPresenter;
    private CommonHomeworkFragmentManager fragmentManager;
    private ScoreDistriErrorKidPresenter scoreDistriErrorKidPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commone_homework_report_new);
        initComponents();
    }

    /**
     * The order matters: the report view and all views are bound and the presenters created before
     * showAdError starts the first load, whose callbacks touch them.
     */
    private void initComponents() {
        initReportView();
        findViews();
        initPresenters();
        showAdError();
    }

    private void findViews() {
        reportLayout = (RelativeLayout) findViewById(R.id.rl_report);
        homeworkInfoLayout = (ConstraintLayout) findViewById(R.id.cl_homework_info);
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);
        currPageText = (TextView) findViewById(R.id.tv_curr_page);
        sumText = (TextView) findViewById(R.id.tv_sum); ;
        homeworkNameText = (TextView) findViewById(R.id.tv_homework_name);
        correctImage = (ImageView) findViewById(R.id.iv_is_correct);
        lookVideoLayout = (RelativeLayout) findViewById(R.id.rel_look_video);
        ImageView playAnimationImage = (ImageView) findViewById(R.id.iv_animation_play);
        playAnimationImage.setOnClickListener(this);
        playAnimationImage.setImageResource(R.drawable.animation_course);
        ((AnimationDrawable) playAnimationImage.getDrawable()).start();
        lookVideoLayout.setOnClickListener(this);
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);

        loadBgLayout = (RelativeLayout) findViewById(R.id.rl_load_bg);
        loadTopicView = (LoadTopicView) findViewById(R.id.ltv_load_animation);
    }

    private void initReportView() {
        reportView= (NewWeekTestReprotView) findViewById(R.id.v_report);
        reportView.setBtnAnalysisClickListener(this);
        reportView.setOnResultItemClickListener(this);
    }

    private void initPresenters() {
        reportPresenter = new CommoneHomeworkReportPresenter(this);
        reportPresenter.setCallBack(this);

        homeWorkInfoPresenter = new HomeWorkInfoPresenter(this);
        homeWorkInfoPresenter.setCallBack(this);

        scoreDistriErrorKidPresenter=new ScoreDistriErrorKidPresenter(this);
        scoreDistriErrorKidPresenter.setCallBack(this);
    }

    /**
     * With a null or empty answer id there is nothing to load, so the activity closes at once
     * instead of showing an empty report.
     */
    private void showAdError() {
        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");
        if (homeworkAnswerId != null && homeworkAnswerId.length() > 0) {
            reportPresenter.loadReport(homeworkAnswerId);
        } else {
            finish();
        }
    }

    /**
     * Called for each loaded topic report, so the video entry follows the platform id of the
     * current model; for example, a platform id of "0" hides the entry.
     */
    private void updateLookVideoVisibility() {
        homeworkPlatformId = reportPresenter.getReportModel().getPlatformId();
        if (homeworkPlatformId != null && !"".equals(homeworkPlatformId) && !"0".equals(homeworkPlatformId)) {
            lookVideoLayout.setVisibility(View.VISIBLE);
        } else {
            lookVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The View argument is ignored; the direction is the flag handed to openTopic, 0 here and 1 in
     * onBack.
     */
    public void onNext(View v) {
        homeworkPresenter.openTopic(0);
    }

    public void onBack(View v) {
        homeworkPresenter.openTopic(1);
    }

    @Override
    public void onHomeworkModelLoaded(String homeworkId, CommoneHomeworkModel model) {
        this.homeworkId = homeworkId;
        homeWorkInfoPresenter.loadHomeWorkInfo(homeworkId);
        fragmentManager = new CommonHomeworkFragmentManager(this, getSupportFragmentManager(), R.id.fl_container);
        homeworkPresenter = new CommonHomeworkPresenter(this, model);
        homeworkPresenter.setCallBack(this);
    }

    @Override
    public void onIndexSelected(int index) {
        currentPage = index;
        currPageText.setText(currentPage+"");
        if (index == 1) {
            backQuestionButton.setVisibility(View.GONE);
        } else {
            backQuestionButton.setVisibility(View.VISIBLE);
            nextQuestionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(int code) {
        this.totalCount=code;
    }

    @Override
    public void onMessageShown(String msg) {

    }

    @Override
    public void onTopicReportLoaded(BaseTopic topicModel, int index, HomeworkReportModel reportModel) {
        updateLookVideoVisibility();
        homeworkPresenter.loadTopicContent(topicModel,index);
    }

    @Override
    public void onTopicsLoaded(List<BaseTopic> datas) {
        reportView.setItemData(datas);
    }

    @Override
    public void onIdsLoaded(Long questionId, Integer type) {
    }

    @Override
    public void onSubmitResult(String errorMsg) {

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

    /**
     * Hides both the loading dialog and the loading background, because this result can arrive
     * while either one is showing.
     */
    @Override
    public void onSaveResult(String result) {
        dismissLoadingDialog();
        showToast2(result);

        loadBgLayout.setVisibility(View.GONE);
        loadTopicView.stopLoading();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onTipShown(String tip) {
        dismissLoadingDialog();
        showToast2(tip);
        if(getIntent().getBooleanExtra("isWrite", false)){
        }
    }

    @Override
    public void onTopicLoaded(BaseTopic topic, int index) {
        // "3" correct, "2" half correct, "1" wrong
        if("3".equals(topic.getCorrectResult())){
            correctImage.setImageResource(R.drawable.ic_analysis_correct);
        }else if("2".equals(topic.getCorrectResult())) {
            correctImage.setImageResource(R.drawable.ic_analysis_half_correct);
        }else if("1".equals(topic.getCorrectResult())) {
            correctImage.setImageResource(R.drawable.ic_analysis_error);
        }else {
            correctImage.setImageResource(0);
        }

        // Needs fragmentManager from onHomeworkModelLoaded; the topic is shown in
        // R.id.fl_container.
        fragmentManager.showTopic(topic);
    }

    @Override
    public void onStatusChanged(String statusMsg, int index) {
        showToast2(statusMsg);
    }

    @Override
    public void onReportDataLoaded(String title, int questionSum, int rightCount,
                                   int wrongCount, int checkSum, List<BaseTopic> itemModels,
                                   List<Speech> recordModels, String finishDuration,WeekExamScoreEntity entity) {
        homeworkNameText.setText(title);
        // The total is shown as "/" plus the count, for example "/20", placed next to the current
        // page number written by onIndexSelected.
        sumText.setText("/"+questionSum);
        totalCount=questionSum;
        reportView.setCurrectSum(rightCount);
        reportView.setErrorSum(wrongCount);
        // Answer pictures come from the static HomeworkReportModel.imageUrls, not from a parameter
        // of this callback.
        reportView.setAnswerPictures(0,HomeworkReportModel.imageUrls);
        reportView.setAudioData(recordModels);
        // finishDuration must be a decimal number string: Long.valueOf throws
        // NumberFormatException for null or non-numeric text.
        String answerFinishTime = TimeUitl.formatDate(Long.valueOf(finishDuration));
        reportView.setAnswerFinishTime(answerFinishTime);

        reportView.setItemData(itemModels);

        // With no score entity the view gets -1 as the score and 0 as the time, so it can show the
        // no-score state.
        if (entity==null){
            reportView.setUserScore(-1);
            reportView.setAnswerCountTime(0L);
        }else {
            reportView.setUserScore(entity.getScore().intValue());
            Long test = 0L;
            // Any failure while reading the time, such as a null value, falls back to 0; the score
            // read above has no such guard.
            try {
                test = entity.getTimes().longValue();
            }catch (Exception e){
                test= 0L;
            }
            reportView.setAnswerCountTime(test);
        }


        // Passes the homeworkId field set by onHomeworkModelLoaded, not a value from this
        // callback.
        scoreDistriErrorKidPresenter.loadScoreDistribution(homeworkId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is checked for null before release, because the topic presenter exists
        // only if the homework model loaded; the record player is released statically.
        if (reportPresenter != null) {
            reportPresenter.release();
        }

        if(scoreDistriErrorKidPresenter!=null){
            scoreDistriErrorKidPresenter.release();
        }

        if(homeworkPresenter!=null)
            homeworkPresenter.release();
        RecordPlayer.release();
    }

    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo allHomeworkInfo) {
        // The creator's real name is passed to setTeacherRemark; showLoadError passes null to the
        // same setter.
        String trueName = allHomeworkInfo.getCreator().getTrueName();
        reportView.setTeacherRemark(trueName);
    }

    @Override
    public void showLoadError(String msg) {
        reportView.setTeacherRemark(null);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back control leaves the per-question detail and shows the summary again;
            // onbuttonClick and onObjectiveItemClick do the opposite.
            case R.id.rl_back:
                homeworkInfoLayout.setVisibility(View.INVISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_look_video:
                onExplainClick();
                break;
            case R.id.iv_animation_play:
                // With no cached list the match is done in the request callback of fetchVideoInfo;
                // otherwise the cached entries are matched here at once.
                if (Util.isEmpty(questionVideos)) {
                    fetchVideoInfo(homeworkPlatformId);
                } else {
                    long videoId=0;
                    long startTime=0;
                    // There is no break, so the last matching entry wins. For example, a
                    // sub-question with questionId "57" and main id "12" matches the entry whose
                    // questionId is 12.
                    for (QuestionVideo info : questionVideos) {
                        // Sub-questions are matched by their main question id
                        String QuestionId = "0".equals(homeworkPresenter.getCurrentTopic().getMainQusId()) ?
                                homeworkPresenter.getCurrentTopic().getQuestionId() : homeworkPresenter.getCurrentTopic().getMainQusId();
                        if (QuestionId.equals(String.valueOf(info.getQuestionId()))) {
                            videoId = info.getVideoId();
                            // A matched entry whose question id is 0 starts playback at 0 instead
                            // of its start point.
                            startTime = info.getQuestionId()==0?0:info.getStartTimePoint();
                        }
                    }
                    // A videoId of 0 means no entry matched the current topic, so a toast is shown
                    // instead of starting playback.
                    if (videoId == 0) {
                        showToast2("暂无视频课程");
                    } else {
                        playVideo(videoId,startTime);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the video list for the platform id; the loading dialog opens in onStart and is
     * dismissed on both success and failure.
     */
    public void fetchVideoInfo(String homeworkPlatformId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", homeworkPlatformId);
        OkHttp3Utils.get(this, ResBox.getInstance().getHomeworkPlatformVideoInfo(), params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("加载视频信息");
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        dismissLoadingDialog();
                        // The result is kept in questionVideos, so later taps on the play
                        // animation can match locally without a new request.
                        questionVideos = httpResponse.getAsList("questions", QuestionVideo.class);
                        if (Util.isEmpty(questionVideos)) {
                            dismissLoadingDialog();
                            showToast2("暂无视频课程");
                        } else {
                            long videoId=0;
                            long startTime=0;
                            // Same match rule as onClick: the current topic is read on each pass
                            // and the last match wins.
                            for (QuestionVideo info : questionVideos) {
                                // Sub-questions are matched by their main question id, as in
                                // onClick.
                                String QuestionId = "0".equals(homeworkPresenter.getCurrentTopic().getMainQusId()) ?
                                        homeworkPresenter.getCurrentTopic().getQuestionId() : homeworkPresenter.getCurrentTopic().getMainQusId();
                                if (QuestionId.equals(String.valueOf(info.getQuestionId()))) {
                                    videoId = info.getVideoId();
                                    Log.info("videoid",videoId+"");
                                    startTime = info.getQuestionId()==0?0:info.getStartTimePoint();
                                }
                            }
                            if (videoId == 0) {
                                showToast2("暂无视频课程");
                            } else {
                                playVideo(videoId,startTime);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse errorResponse) {
                        super.onRequestFail(errorResponse);
                        dismissLoadingDialog();
                        showToast2("暂无视频课程");
                    }
                });
    }
    /**
     * The homework id goes into the extras as "relId", and the player is started on the UI thread
     * because this can run from the HTTP callback.
     */
    private void openKeHai(final String videoId,final String startTime){
        Map<String , String> extras = new HashMap<>();
        extras.put("relId", homeworkId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playVideoWithExtras(
                        NewWeekTestReportActivity.this,videoId, startTime,"BWK001",extras);
            }
        });
    }
    /**
     * Turns the numeric id and start time into strings for openKeHai; a start time of 0 becomes
     * "0".
     */
    private void playVideo(long videoId,long startTime) {
        String videoIdString = String.valueOf(videoId);
        String videoStartTime = String.valueOf(startTime);
        openKeHai(videoIdString,videoStartTime);
    }

    @Override
    public void onAnswerChanged(String questionId, String types) {
    }

    @Override
    public void showLoseScorePoints(List<LoseScorePoint> loseScorePoints) {
        reportView.setLoseScorePointList(loseScorePoints);
    }

    @Override
    public void showScoreDistributions(List<WeekExamScoreDistribution> weekExamScoreDistributions) {
        if (weekExamScoreDistributions==null||weekExamScoreDistributions.isEmpty()) {
            reportView.hideLevelLayout();
        }else {
            reportView.setAreaAndLevel(weekExamScoreDistributions);
        }
    }
    @Override
    public void onbuttonClick(View v) {
        reportLayout.setVisibility(View.GONE);
        homeworkInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogClick() {

    }

    @Override
    public void onExplainClick() {
        recordFunctionStat("400049");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playBwkVideo(
                        NewWeekTestReportActivity.this,homeworkPlatformId, Util.toLong(homeworkId));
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
        String url = ResBox.getInstance().lookErrorQuestion() +"?token="+ URLEncoder.encode(Token.getTokenJson())+ "&homeworkAnswerId=" + homeworkAnswerId;
        Intent webIntent = new Intent(NewWeekTestReportActivity.this, UseWebActivity.class);
        webIntent.putExtra("url",url);
        startActivity(webIntent);
    }

    @Override
    public void onSubjectiveItemClick(View view, int position) {
        homeworkPresenter.openTopicIndexed(position);
    }

    @Override
    public void onObjectiveItemClick(View view, int position) {
        homeworkPresenter.openTopicIndexed(position);
        reportLayout.setVisibility(View.GONE);
        homeworkInfoLayout.setVisibility(View.VISIBLE);
    }
}
