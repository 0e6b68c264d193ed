/*
 * Shows the signed-in user's profile screen: avatar, name, school, class, gender icon, and point,
 * honor and wealth counts, plus role-dependent entries that open other screens. onCreate creates
 * the presenter, fills the static fields from Token, then asks the presenter for MyInfo, which
 * comes back through showMyInfo or showLoadError. Pull-to-refresh repeats that load and re-runs
 * the VIP check, whose callback either sets the VIP badge or leads to a dialog shown at most once
 * per formatted day. All clicks go through one onClick switch on view id. onActivityResult handles
 * the results of the settings and class screens.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fennorix.android.utils.ConvertUtil;
import com.fennorix.android.utils.DateUtils;
import com.fennorix.android.utils.PrefUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.myinfo.MyInfoView;
import com.fennorix.psdapp.bean.myinfo.MyInfo;
import com.fennorix.psdapp.common.helper.ActionLogger;
import com.fennorix.psdapp.common.helper.EventMessage;
import com.fennorix.psdapp.common.helper.VipStatusChecker;
import com.fennorix.psdapp.common.track.EventTracker;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.login.LoginActivity;
import com.fennorix.psdapp.ui.activity.more.addressbook.StudentAddressBookActivity;
import com.fennorix.psdapp.ui.activity.more.addressbook.TeacherAddressBookActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.MyClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeacherClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.qrcode1.QRCodeActivity;
import com.fennorix.psdapp.ui.activity.more.setting.UserSettingActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoNewActivity;
import com.fennorix.psdapp.ui.activity.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.ui.activity.question.QuestionNewVersionActivity;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

/**
 * 我的
 * */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, MyInfoView {

    /**
     * These fields are assigned by MyInfoActivity$$ViewBinder, which writes them directly, so they
     * stay package-visible and are null again after its unbind.
     */
    @Bind(R.id.iv_user_head)
    CircleImageView mIvUserHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.iv_vip)
    ImageView mIvVip;
    @Bind(R.id.tv_point_grade)
    TextView mTvPointGrade;
    @Bind(R.id.tv_school_name)
    TextView mTvSchoolName;
    @Bind(R.id.tv_class_name)
    TextView mTvClassName;
    @Bind(R.id.tv_point_count)
    TextView mTvPointCount;
    @Bind(R.id.tv_honor_count)
    TextView mTvHonorCount;
    @Bind(R.id.tv_wealth_count)
    TextView mTvWealthCount;
    @Bind(R.id.rl_wake_classmate)
    RelativeLayout mRlWakeClassmate;
    @Bind(R.id.iv_sex)
    ImageView mIvSex;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rl_zhouzhoutong)
    RelativeLayout rlZhouZhouTong;
    @Bind(R.id.rl_yaoyue)
    RelativeLayout rlYaoyue;
    @Bind(R.id.rl_myparent)
    RelativeLayout rlMyParent;
    @Bind(R.id.rl_user_address)
    RelativeLayout rlAddress;

    /**
     * Created in bindUserInfo and reused by onEventMainThread to redisplay the avatar.
     */
    private ImageLoader2 avatarLoader;
    private MyInfoPresenter myInfoPresenter;
    /**
     * Built in onCreate. Its close and buy buttons route to onClick, and showVipDialogIfNeeded
     * decides when it appears.
     */
    private AchieveDialog vipDialog;
    /**
     * These two icons are looked up with findViewById rather than bound, and pulseView animates
     * each one.
     */
    private ImageView ivWeekGift;
    private ImageView ivAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        //绑定事件监听
        bindClickListeners();
        //下拉刷新设置
        initSwipeRefresh();
        //加载数据
        myInfoPresenter = new MyInfoPresenter(this);
        //处理数据显示逻辑
        bindUserInfo();
        //刷新个人信息
        myInfoPresenter.loadMyInfo();
        //开通的周周通弹框
        vipDialog = new AchieveDialog(this, R.style.ZZVIPDialog, 23);
        // findViewById on the dialog searches the dialog's own layout. Both buttons share this
        // activity's listener and are handled by the iv_close and tv_formal_vip cases.
        vipDialog.findViewById(R.id.tv_formal_vip).setOnClickListener(this);
        vipDialog.findViewById(R.id.iv_close).setOnClickListener(this);
        //唤醒同学入口
        mRlWakeClassmate.setOnClickListener(this);
        //校验周周通
        VipStatusChecker.getInstance().checkVip(this, Token.getMainUserId(), new VipStatusChecker.RewardCallback() {
            // Stops the refresh spinner and sets the badge background to vipImageId. Both branches
            // do the same thing, so the checker's image id alone decides the badge.
            @Override
            public void onReward(boolean isVip, int vipImageId) {
                swipeRefreshLayout.setRefreshing(false);
                if (isVip) {
                    mIvVip.setBackgroundResource(vipImageId);
                } else {
                    mIvVip.setBackgroundResource(vipImageId);
                }
            }

            // Reached when the checker reports no reward; showVipDialogIfNeeded then limits the
            // dialog to once per formatted day.
            @Override
            public void onNoReward() {
                showVipDialogIfNeeded();
            }
        });

        // 孩子周周通入口
        if (Token.getUserIdentity() == 0) {
            // Identity 0 shows the VIP, parent, address-book and wake-classmates entries. Every
            // other identity hides them and the VIP badge.
            rlZhouZhouTong.setVisibility(View.VISIBLE);
            rlMyParent.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.VISIBLE);
            mRlWakeClassmate.setVisibility(View.VISIBLE);
        } else {
            rlZhouZhouTong.setVisibility(View.GONE);
            mIvVip.setVisibility(View.GONE);
            rlMyParent.setVisibility(View.GONE);
            rlAddress.setVisibility(View.GONE);
            mRlWakeClassmate.setVisibility(View.GONE);
        }

        // Runs after the block above, so identity 1 gets back the address entry hidden there and
        // also gains the invitation entry. For example, identity 1 ends with rlAddress visible,
        // while identity 2 ends with it gone.
        if (Token.getUserIdentity() == 1) {
            rlYaoyue.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.VISIBLE);
        } else {
            rlYaoyue.setVisibility(View.GONE);
        }

        // findViewById returns null when the layout has no such id. pulseView tolerates that
        // because it skips null or non-visible views.
        ivWeekGift = (ImageView) findViewById(R.id.iv_week_gift);
        pulseView(ivWeekGift);

        ivAlarm = (ImageView) findViewById(R.id.iv_alarm);
        pulseView(ivAlarm);
    }

    /**
     * 设置view跳动
     */
    private void pulseView(final View view) {
        // Visibility is checked only once, here at the start. A view hidden later keeps its
        // running loop.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // The first half stretches the view from 1x to 1.2x wide and squashes it from 1x to
            // 0.6x tall over 600 ms. It pivots at the horizontal centre and bottom edge (0.5, 1.0
            // relative to self), so the view squats on its base.
            final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation1) {
                    // This is the exact reverse of the first scale, with the same pivot and 600
                    // ms, so the two halves make a 1200 ms cycle.
                    ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 0.6f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(600);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // animation1 is the first animation, handed in by the outer
                            // onAnimationEnd. Restarting it here closes the loop, which then
                            // repeats with no end condition.
                            view.startAnimation(animation1);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }


    /**
     * 初始化下拉刷新布局
     */
    private void initSwipeRefresh() {
        // The listener reads myInfoPresenter, which onCreate assigns after this method runs. That
        // is fine because the field is only read when the user pulls, after onCreate has finished.
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_main_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the pull is stopped later by showMyInfo, showLoadError or
                // the VIP onReward callback.
                myInfoPresenter.refresh();
                VipStatusChecker.getInstance().refreshVip(MyInfoActivity.this, Token.getMainUserId());
            }
        });
    }

    /**
     * 绑定事件监听
     */
    private void bindClickListeners() {
        // Every id listed here has a matching case in onClick. rl_wake_classmate and the two
        // dialog buttons get the same listener separately in onCreate.
        bindClickListener(R.id.iv_vip, this);
        bindClickListener(R.id.ll_points, this);
        bindClickListener(R.id.ll_honor, this);
        bindClickListener(R.id.ll_wealth, this);
        bindClickListener(R.id.rl_my_class, this);
        bindClickListener(R.id.rl_user_info, this);
        bindClickListener(R.id.ll_user_honor, this);
        bindClickListener(R.id.ll_user_point, this);
        bindClickListener(R.id.ll_user_wealth, this);
        bindClickListener(R.id.rl_user_setting, this);
        bindClickListener(R.id.rl_zhouzhoutong, this);
        bindClickListener(R.id.tv_point_grade, this);
        bindClickListener(R.id.rl_yaoyue, this);
        bindClickListener(R.id.rl_question, this);
        bindClickListener(R.id.rl_myparent, this);
        bindClickListener(R.id.rl_user_address, this);
    }

    /**
     * 处理个人信息显示逻辑
     */
    public void bindUserInfo() {
        // Creates a new ImageLoader2 with the default avatar on every call, replacing any earlier
        // instance.
        avatarLoader = new ImageLoader2(this, ImageLoader2.DEFAULT_AVATAR);
        //处理头像显示逻辑
        MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()), ImageLoader.getInstance().getMemoryCache());
        avatarLoader.display(mIvUserHead, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        mTvName.setText(Token.getTrueName());
        mTvSchoolName.setText(Token.getSchoolName());


        // Only identity 0 gets a class name; other identities keep whatever text the layout holds.
        if (Token.getUserIdentity() == 0) {
            mTvClassName.setText(Token.getClassName());
        }

        //根据用户性别显示性别图标
        if (Token.getSex().equals("1")) {
            mIvSex.setBackgroundResource(R.drawable.icon_my_info_man);
        } else {
            if (Token.getSex().equals("2")) {
                mIvSex.setBackgroundResource(R.drawable.icon_my_info_woman);
            } else {
                mIvSex.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // A fresh Intent is made per click and filled by the matching case. The point cases check
        // getComponent, so an identity other than 0 or 1 starts nothing there.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_close:
                showToast("600004");
                vipDialog.dismiss();
                break;
            case R.id.tv_formal_vip:
                showToast("600005");
                EventTracker.getInstance().track(this, "myinfo_zzt_buy");
                vipDialog.dismiss();
                break;
            case R.id.rl_user_info://点击头像进入个人中心页面
                // Identity 3 opens UserInfoActivity with the user's id and name as extras, while
                // the next branch opens UserInfoNewActivity with no extras.
                if (Token.getUserIdentity() == 3) {
                    intent.setClass(this, UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID", Token.getUserId());
                    intent.putExtra("KEY_USER_NAME", Token.getTrueName());
                } else if (Token.getUserIdentity() == 0 || Token.getIdentity() == 1) {
                    intent.setClass(this, UserInfoNewActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_vip://跳转开通周周通页面
                showToast("600009");
                openVipPage();
                break;
            // tv_point_grade, ll_points and ll_user_point open the same identity-based points
            // screen; only ll_user_point also shows a toast.
            case R.id.tv_point_grade:
                if (Token.getUserIdentity() == 0) {
                    intent.setClass(this, StudentIntegrationActivity.class);
                } else if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherIntegrationActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
                break;
            case R.id.ll_points: // 积分
                if (Token.getUserIdentity() == 0) {
                    intent.setClass(this, StudentIntegrationActivity.class);
                } else if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherIntegrationActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }

                break;
            case R.id.ll_honor: // 荣誉
                intent.setClass(this, UserHonourActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_wealth: // 学米
                // Identity 0 opens the student wealth screen. Identity 1 opens
                // TeacherFortuneActivity and logs action 400036 before starting it.
                if (Token.getUserIdentity() == 0) {
                    intent.setClass(this, UserWealthOfStudentActivity.class);
                    startActivity(intent);

                } else if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherFortuneActivity.class);
                    ActionLogger.log("400036", this);
                    startActivity(intent);

                }
                break;
            case R.id.ll_user_point:
                showToast("400033");
                if (Token.getUserIdentity() == 0) {
                    intent.setClass(this, StudentIntegrationActivity.class);
                } else if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherIntegrationActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }

                break;
            case R.id.ll_user_honor:
                showToast("400034");
                intent.setClass(this, UserHonourActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_user_wealth:
                // Mirrors ll_wealth, but only identity 0 gets the toast, and identity 1 logs
                // 400036 after starting the screen.
                if (Token.getUserIdentity() == 0) {
                    showToast("400035");
                    intent.setClass(this, UserWealthOfStudentActivity.class);
                    startActivity(intent);

                } else if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherFortuneActivity.class);
                    startActivity(intent);
                    ActionLogger.log("400036", this);

                }
                break;
            case R.id.rl_my_class://我的班级
                // Identity 1 opens the teacher class screen flagged as coming from here. Other
                // identities open MyClassInfoActivity for result with request code 1007, and a
                // result of 300 updates the school label in onActivityResult.
                if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherClassInfoActivity.class);
                    intent.putExtra("isMyInfoIntent", true);
                    startActivity(intent);
                } else {
                    intent.setClass(this, MyClassInfoActivity.class);
                    intent.putExtra("classId", Token.getClassId());
                    startActivityForResult(intent, 1007);
                }

                break;
            case R.id.rl_zhouzhoutong:
                showToast("600010");
                openVipPage();
                break;
            case R.id.rl_wake_classmate:
                startActivityByClass(WakeUpClassmatesResultActivity.class);
                break;
            case R.id.rl_yaoyue: //邀约
                showToast("400038");
                intent.setClass(this, TeaYaoyueActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_question:
                startActivityByClass(QuestionNewVersionActivity.class);
                break;
            case R.id.rl_myparent: //我的家长
                startActivityByClass(UserParentBindingActivity.class);
                break;
            case R.id.rl_user_address:
                // Teachers (identity 1) get their own address book. Everyone else gets the student
                // one with the extra "type" set to "4".
                if (Token.getUserIdentity() == 1) {
                    intent.setClass(this, TeacherAddressBookActivity.class);
                } else {
                    intent.setClass(this, StudentAddressBookActivity.class);
                    intent.putExtra("type", "4");
                }
                startActivity(intent);
                break;
            case R.id.rl_user_setting://设置页面
                intent.setClass(this, UserSettingActivity.class);
                intent.putExtra("isShowBack", true);
                // Request code 10001; a RESULT_OK return is treated as logout in onActivityResult.
                startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    /**
     * zzt usually show once every day
     */
    public void showVipDialogIfNeeded() {
        // Stores the last show time in milliseconds under the main user id plus a fixed suffix,
        // then compares formatted dates rather than raw times. For example, a saved time formatted
        // to today's date shows nothing, while an empty formatted value or any other date shows
        // the dialog and overwrites the saved time with now.
        String savedTime = DateUtils.formatDate(PrefUtils.getLong(this, Token.getMainUserId()+"zztexipred"));
        if (TextUtils.isEmpty(savedTime)) {
            vipDialog.show();
            showToast("600003");
            PrefUtils.putLong(this, Token.getMainUserId()+"zztexipred", System.currentTimeMillis());
        } else {
            if (!savedTime.equals(DateUtils.formatDate(System.currentTimeMillis()))) {
                vipDialog.show();
                showToast("600003");
                PrefUtils.putLong(this, Token.getMainUserId()+"zztexipred", System.currentTimeMillis());
            }
        }
    }


    /**
     * 跳转到周周通页面
     */
    public void openVipPage() {
        startActivity(new Intent(this, VipWebViewActivity.class));
    }


    /**
     * 标题右侧二维码按钮点击监听
     *
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        // Handles the title's right-side button; the QR code screen is started before the toast is
        // shown.
        startActivity(new Intent(this, QRCodeActivity.class));

        showToast("300004");
    }

    /**
     * 展示我的信息回掉,更新UI
     *
     * @param myInfo 我的信息
     */
    @Override
    public void showMyInfo(MyInfo myInfo) {
        // The grade label is hidden when ConvertUtil.isEmpty reports the grade name empty;
        // otherwise it is shown with that name. Stopping the spinner here ends a pull-to-refresh
        // cycle.
        if (ConvertUtil.isEmpty(new String[]{myInfo.getIncentiveGrade().getGradeName()})) {
            mTvPointGrade.setVisibility(View.GONE);
        } else {
            mTvPointGrade.setText(myInfo.getIncentiveGrade().getGradeName());
            mTvPointGrade.setVisibility(View.VISIBLE);
        }
        mTvPointCount.setText(myInfo.getTotalPoints());
        mTvHonorCount.setText(myInfo.getMedal());
        mTvWealthCount.setText(myInfo.getXuemi());
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        // On failure only the grade label is hidden; the counts keep their previous text.
        mTvPointGrade.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 刷新头像
     */
    public void onEventMainThread(EventMessage event) {
        // EventBus calls this method on the main thread because of its onEventMainThread name.
        // Only code 12002 reloads the avatar, evicting the cache entry first just as bindUserInfo
        // does.
        if (event.getCode() == 12002) {
            //刷新头像
            MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()), ImageLoader.getInstance().getMemoryCache());
            avatarLoader.display(mIvUserHead, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        }

    }

    /**
     * 退出登录回掉
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result of RESULT_OK posts code 12015 on EventBus and then starts
        // LoginActivity. NEW_TASK|CLEAR_TASK clears the existing task, this screen included, and
        // finish closes this screen as well.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new EventMessage(12015));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (requestCode == 1007 && resultCode == 300) {
            // After the class screen returns 300, the school label becomes the school name, a
            // dash, and the main user name.
            mTvSchoolName.setText(Token.getSchoolName() + "-" + Token.getMainUserName());
        }
    }
}
