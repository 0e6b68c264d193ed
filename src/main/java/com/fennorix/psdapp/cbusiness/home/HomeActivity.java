/*
 * Runs the student home screen. It lays out a header with the user's name, VIP grade icon, sign-in
 * button, gift-box animation and a horizontal games strip. Below that sit an ad banner, a
 * weak-point web page and a weak-knowledge card. Presenters load the data in the background and
 * report back through the View callbacks declared on the class, which update the views.
 * Pull-to-refresh reloads the web page and the ad, open-status, gift-box and weekly-exam data.
 * Sign-in state is read from a per-user preference cache first and falls back to the home
 * presenter when the cached date is missing or is not today.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.SPUtils;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.AWrongTopicActivity;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.WrongTopicActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.fennorix.psdapp.cbusiness.common.view.lotto.LottoView;
import com.fennorix.psdapp.cbusiness.home.contract.HomeOpenStatusContract;
import com.fennorix.psdapp.cbusiness.home.presenter.HomeOpenStatusPresenter;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.giftbox.GiftBoxDialogFragment;
import com.fennorix.psdapp.cbusiness.home.scoreweb.AddScoreWebActivity;
import com.fennorix.psdapp.cbusiness.message.MessageListActivity;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.HomeNewsListAdapter;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.Information;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.InformationListActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.QBadgeUtil;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.activities.ActivitiesListActivity;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.homework.sectionlearning.SectionLearningActivity;
import com.fennorix.psdapp.student.message.SysMessageWebActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.student.mytask.dailytask.DailyTaskActivity;
import com.fennorix.psdapp.student.other.schema.SchemaUtil;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.puzzlegame.PuzzleGameActivity;
import com.fennorix.psdapp.student.receiver.BanHaiMsg;
import com.fennorix.psdapp.student.receiver.BhMsg;
import com.fennorix.psdapp.student.receiver.BhMsgUnreadDbUtil;
import com.fennorix.psdapp.student.receiver.DialogMessageFragment;
import com.fennorix.psdapp.student.vipimprovescore.ImproveScorePresenter;
import com.fennorix.psdapp.student.vipimprovescore.ImproveScoreView;
import com.fennorix.psdapp.student.vipimprovescore.VideoInFoEntity;
import com.fennorix.psdapp.student.vipimprovescore.WeekExamScoreDistriButionsEntity;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeActivity;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeEntity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the view for four presenters (home, ad, open status, improve-score). It is also the
 * click target for plain views, banner items and game items, and the listener for lottery results.
 * Several interface callbacks are left empty because this screen has nothing to show for them.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,BannerLayout.Adapter,BannerLayout.OnItemClickListener,LottoView.OnLottoListener,
        HomeAdCallBack,HomeNewView, PuzzleGameAdapter.OnRecycleViewItemClickListener,HomeOpenStatusContract.View, HomeNewsListAdapter.ChoiceTopicAdapterCallBack, ImproveScoreView {

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout slRefresh;  //下拉刷新
    @BindView(R.id.ll_net_work)
    LinearLayout mLlNetWork;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_weakness_more)
    TextView mTvWeaknessMore;  //薄弱知识点更多
    /**
     * Gift-box animation. showGiftBox shows or hides it, and tapping it opens the gift-box dialog.
     */
    private LottieAnimationView lottieView;
    private ImageView vipImage;//会员图标

    private ImageView signImage;
    private TextView signText;
    private LinearLayout knowledgeLayout;  //薄弱知识点
    private RelativeLayout messageLayout;
    /**
     * Handles sign status, signing and the action list. Its results come back through
     * showSignInfo, showAlreadySigned, onSignSuccess and onSignFailed.
     */
    private HomeNewPresenter homeNewPresenter;
    private HomeAdPresenter homeAdPresenter;
    private HomeOpenStatusPresenter openStatusPresenter;

    private BannerLayout bannerLayout;
    /**
     * Last ad set shown in the banner. onBannerItemClick uses it to map a clicked position back to
     * its link.
     */
    private HomeAd homeAd;

    /**
     * Dialog holding the spinning lottery view. While the draw runs, the close button and back key
     * are ignored.
     */
    private IntegralDialog lottoDialog;
    private LottoView lottoView;
    /**
     * Result dialog showing the wealth and integral won. onLottoResult opens it one second after a
     * draw ends.
     */
    private IntegralDialog lotteryDialog;
    private TextView lotteryWealthText;
    private TextView lotteryIntegralText;
    /**
     * Main-thread handler for the delayed lottery-result switch. onDestroy clears it so no pending
     * switch runs after the activity is gone.
     */
    private final Handler handler = new Handler();
    private TextView tfInfoText;
    private LoaderImage imageLoader;
    /**
     * Banner height in pixels, set to a fixed share of screen width. It must be computed before
     * initBanner applies it.
     */
    private float bannerHeight;
    /**
     * Controls the sign-in calendar dialog. Its sign button calls homeNewPresenter.sign().
     */
    private SignMapDialogViewControl signMapDialogControl;
    /**
     * Text for the gift-box dialog, taken from the last showGiftBox callback.
     */
    private String giftBoxParam;

    private ImageView messageImage;
    private QBadgeView messageBadge;
    /**
     * Time of the last back press that showed the exit toast. A second press within two seconds of
     * it finishes the activity.
     */
    private long lastBackPressTime = 0;
    private RecyclerView gamesRecyclerView;
    private LinearLayout errorQuestionLayout;  //错题本


    private ImproveScorePresenter improveScorePresenter;   //提分分区

    private int signAction = 0; // 0:仅刷新签到按钮状态，1:点击签到后更新签到弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        initViews();
        initPresenters();
        initLottoDialog();
        initLotteryDialog();
        showDialogMessage();
        refreshMessageBadge();
    }

    private String weakPointUrl() {
        // Builds the weak-point page address. The current token JSON is URL-encoded into the query
        // string so the page can identify the student, and limit=1 is passed along.
        return ResBox.getInstance().getMobileWebBanhai() + "/web/student/weakness-question/home-index?token=" + URLEncoder.encode(Token.getTokenJson()) + "&limit=1";
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        String httpUrl = weakPointUrl();
        WebSettings mWebSetting = mWebView.getSettings();
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setSupportZoom(true);// 支持放大，缩小
        mWebSetting.setBuiltInZoomControls(true);// 启用内置缩放装置
        mWebSetting.setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSetting.setUseWideViewPort(true); //将图片调整到适合webview的大小
        String userAgent = mWebSetting.getUserAgentString();
        mWebSetting.setUserAgentString(userAgent + "; exampleapp.student/" + Token.getVersioName());
        mWebView.addJavascriptInterface(new JavaScript(),"BHWEB");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches the view to a hardware layer only after the page has finished loading.
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Leaves every navigation to the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The page loads only if the network is up when the activity is created. Otherwise nothing
        // loads until a pull-to-refresh loads it.
        if (ABAppUtil.isNetworkAvailable(this)) {
            syncCookies(this, httpUrl);
            mWebView.loadUrl(httpUrl);
        }
    }

    public class JavaScript {
        @JavascriptInterface
        public void toPlayVideo(String videoId,String startTime) {
            //跳转视频播放页   视频Id ；视频开始时间点
            KeHaiIntent.getInstance().playVideoWithExtras(HomeActivity.this,videoId,startTime,"QUE001",null);
        }

        @JavascriptInterface
        public void tokenInvalid(){
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }

        @JavascriptInterface
        public void toPlayVideoMedia(String videoId,String startTime,String mediaId){
            //跳转视频播放页   视频Id ；视频开始时间点  教辅媒体id
           KeHaiIntent.getInstance().playVideo(HomeActivity.this,videoId,startTime,mediaId);
        }
    }

    private void initViews() {
        // Finds the message badge, the underlined score-info link and the fixed-id buttons, and
        // routes their clicks to onClick. It ends by loading the web page, so mWebView must
        // already be bound when this runs.
        imageLoader = new LoaderImage(this);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_bh_message);
        messageImage = (ImageView)findViewById(R.id.iv_message);
        messageLayout.setOnClickListener(this);
        messageBadge = QBadgeUtil.create(this);
        // Attaches the badge to the message icon so that refreshMessageBadge can later show or
        // hide it there.
        messageBadge.bindTarget(messageImage);
        tfInfoText = (TextView) findViewById(R.id.tv_tf_info);
        tfInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tfInfoText.setOnClickListener(this);
        errorQuestionLayout = (LinearLayout)findViewById(R.id.ll_error_question);
        knowledgeLayout = (LinearLayout)findViewById(R.id.ll_knowledge);

        findViewById(R.id.iv_test).setOnClickListener(this);  //评估
        findViewById(R.id.btn_with_homework).setOnClickListener(this);
        findViewById(R.id.btn_with_week_test).setOnClickListener(this);
        findViewById(R.id.iv_vip_t).setOnClickListener(this);  //提分指导
        findViewById(R.id.btn_knowledge_supplement).setOnClickListener(this);
        findViewById(R.id.btn_review).setOnClickListener(this);
        findViewById(R.id.tv_check_wrong_book).setOnClickListener(this);  //练习错题
        findViewById(R.id.tv_weakness_more).setOnClickListener(this);  //薄弱知识
        initWebView();
    }

    //同步一下cookie
    public static void syncCookies(Context context, String url) {
        // Prepares the shared cookie manager before the page loads. createInstance must run before
        // CookieSyncManager.getInstance, session cookies are removed, and sync pushes the change
        // out.
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();//移除
        instance.setCookie(url,"");
        CookieSyncManager.getInstance().sync();
    }

    private void initPresenters() {
        // Banner is screen width divided by 2.7; for example, a 1080-pixel-wide screen gives a
        // 400-pixel banner.
        bannerHeight = getWindowManager().getDefaultDisplay().getWidth() / 2.7f;

        homeNewPresenter = new HomeNewPresenter(this, this);
        homeNewPresenter.attachView(this);

        homeAdPresenter = new HomeAdPresenter(this);
        homeAdPresenter.attachView(this);
        // Starts the gift-box load; showGiftBox receives the result and sets the animation's
        // visibility.
        homeAdPresenter.loadGiftBox();

        homeNewPresenter.loadActions("", "");
        openStatusPresenter = new HomeOpenStatusPresenter(this);
        openStatusPresenter.attachView(this);

        //提分presenter
        improveScorePresenter = new ImproveScorePresenter(this);
        improveScorePresenter.attachView(this);
        improveScorePresenter.loadWeeklyExamData();

        // The sign dialog controller must exist before initHeaderViews runs, because
        // refreshSignState calls its show method.
        signMapDialogControl = new SignMapDialogViewControl();
        signMapDialogControl.setOnSignBtnClickListener(new SignMapDialogViewControl.OnSignBtnCliclkListener() {
            @Override
            public void onSignClick() {
                homeNewPresenter.sign();
            }
        });

        // Must come after all presenters and the sign dialog controller are created, because it
        // triggers the sign, ad and open-status loads.
        initHeaderViews();       //头部图标
        //下拉刷新设置
        slRefresh.setColorSchemeResources(R.color.theme_main_blue, R.color.theme_score_1, R.color.splash_bg_color, R.color.boutique_app_cost_color1);
        slRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No URL means the first load was skipped while offline, so the full address is
                // built and loaded. Otherwise the current page is reloaded.
                if (mWebView.getUrl() == null) {
                    String httpUrl = weakPointUrl();
                    syncCookies(HomeActivity.this, httpUrl);
                    mWebView.loadUrl(httpUrl);
                } else {
                    mWebView.reload();
                }
                // The ad reload checks the disk cache first, so a cached ad is shown again without
                // a network call.
                loadHomeAd();
                openStatusPresenter.loadOpenStatus();
                homeAdPresenter.loadGiftBox();
                improveScorePresenter.loadWeeklyExamData();//提分
            }
        });
    }

    private void initHeaderViews() {
        // Wires up the header views, starts the gift-box animation from its beginning and shows
        // the user's head image and name. It then starts the VIP, sign-state and banner loads.
        bannerLayout = (BannerLayout) findViewById(R.id.banner_home_parent);
        RoundImageView userHead = (RoundImageView) findViewById(R.id.riv_user_head);
        TextView userName = (TextView) findViewById(R.id.tv_user_name);
        vipImage = (ImageView) findViewById(R.id.iv_vip);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
        //动画视图初始化
        lottieView.setProgress(0.0f);
        lottieView.playAnimation();

        LinearLayout signLayout = (LinearLayout) findViewById(R.id.ll_sign_in);
        signImage = (ImageView) findViewById(R.id.iv_sign_in);
        signText = (TextView) findViewById(R.id.tv_sign);
        LinearLayout taskLayout = (LinearLayout) findViewById(R.id.ll_task);
        LinearLayout punchCardLayout = (LinearLayout) findViewById(R.id.ll_punch_card);
        gamesRecyclerView = (RecyclerView)findViewById(R.id.rv_games);

        refreshVip();

        LoaderImage loaderImage = new LoaderImage(this, LoaderImage.userHeadOptions);
        loaderImage.displayImageDefault(userHead, ResBox.getInstance().resourceUserHead(Token.getUserId()));
        userName.setText(Token.getTrueName());
        lottieView.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        signImage.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        punchCardLayout.setOnClickListener(this);

        initGamesList();
        refreshSignState();
        initBanner();
    }

    // 刷新VIP状态
    private void refreshVip() {
        loadVip();
    }

    public void loadVip() {
        // Asks for the main user's VIP data. On failure the icon falls back to the grade-0 image,
        // which is the plain normal icon.
        UserVip.getInstance().fetchVipInfoWithVipCallback(this, Token.getMainUserId(), new UserVip.VipCallBack() {
            @Override
            public void onVipResult(boolean isSuccess, long updateTime, KeHaiVip vip) {
                if (isSuccess) {
                    vipImage.setBackgroundResource(getVipGradeIcon(vip.getUserGrade()));
                } else {
                    vipImage.setBackgroundResource(getVipGradeIcon(0));
                }
            }
        });
    }

    // 40及50以上为钻石图标，其余未列出的等级为普通图标
    private int getVipGradeIcon(int userGrade) {
        // Defaults to the zuanshi icon, which grades 40 and anything from 50 up keep. Grades 10,
        // 20 and 30 get their own icons, and any other value below 50 gets the normal icon. For
        // example, 25 gives normal and 60 gives zuanshi.
        int res = R.drawable.icon_vip_grade_zuanshi;
        if (userGrade == 10) {
            res = R.drawable.icon_vip_grade_putong;
        } else if (userGrade == 20) {
            res = R.drawable.icon_vip_grade_yinzhi;
        } else if (userGrade == 30) {
            res = R.drawable.icon_vip_grade_jinzhi;
        } else if (userGrade != 40 && userGrade < 50) {
            res = R.drawable.icon_vip_grade_normal;
        }

        return res;
    }

    private void initGamesList() {
        // Sets up a horizontal list of five game tiles whose positions map to screens in
        // onItemClick2.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gamesRecyclerView.setLayoutManager(layoutManager);

        if (Build.VERSION.SDK_INT >= 21) {
            // Takes the list out of nested scrolling, only on API 21 and above.
            gamesRecyclerView.setNestedScrollingEnabled(false);
        }

        // The order of these drawables fixes the position numbers handled in onItemClick2.
        PuzzleGameAdapter gameAdapter = new PuzzleGameAdapter(this, new int[]{
                R.drawable.img_home_pk,
                R.drawable.img_home_rongyao,
                R.drawable.img_read,
                R.drawable.img_home_naoli,
                R.drawable.img_arouse_student
        });
        gamesRecyclerView.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(this);
    }

    /**
     * 展示消息弹窗并清除消息
     */
    private void showDialogMessage(){
        //是否有该Key值
        if (SPUtils.contains(this, "dialog_message")){
            String banhaiMsg = SPUtils.getString(this, "dialog_message");
            BanHaiMsg msg = new Gson().fromJson(banhaiMsg, new TypeToken<BanHaiMsg>(){}.getType());
            if (msg != null){
                BhMsg bhMsg = msg.getData();
                //是否是自己
                if (String.valueOf(bhMsg.getUserId()).endsWith(Token.getUserId())){
                    DialogMessageFragment fragment = new DialogMessageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("messageType", bhMsg.getMessageType());
                    bundle.putString("level", bhMsg.getGradeName());
                    // Passes the medal image as an address compressed to size 200 by the resource
                    // helper.
                    bundle.putString("imgMedalUrl", ResBox.getInstance().appCompressResource(bhMsg.getMedalIm(),200));

                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "DialogMessageFragment");
                    //取消dialog_message的键
                    SPUtils.remove(this, "dialog_message");
                }
            }
        }
    }

    private void initLottoDialog() {
        lottoDialog = new IntegralDialog(this, R.style.FullScreenDialog, 10);
        // Looks up the close button and lottery view inside the dialog's own layout, not the
        // activity's.
        Button closeLotteryButton = (Button) lottoDialog.findViewById(R.id.btn_close_lotto);
        lottoView = (LottoView) lottoDialog.findViewById(R.id.lv_lotto);
        closeLotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lottoView.isLotteryRunning()) {
                    lottoDialog.dismiss();
                }
            }
        });
        lottoView.setOnLottoListener(this);
        lottoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true swallows the back key while the draw is running. Otherwise the
                // dialog handles the key as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && lottoView != null) {
                    if (lottoView.isLotteryRunning()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initLotteryDialog() {
        // Builds the result dialog once. onLottoResult later fills its two text views and shows
        // it.
        lotteryDialog = new IntegralDialog(this, R.style.FullScreenDialog, 11);
        lotteryWealthText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_wealth);
        lotteryIntegralText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_integral);
        ImageView quitImage = (ImageView) lotteryDialog.findViewById(R.id.iv_lottery_quit);
        quitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotteryDialog.dismiss();
            }
        });
        ImageView cancelImage = (ImageView) lotteryDialog.findViewById(R.id.iv_lottery_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotteryDialog.dismiss();
            }
        });
    }

    public void loadHomeAd() {
        // Reads the cached ad under the same key that showAd writes. A cache miss asks the
        // presenter for the app-student-home ad, whose result comes back through showAd.
        SHDiskCache.getInstance().getAsync("HOME_AD ", HomeAd.class, new SHDiskCache.SHCacheGetCallback<HomeAd>() {
            @Override
            public void onResult(HomeAd homeAd) {
                if (homeAd == null) {
                    homeAdPresenter.loadAd("app-student-home");
                } else {
                    showHomeAd(homeAd);
                }
            }
        });
    }

    public void showHomeAd(HomeAd homeAd) {
        // Shows nothing, and keeps the previous homeAd, when the ad is null, has an empty list or
        // has status 0.
        if(homeAd != null && !Util.isEmpty(homeAd.getList()) && homeAd.getStatus() != 0){
            this.homeAd=homeAd;
            if (this.homeAd.getList().size()==1) {
                // With one ad, the page indicator and auto-scroll are turned off.
                this.bannerLayout.setIsNeedShowIndicatorOnOnlyOnePage(false);
                this.bannerLayout.setAutoPlayAble(false);
            }

            List<String> imageUrls = new ArrayList<>();
            for (ActionAdItem actionAdItem : homeAd.getList()) {
                if(StringUtil.isEmpty(actionAdItem.getImage())){
                    // An item without an image gets a bundled asset picture, so the URL list keeps
                    // one entry per ad item and banner positions match homeAd's list indexes.
                    imageUrls.add("file:///android_asset/image/banner5.jpg");
                }else{
                    imageUrls.add(actionAdItem.getImage());
                }
            }
            if(imageUrls.size()==0){
                imageUrls.add("file:///android_asset/image/banner5.jpg");
            }
            this.bannerLayout.setData(imageUrls,null);
         }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    private void initBanner() {
        // Applies the width-based height computed in initPresenters before the banner loads its
        // data.
        this.bannerLayout.getLayoutParams().height = (int)bannerHeight;
        this.bannerLayout.requestLayout();
        this.bannerLayout.setOnItemClickListener(this);
        this.bannerLayout.setAdapter(this);
        this.loadHomeAd();

        openStatusPresenter.loadOpenStatus();
    }

    @Override
    public void onBannerItemClick(BannerLayout banner, View view, Object data, int position) {
        int l = homeAd.getList().size();
        // Checks the position against the current ad list before indexing, so a click on a stale
        // position opens nothing.
        if(l>=0 && position < l ){
            ActionAdItem actionAdItem = homeAd.getList().get(position);
            openAdLink(actionAdItem.getHref());
        }
    }

    public void openAdLink(String href) {
        // Tries in-app schema routing first. If that does not route it, a link starting with http
        // opens in the web message screen. Any other href, or an empty one, is ignored.
        if (!Util.isEmpty(href)) {
            Intent intent = new Intent();
            if (SchemaUtil.routeSchema(this, intent, href)) {
                this.startActivity(intent);
            } else if (href.startsWith("http") || href.startsWith("https")) {
                intent.setClass(this, SysMessageWebActivity.class);
                intent.putExtra("url", href);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void fillBannerItem(BannerLayout banner, View view, Object data, int position) {
        // Banner data are the URL strings passed to setData in showHomeAd, so the cast to String
        // holds for them.
        ImageLoader.getInstance().displayImage((String) data, (ImageView) view, LoaderImage.roundedOptions);
    }

    @Override
    public void onInformationClick(Information information) {
        Intent intent = new Intent(this, ArticleInfoActivity.class);
        intent.putExtra("postId", information.getPostId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending lottery-result runnable and stops the animation along with detaching
        // two presenters, so neither can touch views after destruction.
        homeAdPresenter.detachView();
        openStatusPresenter.detachView();
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. For example, presses 1.5 s apart finish
        // the activity, while presses 2.5 s apart show the toast again and restart the window. The
        // key is always consumed.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Util.toastMessage(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void showActions(List<Actions> actions) {
    }

    @Override
    public void showPage(int page) {
    }

    @Override
    public void showPageData(int page, List data) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_test:  //评估
                // These four buttons only post an EduEvent with a code; a subscriber elsewhere
                // decides what happens next.
                EventBus.getDefault().post(new EduEvent(12082));
                break;
            case R.id.iv_vip_t:  //提分
                EventBus.getDefault().post(new EduEvent(12085));
                break;
            case R.id.btn_with_homework:  //随堂练
                EventBus.getDefault().post(new EduEvent(12083));
                break;
            case R.id.btn_with_week_test:  //周考
                // Posted sticky, so EventBus keeps this event for subscribers that register after
                // it is sent, unlike the other three.
                EventBus.getDefault().postSticky(new EduEvent(12084));
                break;
            case R.id.lottie_view:
                // Restarts the gift-box load but shows the dialog right away with whatever
                // giftBoxParam currently holds. The load only changes that text when showGiftBox
                // is called back.
                homeAdPresenter.loadGiftBox();
                GiftBoxDialogFragment giftBoxFragment = new GiftBoxDialogFragment();
                giftBoxFragment.setGiftText(giftBoxParam);
                giftBoxFragment.show(getSupportFragmentManager(), "giftBoxDialogFragment");
                break;
            case R.id.rl_bh_message:  //跳转消息列表
                startActivityByClass(MessageListActivity.class);
                break;
            case R.id.ll_punch_card:
                //跳转每日打卡页面
                startActivityByClass(DailyPunchActivity.class);
                break;
            case R.id.ll_sign_in:
                // Both the sign row and its icon mark the next sign-state refresh as a user tap,
                // so the calendar dialog gets updated.
                signAction = 1;
                refreshSignState();
                break;
            case R.id.iv_sign_in:
                signAction = 1;
                refreshSignState();
                break;
            case R.id.ll_task:
                // Records a usage stat code before opening the daily task screen; the
                // ActivitiesList and PK entries in onItemClick2 do the same.
                recordFunctionStat("400048");
                startActivity(new Intent(this, DailyTaskActivity.class));
                break;
            case R.id.tv_tf_info:
                // 提分学习详情
                startActivityByClass(AddScoreWebActivity.class);
                break;
            case R.id.btn_knowledge_supplement:  //知识点辅导
                startActivityByClass(WeaknessKnowLedgeActivity.class);
                break;
            case R.id.btn_review:    //小节复习
                startActivityByClass(SectionLearningActivity.class);
                break;
            case R.id.tv_weakness_more:  //更多
                startActivityByClass(WeaknessKnowLedgeActivity.class);
                break;
            case R.id.tv_check_wrong_book:  //查看错题
                startActivityByClass(WrongTopicActivity.class);
                break;
        }
    }

    private void refreshSignState() {
        // Calls the dialog controller's show on every refresh, including the one at startup,
        // before any branch is taken.
        signMapDialogControl.show(this);
        // The cache key joins the main user id with lastSignTime, so each user has a separate
        // cached sign record.
        SignMapBusiness signMapBusiness = PreferencesCache.getInstance().getObject(SignMapBusiness.class, Token.getMainUserId() + "lastSignTime");
        if (signMapBusiness == null) {
            homeNewPresenter.loadSignStatus(signAction);
        } else {
            String lastSignDate = signMapBusiness.getSignTime();
            if (TextUtils.isEmpty(lastSignDate)) {
                homeNewPresenter.loadSignStatus(signAction);
                return;
            }
            String currentTime = TimeUitl.formatDate(System.currentTimeMillis());
            // Today matches the cached date. With signAction 0 only the button shows as signed.
            // With 1 the calendar dialog is updated from the cached total days, marked as signed.
            if (lastSignDate.equals(currentTime)) {
                if (signAction == 0) {
                    signImage.setImageResource(R.drawable.img_clock_already_qiandao);
                    signText.setTextColor(getResources().getColor(R.color.color_999));
                    signText.setText("已签");
                } else {
                    int totalSignDays = Util.toInteger(signMapBusiness.getTotalSignDays());
                    signMapDialogControl.updateSignState(totalSignDays, true);
                    signMapDialogControl.setDateText(signMapBusiness);
                }
            } else {
                // A cached date from another day is treated as stale and sent to the presenter,
                // just like a missing one.
                homeNewPresenter.loadSignStatus(signAction);
            }
        }
    }

    @Override
    public void showSignInfo(SignMapBusiness signMapBusiness) {
        signImage.setImageResource(R.drawable.img_clock_qiandao);
        signText.setTextColor(getResources().getColor(R.color.black));
        signText.setText("签到");
        // Nothing in this class sets signAction back to 0, so after the first tap every later
        // refresh also updates the dialog.
        if (signAction == 1) {
            int totalSignDays = Util.toInteger(signMapBusiness.getTotalSignDays());
            signMapDialogControl.updateSignState(totalSignDays, false);
            signMapDialogControl.setDateText(signMapBusiness);
        }
    }

    @Override
    public void showAlreadySigned() {
        signImage.setImageResource(R.drawable.img_clock_already_qiandao);
        signText.setTextColor(getResources().getColor(R.color.color_999));
        signText.setText("已签");
    }

    @Override
    public void onSignTimesFailed() {  //失败
        signImage.setImageResource(R.drawable.img_clock_qiandao);
        signText.setTextColor(getResources().getColor(R.color.black));
        signText.setText("签到");
    }

    @Override
    public void onSignSuccess() {  //成功
        signImage.setImageResource(R.drawable.img_clock_already_qiandao);
        signText.setTextColor(getResources().getColor(R.color.color_999));
        signText.setText("已签");
        // Plays the dialog's head-move animation only after a successful sign.
        signMapDialogControl.animateHeadMove();
    }

    public void showIntegralDialog() {
        // Opens the lottery dialog. The draw result then arrives through onLottoResult.
        lottoDialog.show();
    }

    @Override
    public void onSignFailed() {
        // Re-enables the sign icon and restores the unsigned look so the user can try again.
        signImage.setEnabled(true);
        signImage.setImageResource(R.drawable.img_clock_qiandao);
        signText.setTextColor(getResources().getColor(R.color.black));
        signText.setText("签到");
        showToast2("签到失败，请重新签到");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLottoResult(int wealth, int integral) {
        // Results that arrive while the lottery dialog is not showing are dropped.
        if (lottoDialog.isShowing()) {
            lotteryWealthText.setText("" + wealth);
            lotteryIntegralText.setText("" + integral);
            // Waits one second, then swaps the lottery dialog for the result dialog. The
            // isFinishing checks stop either dialog from being touched while the activity is
            // closing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lottoDialog != null && !isFinishing() && lottoDialog.isShowing()) {
                        lottoDialog.dismiss();
                    }
                    if (lotteryDialog != null && !isFinishing()) {
                        lotteryDialog.show();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void showVip(boolean isVip, KeHaiVip vip) {

    }

    @Override
    public void showAd(HomeAd homeAd) {
        // Shows the fresh ad, then stores it under the key loadHomeAd reads, with the value 60
        // passed to the cache. Success and failure of the write are both ignored.
        showHomeAd(homeAd);
        SHDiskCache.getInstance().put(homeAd, "HOME_AD ", 60, new SHDiskCache.SHCachePutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showAdError() {

    }

    @Override
    public void showGiftBox(String param, boolean isShow) {
        // Stores the text even when the animation is hidden, so a later tap still has the newest
        // value.
        giftBoxParam = param;
        if (isShow) {
            lottieView.setVisibility(View.VISIBLE);
        } else {
            lottieView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReminder(int code, String msg) {
        // Codes 1 and 2 show a plain notice. Code 3 offers to open VIP goods or to show the
        // feature introduction. Any other code shows nothing.
        switch (code) {
            case 1:
            case 2:
                new AlertDialog.Builder(this, 5).setTitle("通知").setMessage(msg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
            case 3:
                new AlertDialog.Builder(this, 5).setTitle("通知").setMessage(msg).setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeHaiIntent.getInstance().openVipGoods(HomeActivity.this);
                    }
                }).setNegativeButton("功能介绍", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityByClass(AddScoreWebActivity.class);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void showVipInfo(boolean isOpen, int exerciseId) {
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Positions follow the drawable order in initGamesList.
        switch (position) {
            case 0:
                recordFunctionStat("400027");
                startActivity(new Intent(this, PkArenaHomeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, ActivitiesListActivity.class));
                break;
            case 2:
                startActivityByClass(ReadAloudActivity.class);
                break;
            case 3:
                startActivityByClass(PuzzleGameActivity.class);
                break;
            case 4:
                startActivityByClass(WakeUpClassmatesResultActivity.class);
                break;
            case 5:
                startActivityByClass(InformationListActivity.class);
                break;
        }
    }

    public void onEventMainThread(EduEvent event){
        // Delivered by greenrobot EventBus on the main thread while this activity is registered.
        // Two of the codes reload the VIP icon and one refreshes the unread badge; others are
        // ignored.
        int eventCode = event.getCode();
        if (eventCode == 12078){
            loadVip();
        } else if (eventCode == 12081) {
            refreshMessageBadge();
        } else if (eventCode == 12086) {
            refreshVip();
        }
    }

    public void refreshMessageBadge(){
        // A single space as badge text shows the badge with no count while unread messages exist;
        // with none it is hidden with animation.
        if (BhMsgUnreadDbUtil.hasUnread(BhMsgUnreadDbUtil.TYPE_MESSAGE)){
            messageBadge.setBadgeText(" ");
        }else {
            messageBadge.hide(true);
        }
    }

    @Override
    public void showResultCode(int code) {

    }

    @Override
    public void showResultList(int code, List list) {

    }

    // 错题数 0-10、10-50、50以上 对应的进度条宽度
    private int calcProgressWidth(int Num){
        // Maps wrong-answer counts to pixel width. Counts up to 10 grow 10 px per answer from 100
        // (for example, 5 gives 150 and 10 gives 200). Counts from 11 to 50 stay at 200, and
        // counts above 50 fall through both branches and return 0.
        int px = 0;
        if  (Num<= 50 && Num > 10) {
            px=  200;
        } else if (Num <= 10) {
            px= (100+10*Num);
        }
        return px;
    }

    /**
     * 获取薄弱知识点成功
     */
    @Override
    public void showWeaknessKnowledge(List<WeaknessKnowLedgeEntity> weaknessEntities) {
        // The refresh spinner stops here or in showError, so pull-to-refresh ends when the
        // weekly-exam data returns.
        slRefresh.setRefreshing(false);
        if (!Util.isEmpty(weaknessEntities)) {
            knowledgeLayout.setVisibility(View.VISIBLE);
            // Only the first entity is shown. An empty list leaves the card as it was, hidden or
            // showing older data.
            bindWeaknessKnowledge(weaknessEntities.get(0));
        }
    }

    @Override
    public void showHomeworks(List<WeekExamScoreDistriButionsEntity> resultEntities) {
    }

    @Override
    public void showWeekExams(List<WeekExamScoreDistriButionsEntity> resultEntities) {
    }

    @Override
    public void showError(String msg) {
        slRefresh.setRefreshing(false);
    }

    @Override
    public void showEmpty() {

    }

    /**
     * 显示薄弱知识点
     */
    private void bindWeaknessKnowledge(final WeaknessKnowLedgeEntity entity) {
        //计算错题数进度条
        ImageView imageView= (ImageView) findViewById(R.id.iv_progress);
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // The width from calcProgressWidth is set as raw pixels, not density-scaled units.
        lp.width = calcProgressWidth(entity.getWrongNum());
        imageView.setLayoutParams(lp);

        //格式化时间
        final String dateString = TimeUtils.toChineseMonthDay(entity.getLastWrongTime());
        setTextById(R.id.tv_knowledge_name, entity.getKidName());
        setTextById(R.id.tv_error_count, "错" + entity.getWrongNum() +"题");
        setTextById(R.id.tv_date, "最近做错："+dateString);
        // Status 1 shows the resolved icon and 0 the unresolved one. Any other status leaves the
        // image as it was.
        if(entity.getStatus() == 1) {
            setImageById(R.id.iv_status, R.drawable.icon_resolved);
        }else if(entity.getStatus() == 0) {
            setImageById(R.id.iv_status, R.drawable.icon_unresolved);
        }
        // The listeners are set again on each bind, so clicks always use the entity from the
        // latest result.
        findViewById(R.id.ll_check_errors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, AWrongTopicActivity.class);
                intent.putExtra("kidName", entity.getKidName());
                // The kid is sent as a string extra, along with the knowledge name for the
                // wrong-question screen.
                intent.putExtra("kid", StringUtil.valueOf(entity.getKid()));
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_learning_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(entity)) {
                    playKnowledgeVideo(entity.getVideoInfo(), entity.getKid());
                }
            }
        });
    }

    private void playKnowledgeVideo(VideoInFoEntity videoInfo, long kid) {
        // With no video info the user gets a toast instead. Otherwise the player opens with source
        // code KNO001 and the kid as an extra.
        if (!StringUtil.isEmpty(videoInfo)) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("kid", Util.toString(kid));
            KeHaiIntent.getInstance().playVideoWithExtras(this, StringUtil.valueOf(videoInfo.getVideoId()), videoInfo.getStartTimePoint(),
                    "KNO001", extraMap);
        } else {
            showToast2("没有相关视频！");
        }
    }

    /**
     * 网络连接状态发生改变
     * @param isConnected Boolean类型
     *                    true:网络已连接
     *                    false:网络未连接
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Shows the no-network bar while offline and hides it once connected. It does not reload
        // any data.
        if (isConnected){
            mLlNetWork.setVisibility(View.GONE);
        }else {
            mLlNetWork.setVisibility(View.VISIBLE);
        }
    }
}
