/*
 * Shows the personal-centre screen: profile counts from cache or server, the avatar and names held
 * in Token, the VIP badge, and rows that open other screens. onCreate wires clicks and
 * pull-to-refresh, builds a MyInfoPresenter with this activity as its MyInfoView, and fills fields
 * from Token. It then asks the presenter for cached data, which falls back to the server, and the
 * presenter answers through showMyInfo or showLoadFailed2. Pull-to-refresh refetches both the
 * profile and the VIP status. A RESULT_OK returned from settings clears the task and restarts at
 * login.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.honor.UserHonourActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QRCodeActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionNewVersionActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.setting.UserSettingActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoNewActivity;
import com.fennorix.psdapp.cbusiness.myinfo.performanceranking.MinePerformanceActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.fennorix.psdapp.student.myinfo.integral.StudentIntegrationActivity;
import com.fennorix.psdapp.student.myinfo.more.SAddressBookActivity;
import com.fennorix.psdapp.student.myinfo.more.parentbind.UserParentBindingActivity;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.student.myinfo.wealth.UserWealthOfStudentActivity;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@SuppressLint("SetTextI18n")
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, MyInfoView {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_user_head)
    CircleImageView mIvUserHead;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_point_grade)
    TextView mTvPointGrade;
    @BindView(R.id.tv_school_name)
    TextView mTvSchoolName;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.tv_point_count)
    TextView mTvPointCount;
    @BindView(R.id.tv_honor_count)
    TextView mTvHonorCount;
    @BindView(R.id.tv_wealth_count)
    TextView mTvWealthCount;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_zhouzhoutong)
    RelativeLayout rlZhouZhouTong;
    @BindView(R.id.rl_wake_classmate)
    RelativeLayout mRlWakeClassmate;
    @BindView(R.id.rl_myparent)
    RelativeLayout rlMyParent;
    @BindView(R.id.rl_user_address)
    RelativeLayout rlAddress;
    @BindView(R.id.layout_install)
    KHInstallLayout mKHInstallLayout;
    @BindView(R.id.ll_net_work)
    LinearLayout mLlNetWork;
    /**
     * Assigned in onCreate after initRefreshLayout, which is fine because the refresh listener
     * only reads this field when a pull actually happens.
     */
    private MyInfoPresenter presenter;
    /**
     * Reassigned on each refreshUserInfo call and reused by onEventMainThread, which therefore
     * relies on refreshUserInfo having already run in onCreate.
     */
    private LoaderImage imageLoader;
    /**
     * These two views are looked up with findViewById rather than bound, and they are only used to
     * start the pulse animation.
     */
    private ImageView weekGiftView;
    private ImageView alarmView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        bindClickListeners();
        initRefreshLayout();
        presenter = new MyInfoPresenter(this);
        // Token values appear immediately, before any cached or network data arrives.
        refreshUserInfo();
        // Answers asynchronously through showMyInfo, or starts a server fetch when nothing is
        // cached.
        presenter.loadCachedInfo();
        // rl_wake_classmate is not in bindClickListeners, so this line is what routes its taps to
        // onClick.
        mRlWakeClassmate.setOnClickListener(this);

        // Drops the disk-cache entry under this key before the VIP status is read.
        SHDiskCache.getInstance().remove("KeHaiVipCache");
        UserVip.getInstance().loadVipFromCache(this, Token.getMainUserId(), new UserVip.VipInfoCallBack() {
            @Override
            public void onVipStatus(boolean isVip, int vipIcon) {
                // Any VIP status answer stops the refresh spinner and sets the badge to the icon
                // resource supplied by the callback, whichever way isVip goes.
                swipeRefreshLayout.setRefreshing(false);
                if(isVip){
                    mIvVip.setBackgroundResource(vipIcon);
                }else{
                    mIvVip.setBackgroundResource(vipIcon);
                }
            }

            @Override
            public void onVipExpired() {

            }

            @Override
            public void onVipError() {
            }
        });

        // The zhouzhoutong row, which opens the VIP page, is shown only when Token reports an open
        // status.
        if(Token.getOpenStatus()){
            rlZhouZhouTong.setVisibility(View.VISIBLE);
        }else {
            rlZhouZhouTong.setVisibility(View.GONE);
        }

        //我的家长
        rlMyParent.setVisibility(View.VISIBLE);

        //地址簿
        rlAddress.setVisibility(View.VISIBLE);

        //一键唤醒同学
        mRlWakeClassmate.setVisibility(View.VISIBLE);

        //周礼物动画
        weekGiftView = (ImageView) findViewById(R.id.iv_week_gift);
        // pulseView checks visibility only at this moment, so a view that is hidden now never
        // animates, even if it is shown later.
        pulseView(weekGiftView);

        //闹钟
        alarmView = (ImageView) findViewById(R.id.iv_alarm);
        pulseView(alarmView);
    }

    //周礼物和闹钟
    private void pulseView(final View view) {
        //view未显示则不做动画，退出
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        //缩放动画
        final ScaleAnimation anim2 = new ScaleAnimation(1, 1.2F, 1, 0.6F, 1, 0.5F, 1, 1);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so scaling is anchored at the horizontal
        // centre (0.5) and the bottom edge (1.0). This step widens the view to 120% and squashes
        // it to 60% height over 600 ms, and anim3 reverses the change.
        anim2.setDuration(600);
        final ScaleAnimation anim3 = new ScaleAnimation(1.2F, 1, 0.6F, 1, 1, 0.5F, 1, 1);
        anim3.setDuration(600);

        //动画2，完了接动画3
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, so the two 600 ms steps alternate
                // as a 1.2 s squash-and-release cycle that nothing in this class stops.
                view.startAnimation(anim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //动画3，完了接动画2，如此循环动画
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(anim2);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_main_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes both profile and VIP data; showMyInfo, showLoadFailed2 and the
                // VIP callback each clear the spinner.
                presenter.fetchInfoFromServer();
                UserVip.getInstance().fetchVipInfo(MyInfoActivity.this, Token.getMainUserId());
            }
        });
    }

    private void bindClickListeners() {
        // Every row registered here shares onClick, which dispatches on the view id.
        setClickListenerById(R.id.iv_vip, this);
        setClickListenerById(R.id.ll_points, this);
        setClickListenerById(R.id.ll_honor, this);
        setClickListenerById(R.id.ll_wealth, this);
        setClickListenerById(R.id.rl_user_info, this);
        setClickListenerById(R.id.ll_user_honor, this);
        setClickListenerById(R.id.ll_user_point, this);
        setClickListenerById(R.id.ll_user_wealth, this);
        setClickListenerById(R.id.rl_user_setting, this);
        setClickListenerById(R.id.rl_zhouzhoutong, this);
        setClickListenerById(R.id.rl_daily_punch, this);
        setClickListenerById(R.id.rl_my_behave, this);
        setClickListenerById(R.id.tv_point_grade, this);
        setClickListenerById(R.id.rl_question, this);
        setClickListenerById(R.id.rl_myparent, this);
        setClickListenerById(R.id.rl_user_address, this);
    }

    /**
     * 刷新用户页面信息
     */
    public void refreshUserInfo() {
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        // Evicting the avatar URL from the memory cache first forces the loader to fetch it again,
        // so a changed picture stored at the same URL is actually displayed.
        MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()), ImageLoader.getInstance().getMemoryCache());
        imageLoader.displayImageDefault(mIvUserHead, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        //姓名
        mTvName.setText(Token.getTrueName());
        mTvSchoolName.setText(Token.getSchoolName());
        //班级名称
        if (Token.getUserIdentity() == 0) {
            mTvClassName.setText(Token.getClassName());
        }
        mIvSex.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and each case sets its own target class; cases that use
        // startActivityByClass leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_close:
                recordFunctionStat("600004");
                break;
            case R.id.iv_vip:
                recordFunctionStat("600009");
                openVipPage();
                break;
            case R.id.rl_user_info:
                //基本信息
                intent.setClass(this, UserInfoNewActivity.class);
                startActivity(intent);
                break;
            // Tapping the grade badge opens the same points screen as the points block.
            case R.id.tv_point_grade:
            case R.id.ll_points:
                //我的积分
                intent.setClass(this, StudentIntegrationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_honor:
                //我的勋章
                intent.setClass(this, UserHonourActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wealth:
                //我的财富
                intent.setClass(this, UserWealthOfStudentActivity.class);
                startActivity(intent);
                break;

            // These three rows open the same screens as the ll_points, ll_honor and ll_wealth
            // blocks, but they record a usage statistic first.
            case R.id.ll_user_point:
                recordFunctionStat("400033");
                //我的积分
                intent.setClass(this, StudentIntegrationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_honor:
                recordFunctionStat("400034");
                //我的勋章
                intent.setClass(this, UserHonourActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_wealth:
                recordFunctionStat("400035");
                //我的财富
                intent.setClass(this, UserWealthOfStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zhouzhoutong:
                recordFunctionStat("600010");
                openVipPage();
                break;
            case R.id.rl_daily_punch:
                startActivityByClass(DailyPunchActivity.class);
                break;

            case R.id.rl_my_behave:
                startActivityByClass(MinePerformanceActivity.class);
                break;

            case R.id.rl_wake_classmate:
                startActivityByClass(WakeUpClassmatesResultActivity.class);
                break;

            case R.id.rl_question:
                startActivityByClass(QuestionNewVersionActivity.class);
                break;
            case R.id.rl_myparent:
                startActivityByClass(UserParentBindingActivity.class);
                break;
            //地址簿
            case R.id.rl_user_address:
                intent.setClass(this,SAddressBookActivity.class);
                // The address book receives its mode as the string "4" under the extra key type.
                intent.putExtra("type","4");
                startActivity(intent);
                break;

            case R.id.rl_user_setting:
                //设置
                intent.setClass(this, UserSettingActivity.class);
                intent.putExtra("isShowBack", true);
                // Request code 10001 is matched in onActivityResult, where a RESULT_OK from
                // settings sends the user back to login.
                startActivityForResult(intent, 10001);
                break;


            default:
                break;
        }
    }

    public void openVipPage(){
        Intent intent = new Intent(this, VipWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRightClick(View view) {
        // The QR scanner opens only after camera permission is granted, and the statistic is
        // recorded only on that path; a denial just shows a toast.
        AndPermission.with(this)
                .permission("android.permission.CAMERA")
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MyInfoActivity.this, QRCodeActivity.class);
                        startActivity(intent);
                        recordFunctionStat("300004");

                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                showToast2("没有拍照权限，请检查手机权限");
            }
        }).start();
    }

    @Override
    public void showMyInfo(MyInfo info) {
        // getIncentiveGrade never returns null, so only an empty grade name needs handling, and in
        // that case the badge is hidden.
        if (StringUtil.isEmpty(info.getIncentiveGrade().getGradeName())) {
            mTvPointGrade.setVisibility(View.GONE);
        } else {
            mTvPointGrade.setText(info.getIncentiveGrade().getGradeName());
            mTvPointGrade.setVisibility(View.VISIBLE);
        }
        // The getters return Strings, so these setText calls receive text rather than a resource
        // id.
        mTvPointCount.setText(info.getTotalPoints());
        mTvHonorCount.setText(info.getMedal());
        mTvWealthCount.setText(info.getXuemi());
        // Ends a pull-to-refresh whether the data came from the cache or the server.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFailed2() {
        // The counts keep whatever was last shown; only the grade badge is hidden and the spinner
        // stopped.
        mTvPointGrade.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Follows greenrobot EventBus's onEventMainThread naming, so a delivered EduEvent arrives on
     * the UI thread. Only code 12002 is handled, and it reloads the avatar with the same
     * evict-then-load steps as refreshUserInfo.
     */
    public void onEventMainThread(EduEvent event) {
        //刷新头像
        if (event.getCode() == 12002) {
            MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()),
                    ImageLoader.getInstance().getMemoryCache());
            imageLoader.displayImageDefault(mIvUserHead, ResBox.getInstance()
                    .resourceUserHead(Token.getMainUserId()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Posts EduEvent 12015 before leaving, then starts login with NEW_TASK and CLEAR_TASK,
            // so every activity in the current task is removed and Back cannot return here.
            EventBus.getDefault().post(new EduEvent(12015));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else if(requestCode == 1007 && resultCode == 300){
            mTvSchoolName.setText(Token.getSchoolName() + "-" + Token.getMainUserName());
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // The network banner is visible only while the device is disconnected.
        if (isConnected) {
            mLlNetWork.setVisibility(View.GONE);
        } else {
            mLlNetWork.setVisibility(View.VISIBLE);
        }
    }
}
