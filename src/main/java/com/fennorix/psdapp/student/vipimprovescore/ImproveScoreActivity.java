/*
 * Builds the student score-improvement screen. It is a pull-to-refresh list whose only content is
 * an inflated header holding VIP status, a web page of weak questions, a weak-knowledge list, and
 * the latest homework and weekly exam cards. onCreate wires up the header, the presenter and the
 * web view, then onRefresh reloads the page and asks the presenter for VIP status, VIP info and
 * exam data. The ImproveScoreView show* methods take those results and fill or hide each section,
 * keeping the first homework and exam for later video clicks. Scripts in the web page call back
 * into the activity through the BHWEB JavaScript object.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.AWrongTopicActivity;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.WrongTopicActivity;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ResumeLog;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.talkhomework.DoTalkingHomeworkActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;
import com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam.SpeakWeeklyExamActivity;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeActivity;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeEntity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: 提分页面
 */
@SuppressLint("SetTextI18n")
public class ImproveScoreActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ImproveScoreAdapter.ThisWeekAddListener, ImproveScoreView {
    /**
     * Only these three fields are assigned by ImproveScoreActivity_ViewBinding; every other view
     * lives in the header and is looked up by hand in initHeaderView.
     */
    @BindView(R.id.rlv_improve_score)
    RefreshListViewL mRLVImproveScore;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    /**
     * Top bar whose visibility and alpha are driven by the header scroll callbacks registered in
     * initListeners.
     */
    @BindView(R.id.rl_topic)
    RelativeLayout mRlTopic;
    /**
     * Adapter for the weak-knowledge list inside the header; it starts with no data and gets rows
     * from showWeaknessKnowledge.
     */
    private ImproveScoreAdapter adapter;
    private RelativeLayout vipTextLayout;
    private TextView banHaiText;
    private ImageView vipIcon;
    private RoundImageView userHead;
    private TextView userName, testDayText, vipDayText, buyVipText, learningReportText, checkWrongBookText;
    private TextView subjectName, homeworkName, updateTime, errorCount, accuracyText, homeworkExplain;
    private SXTextView scoreText;
    private TextView createName, weeklyUpdateTime, weeklyErrorCount, testPaperExplain;
    private WebView webView;
    private LinearLayout weaknessLayout, homeworkLayout, weeklyExamLayout;
    private ListViewforScrollView weaknessList;
    private RelativeLayout blockLayout;
    private TextView emptyText, weaknessMore, homeworkMore, weeklyExamMore;
    private ImproveScorePresenter presenter;
    /**
     * Header page address, built once in initWebView; onRefresh loads it when the web view has no
     * URL yet, and onDestroy passes it to the presenter to clear cookies.
     */
    private String webUrl;
    /**
     * First entries of the latest homework and weekly exam lists; they stay null until the
     * matching show* call, and onClick checks them before playing an explanation video.
     */
    private WeekExamScoreDistriButionsEntity homeworkEntity, weeklyExamEntity;
    private float topicAlpha = 0.0F;
    /**
     * 科目图片
     */
    private ImageView subjectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_score);
        // initData must come before initListeners, because the listeners attach to header views
        // that initHeaderView creates inside initData.
        initData();
        initListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs first because every header field used below, including the VIP views hidden a few
        // lines down, is null until this assigns it.
        initHeaderView();
        // The presenter must exist before onRefresh, which calls it three times.
        presenter = new ImproveScorePresenter(this);
        presenter.attachView(this);
        // When Token reports the open status as off, the VIP text line and the buy button are
        // hidden for the life of the screen.
        if (!Token.getOpenStatus()) {
            vipTextLayout.setVisibility(View.GONE);
            buyVipText.setVisibility(View.GONE);
        }
        // initWebView sets webUrl, so it has to precede onRefresh, which may load that URL.
        initWebView();
        onRefresh();
        LoaderImage.getInstance().loadImage(userHead, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        userName.setText(Token.getTrueName());
        scoreText.getPaint().setFakeBoldText(true);
        // This adapter reports zero rows, so the list itself shows nothing but the header view
        // handed over in initHeaderView; all visible content sits in that header.
        mRLVImproveScore.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // Created with a null list; showWeaknessKnowledge supplies rows later, and registering the
        // activity as listener routes the row's two click areas to openWrongTopic and
        // playKnowledgeVideo.
        adapter = new ImproveScoreAdapter(this, null);
        weaknessList.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     *初始化head
     */
    private void initHeaderView() {
        // Inflated without a parent; the finished header is handed to the list by setHeadeView at
        // the end of this method.
        View headerView = View.inflate(this, R.layout.header_improve_score, null);
        vipTextLayout = (RelativeLayout) headerView.findViewById(R.id.rl_vip_text);
        userHead = (RoundImageView) headerView.findViewById(R.id.riv_user_head);
        userName = (TextView) headerView.findViewById(R.id.tv_user_name);
        vipIcon = (ImageView) headerView.findViewById(R.id.iv_vip);
        banHaiText = (TextView) headerView.findViewById(R.id.tv_ban_hai);
        testDayText = (TextView) headerView.findViewById(R.id.tv_test_day);
        vipDayText = (TextView) headerView.findViewById(R.id.tv_vip_day);
        buyVipText = (TextView) headerView.findViewById(R.id.tv_buy_vip);
        learningReportText = (TextView) headerView.findViewById(R.id.tv_my_learning_report);
        checkWrongBookText = (TextView) headerView.findViewById(R.id.tv_check_wrong_book);
        emptyText = (TextView) headerView.findViewById(R.id.tv_empty);
        blockLayout = (RelativeLayout) headerView.findViewById(R.id.rl_block);
        webView = (WebView) headerView.findViewById(R.id.web_view);
        weaknessLayout = (LinearLayout) headerView.findViewById(R.id.ll_weakness);
        weaknessMore = (TextView) headerView.findViewById(R.id.tv_weakness_more);
        weaknessList = (ListViewforScrollView) headerView.findViewById(R.id.lv_weakness_know_ledge);
        homeworkLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_homework);
        homeworkMore = (TextView) headerView.findViewById(R.id.tv_my_homework_more);
        subjectName = (TextView) headerView.findViewById(R.id.tv_subject_name);
        homeworkName = (TextView) headerView.findViewById(R.id.tv_homework_name);
        updateTime = (TextView) headerView.findViewById(R.id.tv_update_time);
        accuracyText = (TextView) headerView.findViewById(R.id.tv_accuracy);
        errorCount = (TextView) headerView.findViewById(R.id.tv_error_count);
        homeworkExplain = (TextView) headerView.findViewById(R.id.tv_homework_explain);
        weeklyExamLayout = (LinearLayout) headerView.findViewById(R.id.ll_weekly_exam);
        weeklyExamMore = (TextView) headerView.findViewById(R.id.tv_my_weekly_exam_more);
        subjectImage = (ImageView) headerView.findViewById(R.id.iv_subject_name);
        createName = (TextView) headerView.findViewById(R.id.tv_create_name);
        scoreText = (SXTextView) headerView.findViewById(R.id.tv_score);
        weeklyUpdateTime = (TextView) headerView.findViewById(R.id.tv_weekly_update_time);
        weeklyErrorCount = (TextView) headerView.findViewById(R.id.tv_weekly_error_count);
        testPaperExplain = (TextView) headerView.findViewById(R.id.tv_test_paper_explain);
        mRLVImproveScore.setHeadeView(headerView);
    }

    /**
     * 初始化webView
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // The token JSON is URL-encoded so it can be carried as the token query parameter; limit=2
        // is fixed in the address.
        String encoder = URLEncoder.encode(Token.getTokenJson());
        webUrl = ResBox.getInstance().getMobileWebBanhai() + "/web/student/weakness-question/home-index?token=" + encoder + "&limit=2";
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode lets the page fit the header's width instead of its own
        // declared width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String userAgent = webSettings.getUserAgentString();
        // The default user agent is kept and extended with youxue.student/ followed by the app
        // version name.
        userAgent = userAgent + "; youxue.student/" + Token.getVersioName();
        webSettings.setUserAgentString(userAgent);
        // Exposes the inner JavaScript class to page scripts as the object BHWEB; only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With no network when loading finishes, the page state view shows the network
                // error; otherwise it shows success and the web view switches to a hardware layer.
                if (!ABAppUtil.isNetworkAvailable(ImproveScoreActivity.this) && !ABAppUtil.isNetworkAvailable(ImproveScoreActivity.this)) {
                    mPageState.showNetError();
                } else {
                    mPageState.showSuccess();
                    super.onPageFinished(view, url);
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView not to load the requested URL itself, so link
                // taps never navigate the header page away from webUrl.
                return true;
            }
        });
        // Without a network nothing is loaded here; getUrl then stays null, so the following
        // onRefresh calls loadUrl rather than reload.
        if (ABAppUtil.isNetworkAvailable(this)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onRefresh() {
        // reload() repeats whatever URL was last loaded; webUrl is loaded if none was. The three
        // presenter calls each answer through a show* callback, and each callback stops the refresh spinner.
        if (webView.getUrl() == null) {
            webView.loadUrl(webUrl);
        } else {
            webView.reload();
        }
        presenter.loadVipStatus();
        presenter.loadVipInfo();
        presenter.loadWeeklyExamData();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        buyVipText.setOnClickListener(this);
        learningReportText.setOnClickListener(this);
        checkWrongBookText.setOnClickListener(this);
        weaknessMore.setOnClickListener(this);
        homeworkMore.setOnClickListener(this);
        homeworkExplain.setOnClickListener(this);
        weeklyExamMore.setOnClickListener(this);
        testPaperExplain.setOnClickListener(this);
        // The retry button of the page state view triggers the same full refresh as a pull on the
        // list.
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // The outer name is qualified because a bare onRefresh() here would call this
                // listener method itself and recurse.
                ImproveScoreActivity.this.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
        mRLVImproveScore.setOnRefreshListener(this);
        mRLVImproveScore.setFirstItemStateListener(new LoadMoreListView.OnHeadInVisbleListener() {

            @Override
            public void onHeadReturned(float scroll, float top) {
                mRlTopic.setVisibility(View.VISIBLE);
                // Alpha falls as the header comes back: scroll 50 of top 100 gives 0.5, above 0.2,
                // so the bar stays fully opaque; scroll 90 gives 0.1, which is used as is.
                float alpha = 1 - scroll / top;
                if (alpha > 0.2) {
                    mRlTopic.setAlpha(1.0f);
                } else {
                    mRlTopic.setAlpha(alpha);
                }
            }

            @Override
            public void onHeadPulled(float offsetTop) {

            }

            @Override
            public void onHeadMoved(float topOffset, float headHeight) {
                mRlTopic.setVisibility(View.VISIBLE);
                // Fades the bar by how far the header has moved: topOffset 30 with headHeight 120
                // gives alpha 0.75.
                mRlTopic.setAlpha(1 - topOffset / headHeight);
            }

            @Override
            public void onHeadHidden() {
                // Header fully scrolled away: the bar stays visible and opaque.
                mRlTopic.setVisibility(View.VISIBLE);
                mRlTopic.setAlpha(1);
            }

            @Override
            public void onHeadShown() {
                // Header fully shown: the bar is removed from layout and made transparent.
                mRlTopic.setVisibility(View.GONE);
                mRlTopic.setAlpha(0);
            }
        });
    }

    /**
     * 更新vip信息
     *
     * @param hasVip vip
     * @param kehai  信息
     */
    @Override
    public void showVip(boolean hasVip, KeHaiVip kehai) {
        mRLVImproveScore.stopRefresh();
        if (hasVip) {
            // A VIP result without a KeHaiVip object leaves the header text and buttons as they
            // were.
            if (!StringUtil.isEmpty(kehai)) {
                long time = kehai.getPrivilegeValue();
                String testDay = "";
                // The privilege value is used as an expiry time in milliseconds; days left are
                // truncated toward zero, so an expiry 36 hours ahead gives 129600000 / 86400000 =
                // 1, shown as 1.
                if (!StringUtil.isEmpty(time)) {
                    long temp = time - System.currentTimeMillis();
                    testDay = StringUtil.valueOf((int) (temp / (long) (24 * 60 * 60 * 1000)));
                }
                buyVipText.setText("续费");
                vipDayText.setText(testDay);
                banHaiText.setText("优学VIP会员剩余");
                testDayText.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-VIP state: the remaining-days line is hidden and the button offers to open
            // membership.
            banHaiText.setText("你还未开通优学VIP会员");
            buyVipText.setText("开通");
            testDayText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipInfo(boolean isVip, int vipIconRes) {
        mRLVImproveScore.stopRefresh();
        if (isVip) {
            vipIcon.setImageResource(vipIconRes);
        } else {
            vipIcon.setImageResource(vipIconRes);
        }
    }

    /**
     * 更新知识点
     *
     * @param list 知识点
     */
    @Override
    public void showWeaknessKnowledge(List<WeaknessKnowLedgeEntity> list) {
        mRLVImproveScore.stopRefresh();
        // An empty or missing list hides the block, web view and weak-knowledge section but leaves
        // the empty text as it was; only a non-empty list hides that text.
        if (Util.isEmpty(list)) {
            blockLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            weaknessLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            blockLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            weaknessLayout.setVisibility(View.VISIBLE);
            // Replaces the adapter's rows, then notifies so the list inside the header redraws.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新作业
     *
     * @param list 作业
     */
    @Override
    public void showHomeworks(List<WeekExamScoreDistriButionsEntity> list) {
        mRLVImproveScore.stopRefresh();
        if (Util.isEmpty(list)) {
            homeworkLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            homeworkLayout.setVisibility(View.VISIBLE);
            // Only the first homework is shown; it is also kept for the homework explanation-video
            // click.
            homeworkEntity = list.get(0);
            String updateStr = TimeUtils.toChineseMonthDay(homeworkEntity.getUploadTime());
            subjectName.setText(SubjectData.getSubjectName(StringUtil.valueOf(homeworkEntity.getSubjectId())));
            homeworkName.setText(homeworkEntity.getHomeworkName());
            updateTime.setText("完成时间: " + updateStr);
            // The correct rate is displayed as returned, with a percent sign appended, for example
            // 85 becomes 85%.
            accuracyText.setText(homeworkEntity.getCorrectRate() + "%");
            errorCount.setText(StringUtil.valueOf(homeworkEntity.getMistakes()));
        }
    }

    /**
     * 更新周考
     *
     * @param list 周考
     */
    @Override
    public void showWeekExams(List<WeekExamScoreDistriButionsEntity> list) {
        mRLVImproveScore.stopRefresh();
        if (Util.isEmpty(list)) {
            weeklyExamLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            weeklyExamLayout.setVisibility(View.VISIBLE);
            weeklyExamEntity = list.get(0);
            String score = StringUtil.valueOf(weeklyExamEntity.getScore());
            String updateStr = TimeUtils.toChineseMonthDay(weeklyExamEntity.getUploadTime());
            // A positive result from getSubjectIcon is set as the image resource; zero or less
            // makes the subject image invisible while keeping its space.
            if (Integer.valueOf(presenter.getSubjectIcon(weeklyExamEntity.getSubjectId())) > 0) {
                subjectImage.setImageResource(presenter.getSubjectIcon(weeklyExamEntity.getSubjectId()));
            } else {
                subjectImage.setVisibility(View.INVISIBLE);
            }
            createName.setText("出卷人: " + weeklyExamEntity.getTeacherName() + "老师");
            scoreText.setText(score);
            weeklyUpdateTime.setText("完成时间: " + updateStr);
            // The mistake count is written only when present; otherwise the previous text stays.
            if (!StringUtil.isEmpty(weeklyExamEntity) && !StringUtil.isEmpty(weeklyExamEntity.getMistakes())) {
                weeklyErrorCount.setText(StringUtil.valueOf(weeklyExamEntity.getMistakes()));
            }
        }

    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmpty() {
        // Shows the empty text and hides every content section, including the web view.
        emptyText.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        weaknessLayout.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
        weeklyExamLayout.setVisibility(View.GONE);
    }

    /**
     * 查看错题本
     *
     * @param anEntity 实体
     */
    @Override
    public void openWrongTopic(WeaknessKnowLedgeEntity anEntity) {
        // The knowledge point's name and its kid, converted to a string, travel to
        // AWrongTopicActivity as extras.
        Intent intent = new Intent(this, AWrongTopicActivity.class);
        intent.putExtra("kidName", anEntity.getKidName());
        intent.putExtra("kid", StringUtil.valueOf(anEntity.getKid()));
        startActivity(intent);
    }

    /**
     * 播放知识点视频
     *
     * @param knowledgeEntity 实体
     * @param kid             id
     */
    @Override
    public void playKnowledgeVideo(VideoInFoEntity knowledgeEntity, long kid) {
        // A row without video info gets a toast instead of a player.
        if (!StringUtil.isEmpty(knowledgeEntity)) {
            openKnowledgeVideo(knowledgeEntity, kid);
        } else {
            showToast("没有相关视频！");
        }
    }

    /**
     * 点击
     *
     * @param v 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //知识点一周统计
            case R.id.tv_weakness_more:
                startActivityByClass(WeaknessKnowLedgeActivity.class);
                break;
            //错题本
            case R.id.tv_check_wrong_book:
                startActivityByClass(WrongTopicActivity.class);
                break;
            //续费会员
            case R.id.tv_buy_vip:
                KeHaiIntent.getInstance().openVipGoods(this);
                break;
            //我的学情报告
            case R.id.tv_my_learning_report:
                startActivityByClass(StudyReortHomeActivity.class);
                break;
            //作业更多
            case R.id.tv_my_homework_more:
                startActivityByClass(DoTalkingHomeworkActivity.class);
                break;
            //作业分析视频
            case R.id.tv_homework_explain:
                // Both the stored homework and its video info must be present; before
                // showHomeworks has run, the field is null and the toast is shown.
                if (!StringUtil.isEmpty(homeworkEntity) && !StringUtil.isEmpty(homeworkEntity.getVideoInfo())) {
                    openHomeworkVideo(homeworkEntity.getVideoInfo(), homeworkEntity.getHomeworkId());
                } else {
                    showToast("没有相关视频！");
                }
                break;
            //周考更多
            case R.id.tv_my_weekly_exam_more:
                startActivityByClass(SpeakWeeklyExamActivity.class);
                break;
            //周考分析视频
            case R.id.tv_test_paper_explain:
                // The weekly exam goes through the same homework video path, passing its own
                // homeworkId as the extra.
                if (!StringUtil.isEmpty(weeklyExamEntity) && !StringUtil.isEmpty(weeklyExamEntity.getVideoInfo())) {
                    openHomeworkVideo(weeklyExamEntity.getVideoInfo(), weeklyExamEntity.getHomeworkId());
                } else {
                    showToast("没有相关视频！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cookies for webUrl and then detaches this view from the presenter.
        if (presenter != null) {
            presenter.clearCookies(webUrl);
            presenter.detachView();
        }

    }

    /**
     * 打开作业讲解视频
     */
    private void openHomeworkVideo(VideoInFoEntity videoEntity, long homeworkId) {
        // Plays the video from its start time point with the BWK001 code and a map carrying
        // homeworkId as a string; a null entity does nothing.
        if (!StringUtil.isEmpty(videoEntity)) {
            Map<String, String> map = new HashMap<>();
            map.put("homeworkId", Util.toString(homeworkId));
            KeHaiIntent.getInstance().playVideoWithExtras(this, StringUtil.valueOf(videoEntity.getVideoId()), videoEntity.getStartTimePoint(), "BWK001", map);
        }
    }

    /**
     * 播放知识点
     */
    private void openKnowledgeVideo(VideoInFoEntity videoEntity, long kid) {
        // Unlike openHomeworkVideo this does not check for null; its only caller,
        // playKnowledgeVideo, checks first. The kid travels in the extras map with the KNO001
        // code.
        Map<String, String> map = new HashMap<>();
        map.put("kid", Util.toString(kid));
        KeHaiIntent.getInstance().playVideoWithExtras(this, StringUtil.valueOf(videoEntity.getVideoId()), videoEntity.getStartTimePoint(), "KNO001", map);
    }

    /**
     * 事件
     *
     * @param log 日志
     */
    @Override
    public void onEventMainThread(ResumeLog log) {
        int type = log.getType();
        // Only log type 12086 triggers a refresh; every other type is ignored.
        if (type == 12086) {
            onRefresh();
        }
    }

    /**
     * Methods here are called by page scripts through the BHWEB object on a WebView thread, not on
     * the UI thread.
     */
    public class JavaScript {

        /**
         * webView播放视频
         *
         * @param videoId   id
         * @param timePoint 时间
         */
        @JavascriptInterface
        public void toPlayVideo(String videoId, String timePoint) {
            // Passes the page's video id and time point straight through with the QUE001 code and
            // no extras.
            KeHaiIntent.getInstance().playVideoWithExtras(ImproveScoreActivity.this, videoId, timePoint, "QUE001", null);
        }

        /**
         * webView播放视频
         *
         * @param videoId   id
         * @param timePoint 时间
         */
        @JavascriptInterface
        public void toPlayViedoSpecifiedTime(String videoId, String timePoint) {
            // Behaves the same as toPlayVideo under a different name the page may call.
            KeHaiIntent.getInstance().playVideoWithExtras(ImproveScoreActivity.this, videoId, timePoint, "QUE001", null);
        }

        /**
         * webView播放视频
         *
         * @param videoId   id
         * @param timePoint 时间
         */
        @JavascriptInterface
        public void toPlayVideoMedia(String videoId, String timePoint, String mediaName) {
            // This one uses playVideo and passes the page's media name instead of a code and
            // extras.
            KeHaiIntent.getInstance().playVideo(ImproveScoreActivity.this, videoId, timePoint, mediaName);
        }

        /**
         * token过期
         */
        @JavascriptInterface
        public void tokenInvalid() {
            // Called by the page when its token is rejected; shows the relogin dialog with a fixed
            // message.
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }
    }

}
