/*
 * Builds a home screen whose header, feature buttons, sign-in area and reward dialogs depend on
 * the user's identity value, with a pull-to-refresh news list beneath. onCreate wires the views
 * and dialogs, then initContent creates the two presenters, fills the shared actions list from
 * cached database rows or built-in defaults, inflates one of three headers over that list, and
 * asks the presenters for actions, news and banners. The presenters answer through the HomeView
 * and NewsView callbacks, which refresh the buttons, banners, sign-in state and VIP and lottery
 * dialogs. Preference keys formed from the main user id plus a suffix hold the last VIP-prompt and
 * sign-in dates, which are compared with today's formatted date to decide what to show.
 */
package com.fennorix.psdapp.ui.activity.homemenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.AppUtil;
import com.fennorix.android.util.DateUtil;
import com.fennorix.android.util.DensityUtil;
import com.fennorix.android.util.ScreenUtil;
import com.fennorix.android.util.SharedPreferencesUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.ToastUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.home.HomeView;
import com.fennorix.psdapp.contract.home.news.NewsView;
import com.fennorix.psdapp.bean.homemenu.Actions;
import com.fennorix.psdapp.bean.homemenu.ActivityView;
import com.fennorix.psdapp.bean.homemenu.CommonView;
import com.fennorix.psdapp.common.statistics.StatisticsManager;
import com.fennorix.psdapp.common.util.CacheManager;
import com.fennorix.psdapp.common.util.ImageLoadUtil;
import com.fennorix.psdapp.common.vip.VipManager;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.base.BasePresenter;
import com.fennorix.psdapp.presenter.home.HomePresenter;
import com.fennorix.psdapp.presenter.home.news.NewsPresenter;
import com.fennorix.psdapp.ui.activity.activities.ActivitiesListActivity;
import com.fennorix.psdapp.ui.activity.common.base.BasePageActivity;
import com.fennorix.psdapp.ui.activity.homemenu.news.NewsDetailActivity;
import com.fennorix.psdapp.ui.activity.myinfo.TeaYaoyueActivity;
import com.fennorix.psdapp.ui.activity.myinfo.VipWebViewActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.adapter.homemenu.FeatureButtonAdapter;
import com.fennorix.psdapp.ui.adapter.homemenu.ParentFeaturePagerAdapter;
import com.fennorix.psdapp.ui.adapter.homemenu.news.NewsListAdapter;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.bannerview.BannerLayout;
import com.fennorix.psdapp.ui.view.lotto.LottoView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Acts as the view for both presenters and as its own click, grid-item, banner and lotto-result
 * listener, so one onClick switch routes taps from the header, the animation and the VIP dialog.
 */
public class HomeActivity extends BasePageActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HomeView, NewsView,
        BannerLayout.OnBannerItemClickListener, BannerLayout.BannerAdapter, LottoView.OnLottoResultListener {

    /**
     * Set in initContent as screen width divided by 2.15 and reused by initBanner for both the
     * banner height and the animation's top margin.
     */
    private float bannerHeight;//banner图片高度
    private RefreshListViewL newsListView;
    private HomePresenter homePresenter;
    private NewsPresenter newsPresenter;
    private ImageView homeImage;
    /**
     * The one list that the grid or pager adapter built in initHeaderView holds; it is only
     * changed in place with clear and addAll, so onItemClick positions keep matching what the
     * adapter shows.
     */
    private List<Actions> actions = new ArrayList<>();
    private BannerLayout bannerLayout;//轮播图
    private LottieAnimationView lottieView;//活动图片
    private ViewPager parentViewPager; //家长端ViewPager
    private FeatureButtonAdapter featureAdapter; //功能按钮适配器
    private ParentFeaturePagerAdapter parentPagerAdapter; //家长端ViewPager适配器
    private GridView featureGrid; //功能按钮
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    private LinearLayout signLayout, dailyTaskLayout; //签到按钮、每日任务按钮
    private ImageView signImage; //签到图片
    private TextView signText; //签到文字
    private LinearLayout parentChangeLayout; //家长样式转换Layout
    private ImageView changeFirstImage; //家长样式转换按钮
    private ImageView changeSecondImage; //家长样式转换按钮
    private AchieveDialog vipDialog; //会员弹框
    private ImageLoadUtil bannerImageLoader;
    private AchieveDialog lottoDialog; //弹出抽奖对话框
    private AchieveDialog lotteryDialog; //领取结果对话框

    private LottoView lottoView; //抽奖项
    private TextView lotteryWealthText;
    private TextView lotteryIntegralText; //积分
    /**
     * Runs the delayed dialog swap from showLotteryResult; its pending callbacks are dropped in
     * onDestroy.
     */
    private final Handler handler = new Handler();
    private String placeholderText = "";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // initViews must run first because it creates lottieView and vipDialog, which initContent
        // and the VIP check use.
        initViews();
        initContent(); //初始化组件
        checkDailyVipPopup();
        initLottoDialog(); //抽奖
        initLotteryDialog(); //领取后的弹窗
    }

    /**
     * Decides whether to ask for VIP status today by formatting the two stored timestamps as dates
     * and comparing them with today's date.
     */
    private void checkDailyVipPopup() {
        String homeApplyVip = DateUtil.formatDate(SharedPreferencesUtil.getLong(HomeActivity.this, com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeApplyVip"));
        String homeNoApplyVip = DateUtil.formatDate(SharedPreferencesUtil.getLong(HomeActivity.this, com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeNoApplyVip"));
        homeApplyVip = TextUtils.isEmpty(homeApplyVip) ? "" : homeApplyVip;
        homeNoApplyVip = TextUtils.isEmpty(homeNoApplyVip) ? "" : homeNoApplyVip;
        String timeStr1 = DateUtil.formatDate(System.currentTimeMillis());
        String timeStr2 = DateUtil.formatDate(System.currentTimeMillis());
        // The server check is skipped only when both stored dates equal today; for example, if
        // homeNoApplyVip was stamped today but homeApplyVip yesterday, checkVipStatus still runs.
        boolean isApplyVip = homeApplyVip.equals(timeStr1) && homeNoApplyVip.equals(timeStr2);
        if (!isApplyVip) {
            checkVipStatus();
        }
    }

    /**
     * Asks VipManager for the user's VIP state; for a non-VIP user it asks for the apply state and
     * shows vipDialog in one of two ways, and for a VIP user it only stamps both date keys.
     */
    public void checkVipStatus() {

        VipManager.getInstance().checkVipStatus(this, com.fennorix.psdapp.common.http.Token.getMainUserId(),
                new VipManager.VipStatusCallback() {
                    @Override
                    public void onResult(boolean isVip, int identity) {
                        if (isVip == false) {
                            VipManager.getInstance().checkApplyState(HomeActivity.this, new VipManager.ApplyStateCallback() {
                                @Override
                                public void onApplied() {
                                    // Both keys are stamped with now, so checkDailyVipPopup finds
                                    // today's date in each and skips the check for the rest of the
                                    // day.
                                    trackEvent("600000");
                                    vipDialog.show();
                                    SharedPreferencesUtil.putLong(HomeActivity.this,
                                            com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeApplyVip",
                                            System.currentTimeMillis());
                                    SharedPreferencesUtil.putLong(HomeActivity.this,
                                            com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeNoApplyVip",
                                            System.currentTimeMillis());
                                }

                                @Override
                                public void onNotApplied() {
                                    // This path shows the dialog only when homeNoApplyVip is not
                                    // already today, so it appears once per day here even though
                                    // homeApplyVip stays unstamped and the status check repeats.
                                    long time = SharedPreferencesUtil.getLong(HomeActivity.this,
                                            com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeNoApplyVip");
                                    String koheTime = DateUtil.formatDate(time);

                                    // 如果上次弹出时间不是今天
                                    if (!koheTime.equals(DateUtil.formatDate(System.currentTimeMillis()))) {
                                        // The countdown is reset to 30 before each showing.
                                        vipDialog.setCountdown(30); // 初始化30s
                                        vipDialog.startCountdown(); // 倒数计时
                                        vipDialog.show();
                                        // These calls replace the close listener set in
                                        // initVipDialog, so from now on iv_close and iv_receive go
                                        // through this activity's onClick.
                                        vipDialog.findViewById(R.id.iv_receive).setOnClickListener(HomeActivity.this);
                                        vipDialog.findViewById(R.id.iv_close).setOnClickListener(HomeActivity.this);

                                        SharedPreferencesUtil.putLong(HomeActivity.this,
                                                com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeNoApplyVip",
                                                System.currentTimeMillis());
                                    }
                                }
                            });
                        } else {
                            // A VIP user gets both dates stamped, which stops further checks until
                            // the date changes.
                            SharedPreferencesUtil.putLong(HomeActivity.this,
                                    com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeApplyVip",
                                    System.currentTimeMillis());
                            SharedPreferencesUtil.putLong(HomeActivity.this,
                                    com.fennorix.psdapp.common.http.Token.getMainUserId() + "homeNoApplyVip",
                                    System.currentTimeMillis());
                        }
                    }

                    // Nothing is stored on error, so the check runs again the next time the
                    // activity is created.
                    @Override
                    public void onError() {

                    }
                }
        );
    }

    /**
     * Creates the helpers and the VIP dialog before any presenter exists; lottieView is positioned
     * later by initBanner.
     */
    private void initViews() {
        newsListView = (RefreshListViewL) findViewById(R.id.lv_home_news);
        webView = new WebView(HomeActivity.this);
        bannerImageLoader = new ImageLoadUtil(HomeActivity.this);
        bannerImageLoader.setLoadMode(ImageLoadUtil.MODE_DEFAULT);
        initVipDialog();
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
        lottieView.setOnClickListener(this);
        // The animation is reset to its first frame before the call below.
        lottieView.setProgress(0F);
        lottieView.c();
    }

    /**
     * Builds the VIP dialog once; its close button here tracks an event, but checkVipStatus may
     * later replace that listener.
     */
    private void initVipDialog() {
        //会员弹框
        vipDialog = new AchieveDialog(HomeActivity.this, R.style.FullScreenDialog, 24);
        //点击获取特权
        vipDialog.findViewById(R.id.tv_get_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("600002");
                // The user's cached VIP entry is removed before the other app is launched by
                // package name.
                CacheManager.getInstance().remove(com.fennorix.psdapp.common.http.Token.getMainUserId() + "KeHaiVipCache");
                AppUtil.launchApp(HomeActivity.this, "com.fennorix.nep.student");
                StatisticsManager.getInstance().onEvent(HomeActivity.this, "home_zzthome");
                vipDialog.dismiss();
            }
        });
        vipDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("600001");
                vipDialog.dismiss();
            }
        });
    }

    /**
     * Builds the lotto dialog and its LottoView; the close button only dismisses while the wheel
     * is not rotating.
     */
    private void initLottoDialog() {
        lottoDialog = new AchieveDialog(HomeActivity.this, R.style.FullScreenDialog, 31);
        Button closeBtn = (Button) lottoDialog.findViewById(R.id.btn_close_lotto);
        lottoView = (LottoView) lottoDialog.findViewById(R.id.lv_lotto);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lottoView.isRotating()) {
                    lottoDialog.dismiss();
                }
            }
        });
        // Results of a draw come back through the OnLottoResultListener methods this activity
        // implements.
        lottoView.setOnLottoResultListener(this);
        lottoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so back is swallowed only during a rotation and
                // every other key falls through to the dialog.
                boolean notBack = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 抽奖进行中时拦截返回键
                    if (lottoView != null && lottoView.isRotating()) {
                        notBack = true;
                    }
                }
                return notBack;
            }
        });
    }

    /**
     * Builds the result dialog; its wealth and integral texts are filled by showLotteryResult, and
     * both close icons only dismiss it.
     */
    private void initLotteryDialog() {
        lotteryDialog = new AchieveDialog(HomeActivity.this, R.style.FullScreenDialog, 29);
        lotteryWealthText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_wealth);
        lotteryIntegralText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_integral);
        lotteryDialog.findViewById(R.id.iv_lottery_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
            }
        });
        lotteryDialog.findViewById(R.id.iv_lottery_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initContent() {
        // Example: on a 1080 px wide display, 1080 / 2.15 ≈ 502.3, which becomes a 502 px banner
        // when cast in initBanner.
        bannerHeight = (float) getWindowManager().getDefaultDisplay().getWidth() / 2.15f;
        // The activity animation is shown only for identity 0.
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0) {
            lottieView.setVisibility(View.VISIBLE);
        } else {
            lottieView.setVisibility(View.GONE);
        }
        // The presenter must exist before loadActivityActions, which calls
        // homePresenter.checkVersion, and before the adapter below reads homePresenter.newsList.
        homePresenter = new HomePresenter(HomeActivity.this, this);
        homePresenter.setView(this);
        newsPresenter = new NewsPresenter
                (HomeActivity.this, HomeActivity.this, "HOMEPAGE");
        useEmptyView = false;
        // The news adapter is built over the presenter's own newsList, so whatever the presenter
        // puts in that list is what the rows show.
        setupListView(newsListView, null, new NewsListAdapter(this, homePresenter.newsList,
                ScreenUtil.getScreenWidth(this), true, 0));
        // Actions are loaded before the header is built, since initHeaderView hands the same
        // actions list to the grid or pager adapter.
        loadActivityActions();
        initHeaderView();
        // Server actions arriving later replace the cached ones through showFeatureActions.
        homePresenter.loadActions();
        newsPresenter.loadNews();
    }

    /**
     * Fills actions from the database for the current identity, choosing activity buttons when an
     * activity window is open and common or default buttons otherwise, then sends both cached
     * version codes to the presenter.
     */
    private void loadActivityActions() {
        CommonView commonView = null;
        clearCachedActions("activity");
        actions.clear();
        ActivityView activityView = null;

        List<ActivityView> activityViewList = DataSupport.where("userIdentity = ?",
                "" + com.fennorix.psdapp.common.http.Token.getUserIdentity()).find(ActivityView.class);

        if (activityViewList.size() == 0) {
            activityView = null;
        } else {
            activityView = activityViewList.get(0);
        }

        long now = System.currentTimeMillis();
        // Only the first stored ActivityView counts. Start and end must be numeric millisecond
        // text because Long.parseLong throws on anything else, and the comparison is strict, so a
        // time exactly equal to start or end falls to common buttons.
        if (activityView == null || StringUtil.isEmpty(new String[]{activityView.getStartTime()}) ||
                StringUtil.isEmpty(new String[]{activityView.getEndTime()})) {
            // 没有活动配置，显示普通按钮
            commonView = loadCommonActions();

        } else if (now > Long.parseLong(activityView.getStartTime())
                && now < Long.parseLong(activityView.getEndTime())) {
            // 当前时间在活动时间内，显示活动按钮
            List<Actions> activityActions = DataSupport.where("actionsBeanType = ? and userIdentity = ?",
                    "activity", "" + com.fennorix.psdapp.common.http.Token.getUserIdentity()).find(Actions.class);
            // Activity rows are appended after actions.clear(), so the list holds only this
            // identity's activity buttons.
            if (null != activityActions && activityActions.size() > 0) {
                actions.addAll(activityActions);
            } else { // 如果活动按钮选项为空，显示普通按钮
                commonView = loadCommonActions();
            }
        } else {
            // 不在活动时间内，就显示普通按钮
            commonView = loadCommonActions();

        }

        // Empty placeholder views are used when nothing was found, so checkVersion still receives
        // version codes from default objects.
        if (activityView == null) {
            activityView = new ActivityView();
        }

        if (commonView == null) {
            commonView = new CommonView();
        }
        homePresenter.checkVersion(activityView.getViewVersionCode(), commonView.getViewVersionCode());
    }

    /*
        清除DB中缓存的指定类型按钮条目
     */
    private void clearCachedActions(String actionsBeanType) {
        // Only rows for the current identity are checked, and only the types activity and common
        // also remove their view row.
        List<Actions> actionsList = DataSupport.where("actionsBeanType = ? and userIdentity = ?",
                actionsBeanType, "" + com.fennorix.psdapp.common.http.Token.getUserIdentity()).find(Actions.class);
        // The cached pictures are local files; the cache is kept only while all of them exist.
        String[] actionsPicUrlList = new String[actionsList.size()];
        for (int i = 0; i < actionsList.size(); i++) {
            actionsPicUrlList[i] = actionsList.get(i).getPicUrl();
        }
        // The view row and its buttons are deleted only when a cached picture file is missing; a
        // view without buttons is kept.
        if (!ABFileUtil.filesExist(actionsPicUrlList)) {
            if (actionsBeanType.equals("activity")) {
                DataSupport.deleteAll(ActivityView.class, "userIdentity = ?", "" +
                        com.fennorix.psdapp.common.http.Token.getUserIdentity());
            } else if (actionsBeanType.equals("common")) {
                DataSupport.deleteAll(CommonView.class, "userIdentity = ?", "" +
                        com.fennorix.psdapp.common.http.Token.getUserIdentity());
            }
            //删除按钮条目
            DataSupport.deleteAll(Actions.class, "actionsBeanType = ? and userIdentity = ?",
                    actionsBeanType, "" + com.fennorix.psdapp.common.http.Token.getUserIdentity());
        }
    }

    /**
     * Returns the first stored CommonView for this identity, or null, after appending either its
     * stored buttons or the built-in defaults to actions.
     */
    private CommonView loadCommonActions() {
        clearCachedActions("common");
        List<CommonView> commonViewList = DataSupport.where("userIdentity = ?",
                "" + com.fennorix.psdapp.common.http.Token.getUserIdentity()).find(CommonView.class);
        CommonView commonView = null;

        if (commonViewList.size() == 0) {
            commonView = null;
        } else {
            commonView = commonViewList.get(0);
        }
        // 有common配置，就加常规（普通）按钮
        if (null != commonView) {
            // An existing common view with no button rows still falls back to the defaults, so
            // actions never stays empty here for identities 0, 1 and 3.
            List<Actions> commonActions = DataSupport.where("actionsBeanType = ? and userIdentity = ?",
                    "common", "" + com.fennorix.psdapp.common.http.Token.getUserIdentity()).find(Actions.class);
            if (null != commonActions && commonActions.size() > 0) {
                actions.addAll(commonActions);
            } else { // 如果common按钮为空，设置默认的按钮显示
                fillDefaultActions();
            }
        } else { // 如果没有common配置，设置默认的按钮显示
            fillDefaultActions();
        }

        return commonView;
    }

    /**
     * Appends eight built-in buttons for identity 0, 1 or 3 as read from Token.getIdentity; any
     * other value adds nothing. Icon, title and code arrays are read by the same index, so they
     * must stay the same length.
     */
    private void fillDefaultActions() {
        switch (com.fennorix.psdapp.common.http.Token.getIdentity()) {
            case 0:
                int[] stuIcon = new int[]{R.drawable.home_new_stu_writehomework, R.drawable.home_new_stu_homeworkexpound, R.drawable.home_new_stu_class, R.drawable.home_new_stu_notice, R.drawable.home_new_stu_news, R.drawable.home_new_stu_reading, R.drawable.home_new_stu_report, R.drawable.home_new_stu_more};
                String[] stuTitle = new String[]{"写作业", "讲作业", "班级", "学校通知", "资讯", "畅听畅读", "学习报告", "我的"};
                String[] stuType = new String[]{"18", "19", "23", "21", "14", "24", "22", "17"};
                for (int i = 0; i < stuIcon.length; i++) {
                    Actions action = new Actions();
                    action.setActionCode(stuType[i]);
                    action.setDisplayName(stuTitle[i]);
                    // The drawable resource id is stored as decimal text in picUrl, where cached
                    // rows would hold a file path.
                    action.setPicUrl("" + stuIcon[i]);
                    // Only the last of the eight identity-0 buttons is flagged with setWeek(true).
                    if (i == stuIcon.length - 1) {
                        action.setWeek(true);
                    }
                    this.actions.add(action);
                }
                break;
            case 1:
                int[] teaIcon = new int[]{R.drawable.home_new_tec_excellent, R.drawable.home_new_tec_homeworkcorrecting, R.drawable.home_new_tec_giveassignment, R.drawable.home_new_tec_sendmessage, R.drawable.home_new_tec_news, R.drawable.home_new_tea_reading, R.drawable.home_new_tec_class, R.drawable.home_new_tec_more};
                String[] teaTitle = new String[]{"精品作业", "作业批改", "留作业", "发通知", "资讯", "畅听畅读", "班级", "我的"};
                String[] teaType = new String[]{"10", "11", "12", "13", "14", "24", "23", "17"};
                for (int i = 0; i < teaIcon.length; i++) {
                    Actions action = new Actions();
                    action.setActionCode(teaType[i]);
                    action.setDisplayName(teaTitle[i]);
                    action.setPicUrl("" + teaIcon[i]);
                    this.actions.add(action);
                }
                break;
            case 3:
                // Boxed Integer ids give the same decimal text when concatenated as the int arrays
                // above.
                Integer[] parIcon = new Integer[]{R.drawable.home_parent_childhomework, R.drawable.home_parent_homeworkexpound, R.drawable.home_parent_notice, R.drawable.home_parent_attention, R.drawable.home_parent_news, R.drawable.home_parent_address, R.drawable.home_parent_event, R.drawable.home_parent_more};
                String[] parTitle = new String[]{"孩子作业", "讲作业", "学校通知", "关心", "资讯", "通讯录", "大事记", "我的"};
                String[] parType = new String[]{"18", "19", "21", "22", "14", "15", "16", "17"};
                for (int i = 0; i < parIcon.length; i++) {
                    Actions action = new Actions();
                    action.setActionCode(parType[i]);
                    action.setDisplayName(parTitle[i]);
                    action.setPicUrl("" + parIcon[i]);
                    this.actions.add(action);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        // Inflates the header for identity 0, 1 or 3 and attaches it to the list; the lines after
        // the switch read from topView, so they rely on one of these cases having set it.
        View topView = null;
        switch (com.fennorix.psdapp.common.http.Token.getUserIdentity()) {
            case 0:
                topView = View.inflate(this, R.layout.home_new_student_top, null);
                this.featureGrid = (GridView) topView.findViewById(R.id.gv_feature_btn);
                this.featureAdapter = new FeatureButtonAdapter(this, this.actions, R.layout.item_home_new_featurebtn);
                this.featureGrid.setAdapter(featureAdapter);
                this.featureGrid.setOnItemClickListener(this);

                homeImage = (ImageView) topView.findViewById(R.id.iv_home);
                // Example: on a 1080 px wide display, 1080 / 3.12 ≈ 346.2, so the header image is
                // 346 px tall.
                float studentImageHeight = getWindowManager().getDefaultDisplay().getWidth() / 3.12f;
                homeImage.getLayoutParams().height = (int) studentImageHeight;
                homeImage.requestLayout();
                homeImage.setImageResource(R.drawable.home_new_stu_pk);
                // Taps reach onClick as R.id.iv_home and open the PK arena.
                homeImage.setOnClickListener(this);
                signLayout = (LinearLayout) topView.findViewById(R.id.ll_home_new_stu_sign);
                signText = (TextView) topView.findViewById(R.id.tv_stu_sign);
                signImage = (ImageView) topView.findViewById(R.id.iv_stu_sign);
                dailyTaskLayout = (LinearLayout) topView.findViewById(R.id.ll_home_new_stu_dailytask);
                signText.setText("签到抽奖");
                signImage.setImageResource(R.drawable.home_new_student_sign_before);
                signLayout.setOnClickListener(this);
                dailyTaskLayout.setOnClickListener(this);
                // Sign views exist only in this header, which is why the other sign methods check
                // for identity 0.
                updateSignState();
                break;
            case 1:
                topView = View.inflate(this, R.layout.home_new_teacher_top, null);
                this.featureGrid = (GridView) topView.findViewById(R.id.gv_feature_btn);
                this.featureAdapter = new FeatureButtonAdapter(this, this.actions, R.layout.item_home_new_featurebtn);
                this.featureGrid.setAdapter(featureAdapter);
                this.featureGrid.setOnItemClickListener(this);
                homeImage = (ImageView) topView.findViewById(R.id.iv_home);
                float teacherImageHeight = getWindowManager().getDefaultDisplay().getWidth() / 3.12f;
                homeImage.getLayoutParams().height = (int) teacherImageHeight;
                homeImage.requestLayout();
                // Identity 1 uses its own listener, so its image never reaches the iv_home case in
                // onClick.
                homeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(HomeActivity.this, TeaYaoyueActivity.class));
                        trackEvent("400038");
                    }
                });
                break;
            case 3:
                topView = View.inflate(this, R.layout.home_new_parent_top, null);
                parentChangeLayout = (LinearLayout) topView.findViewById(R.id.ll_change_btn);
                homeImage = (ImageView) topView.findViewById(R.id.iv_home);
                float parentImageHeight = getWindowManager().getDefaultDisplay().getWidth() / 3.12f;
                homeImage.getLayoutParams().height = (int) parentImageHeight;
                homeImage.requestLayout();
                // The page switcher is hidden when fewer than 4 actions are loaded; this check
                // runs once against the cached or default list.
                if (this.actions.size() < 4) {
                    parentChangeLayout.setVisibility(View.GONE);
                }
                changeFirstImage = (ImageView) topView.findViewById(R.id.iv_home_change_first);
                changeSecondImage = (ImageView) topView.findViewById(R.id.iv_home_change_second);
                parentViewPager = (ViewPager) topView.findViewById(R.id.vp_home_parent_featurebtn);
                initParentPager();
                break;
            default:
                break;
        }
        // Every header layout must contain banner_home_parent, since the banner is looked up
        // inside whichever header was inflated.
        newsListView.setHeadeView(topView);
        bannerLayout = (BannerLayout) topView.findViewById(R.id.banner_home_parent);
        initBanner();
    }

    /**
     * When the stored last-sign date equals today the signed state is shown locally; an empty or
     * older date leaves the decision to the presenter.
     */
    private void updateSignState() {
        String signStr = SharedPreferencesUtil.getString(this,
                com.fennorix.psdapp.common.http.Token.getMainUserId() + "lastSignTime");
        if (TextUtils.isEmpty(signStr)) {
            homePresenter.checkSignState();
        } else if (signStr.equals(DateUtil.formatDate(System
                .currentTimeMillis()))) {
            HomeActivity.this.signLayout
                    .setEnabled(false);
            HomeActivity.this.signImage
                    .setImageResource(R.drawable.home_new_student_sign_after);
            HomeActivity.this.signText.setText("今日已签到");
        } else {
            homePresenter.checkSignState();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same actions list the grid adapter shows; a null intent from
        // the action shows a toast.
        Intent intent = this.actions.get(position).getIntentActivity(HomeActivity.this);
        // Only action code 24 records an event before launching.
        if ("24".equals(this.actions.get(position).getActionCode())) {
            trackEvent("600011");
        }
        if (null != intent) {
            startActivity(intent);
        } else {
            Toast.makeText(HomeActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 轮播图初始化
     */
    private void initBanner() {
        // Example: with a 502 px banner and dp2px(60) giving 180 px, 180 * 111 / 148 = 135, so the
        // animation's top margin is 502 - 135 = 367 px.
        bannerLayout.getLayoutParams().height = (int) bannerHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        layoutParams.topMargin = (int) bannerHeight - DensityUtil.dp2px(this, 60f) * 111 / 148;
        lottieView.setLayoutParams(layoutParams);
        bannerLayout.requestLayout();
        bannerLayout.setOnItemClickListener(this);
        bannerLayout.setAdapter(this);
        // Banners arrive later through showBanners, which needs bannerLayout set up here first.
        newsPresenter.loadBanners();
    }

    /**
     * 初始化家长端ViewPager
     */
    private void initParentPager() {
        // The pager adapter shares actions as well; showFeatureActions later updates it through
        // setData.
        parentPagerAdapter = new ParentFeaturePagerAdapter(this, actions);
        parentViewPager.setAdapter(parentPagerAdapter);
        parentViewPager.setCurrentItem(0);
        parentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HomeActivity.this.updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The news list is disabled unless the pager is idle, so a horizontal swipe is not
                // taken as a list gesture.
                setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (newsListView != null) {
            newsListView.setEnabled(enabled);
        }
    }

    /**
     * Only two pages have indicators: page 0 and page 1 swap the two backgrounds, and any other
     * position leaves them unchanged.
     */
    private void updatePageIndicator(int position) {
        switch (position) {
            case 0:
                changeFirstImage.setBackgroundResource(R.drawable.shape_home_parent_change_two);
                changeSecondImage.setBackgroundResource(R.drawable.shape_home_parent_change_one);
                break;
            case 1:
                changeFirstImage.setBackgroundResource(R.drawable.shape_home_parent_change_one);
                changeSecondImage.setBackgroundResource(R.drawable.shape_home_parent_change_two);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBannerItemClick(BannerLayout layout, View view, Object obj, int position) {
        // The banner position is used directly as an index into the presenter's news list, so
        // banner i opens news item i; nothing happens while that list is empty.
        if (newsPresenter.newsList.size() != 0) {
            trackEvent("400019");
            String newsId = newsPresenter.newsList.get(position).getNewsId();
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("newsId", newsId);
            startActivity(intent);
        }
    }

    @Override
    public void loadBannerImage(BannerLayout layout, View view, Object obj, int position) {
        // Each banner item is the image URL string that showBanners passed in.
        bannerImageLoader.loadImage((ImageView) view, (String) obj);
    }

    @Override
    public BasePresenter getPresenter() {
        return homePresenter;
    }

    @Override
    public void onRefreshData() {
        // Both presenters reload, and sign state is checked again only for identity 0 because only
        // that header has sign views.
        homePresenter.refresh();
        newsPresenter.loadNews();
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0) {
            updateSignState();
        }
    }

    @Override
    public void onLoadMore() {
        // No paging is done; the load-more indicator is closed at once.
        finishRefresh();
    }

    @Override
    public void showBanners(List<String> list) {
        bannerLayout.setData(list, null);
    }

    @Override
    public void setBannerAutoPlay(boolean isAutoPlayAble) {
        bannerLayout.setAutoPlayAble(isAutoPlayAble);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 5000 ms with lastBackPressTime 0 shows the hint; a second press
            // at 6500 ms is within 2000 ms and finishes the activity. Both paths consume the key.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShortToast(HomeActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态加载完功能按钮刷新界面
     */
    @Override
    public void showFeatureActions(List<Actions> actionses) {
        // Identities 0 and 1 refill the shared list in place so the grid adapter sees the change,
        // while identity 3 hands the new list to the pager adapter instead.
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0 ||
                com.fennorix.psdapp.common.http.Token.getUserIdentity() == 1) {
            this.actions.clear();
            this.actions.addAll(actionses);
            featureAdapter.notifyDataSetChanged();
        } else if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 3) {
            parentPagerAdapter.setData(actionses);
        }
    }

    @Override
    public void onClick(View v) {
        // One switch handles every view that registered this activity as its listener, including
        // the two VIP dialog buttons bound in checkVipStatus.
        switch (v.getId()) {
            case R.id.lottie_view:
                Intent intent = new Intent(HomeActivity.this, ActivitiesListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_receive:
                // The receive button stays disabled until onReceiveSuccess or onReceiveFailed
                // turns it back on, so a second tap cannot send a second request.
                vipDialog.findViewById(R.id.iv_receive).setEnabled(false);
                homePresenter.receiveVipReward();
                break;
            case R.id.iv_close:
                vipDialog.dismiss();
                break;
            case R.id.iv_home:
                trackEvent("400027");
                Intent intent2 = new Intent(HomeActivity.this, PkArenaHomeActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_home_new_stu_sign:
                // The sign button is disabled while the request runs; onSignSuccess keeps it off
                // and onSignFailed turns it back on.
                signLayout.setEnabled(false);
                homePresenter.signIn();
                break;
            case R.id.ll_home_new_stu_dailytask:
                trackEvent("400048");
                Intent intent3 = new Intent(HomeActivity.this, DailyTaskActivity.class);
                startActivity(intent3);
                break;
            default:
        }
    }

    @Override
    public void onSignAvailable() {
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0) {
            HomeActivity.this.signLayout.setEnabled(true);
            HomeActivity.this.signImage.setImageResource(R.drawable.home_new_student_sign_before);
            HomeActivity.this.signText.setText("签到抽奖");
        }
    }

    @Override
    public void onSignCompleted() {
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0) {
            HomeActivity.this.signLayout.setEnabled(false);
            HomeActivity.this.signImage.setImageResource(R.drawable.home_new_student_sign_after);
            HomeActivity.this.signText.setText("今日已签到");
        }
    }

    @Override
    public void onPracticeClick() {
        if (com.fennorix.psdapp.common.http.Token.getUserIdentity() == 0) {
            HomeActivity.this.signLayout.setEnabled(true);
            HomeActivity.this.signImage.setImageResource(R.drawable.home_new_student_sign_before);
            HomeActivity.this.signText.setText("签到抽奖");
        }
    }

    @Override
    public void onSignSuccess() {
        HomeActivity.this.signLayout.setEnabled(false);
        HomeActivity.this.signImage.setImageResource(R.drawable.home_new_student_sign_after);
        HomeActivity.this.signText.setText("今日已签到");
        showMessage("签到成功");
        lottoDialog.show();
    }

    @Override
    public void onSignFailed() {
        HomeActivity.this.signLayout.setEnabled(true);
        HomeActivity.this.signImage.setImageResource(R.drawable.home_new_student_sign_before);
        HomeActivity.this.signText.setText("签到抽奖");
        showMessage("签到失败，请重新签到");
    }

    @Override
    public void onReceiveSuccess() {
        vipDialog.findViewById(R.id.iv_receive).setEnabled(true);
        vipDialog.dismiss();
        startActivityByClass(VipWebViewActivity.class);
    }

    @Override
    public void onReceiveFailed() {
        vipDialog.findViewById(R.id.iv_receive).setEnabled(true);
        showMessage("领取失败");
    }

    @Override
    public void showLotteryResult(int wealth, int integral) {
        // Results are shown only while the lotto dialog is still open; after a 1000 ms delay on
        // handler it is replaced by the result dialog.
        if (lottoDialog.isShowing()) {
            lotteryWealthText.setText(wealth + "");
            lotteryIntegralText.setText(integral + "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottoDialog.dismiss();
                    lotteryDialog.show();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // The animation is released here, and pending handler callbacks are removed so a delayed
        // dialog swap cannot run after destruction.
        if (lottieView != null) {
            lottieView.d();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
