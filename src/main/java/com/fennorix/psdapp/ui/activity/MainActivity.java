package com.fennorix.psdapp.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.a_2;
import com.flyco.tablayout.a.b;
import com.fennorix.android.util.SharedPreferencesUtil;
import com.fennorix.android.util.DateUtil;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.view.PointsSignView;
import com.fennorix.psdapp.common.constant.ActionEvent;
import com.fennorix.psdapp.common.constant.EventStatistics;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.MessageService;
import com.fennorix.psdapp.common.service.receiver.FineHomeworkRemindReceiver;
import com.fennorix.psdapp.common.service.receiver.HomeworkRemindReceiver;
import com.fennorix.psdapp.presenter.main.PointsSignPresenter;
import com.fennorix.psdapp.ui.activity.clazz.StudentClassHomepageActivity;
import com.fennorix.psdapp.ui.activity.homemenu.HomeActivity;
import com.fennorix.psdapp.ui.activity.homework.student.HomeworkListActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.TeacherHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.message.inform.SessionActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeacherClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.setting.UserSettingActivity;
import com.fennorix.psdapp.ui.activity.question.QuestionNewVersionActivity;
import com.fennorix.psdapp.ui.view.other.achieve.PointsSignDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements View.OnClickListener, b, PointsSignView {

    private CommonTabLayout tabLayout;
    private TabHost tabHost;
    private final int initialTab = 1;
    private Button homeButton;
    private PointsSignPresenter pointsPresenter;
    private PointsSignDialog pointsDialog;
    private ImageView signButton;

    /**
     * Nothing else is set up without a valid token: no service, tabs, EventBus registration or
     * reminders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!Token.tokenValid(this)) {
            finish();
            return;
        }
        initViews();
        startMessageService();
        setupTabs();
        EventBus.getDefault().register(this);
        pointsPresenter = new PointsSignPresenter(this, this);
        pointsPresenter.loadTabs();
        EventStatistics.record("400026", this);
        // Both reminders are cancelled first, so afterwards exactly one is scheduled: the fine
        // reminder for identity 1, the evening reminder for every other identity.
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent remindIntent = new Intent(MainActivity.this, HomeworkRemindReceiver.class);
        remindIntent.setAction("com.edu.action.broadcast.homework.remind");
        final PendingIntent sender = PendingIntent.getBroadcast(MainActivity.this, 0, remindIntent, 0);
        am.cancel(sender);
        AlarmManager fineAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent fineIntent = new Intent(MainActivity.this, FineHomeworkRemindReceiver.class);
        fineIntent.setAction("com.edu.action.broadcast.homework.finework");
        final PendingIntent fineSender = PendingIntent.getBroadcast(this, 0, fineIntent, 0);
        fineAlarm.cancel(fineSender);
        if (Token.getUserIdentity() == 1) {
            scheduleFineReminder(fineAlarm, fineSender);
        } else {
            scheduleEveningReminder(am, sender);
        }
        handleNotifyIntent();
        // Only identity 1 checks the daily sign-in.
        if (Token.getUserIdentity() == 1) {
            checkDailySign();
        }
        // Identities 0 and 3 are the ones whose fifth tab is AmoyclassActivity.
        if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){
            pointsPresenter.loadUnreadState();
        }
    }

    /**
     * 检测当日是否已签到，未签到时交给presenter处理
     */
    private void checkDailySign() {
        // The key is prefixed with the user id, so each account keeps its own last sign-in date.
        String lastSignTime = SharedPreferencesUtil.getString(this, Token.getMainUserId() + "lastSignTime");
        if (TextUtils.isEmpty(lastSignTime)) {
            pointsPresenter.loadSignState();
        } else {
            // Plain string comparison, so the stored value must use the same DateUtil.formatDate
            // format; any other value triggers a new sign-in query.
            if (!lastSignTime.equals(DateUtil.formatDate(System.currentTimeMillis()))) {
                pointsPresenter.loadSignState();
            }
        }
    }

    /**
     * 通过通知启动时切换到第五个tab
     */
    private void handleNotifyIntent() {
        boolean notify = getIntent().getBooleanExtra("notify", false);
        if (notify) {
            tabHost.setCurrentTab(4);
            tabLayout.setCurrentTab(4);
            homeButton.setBackgroundResource(R.drawable.home_icon_normal);
        }
    }

    /**
     * 每天18:35~18:55设置提醒
     */
    private void scheduleEveningReminder(AlarmManager am, PendingIntent sender) {
        // nextInt(21) gives 0..20, so the minute is 35..55; for example a delta of 7 fires at
        // 18:42:00.
        int delta = new Random().nextInt(21);
        int minute = 35 + delta;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // 如果当前时间已过目标时间，则推迟24小时
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }
        // With a zero window length, setWindow on API 19+ fires at the exact time instead of being
        // batched.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, sender);
        }
    }

    /**
     * 按接收器给出的时间设置提醒
     */
    private void scheduleFineReminder(AlarmManager am, PendingIntent sender) {
        Calendar calendar = FineHomeworkRemindReceiver.getRemindTime();

        if (Build.VERSION.SDK_INT >= 19) {
            am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, sender);
        }
    }

    /**
     * Tabs are added in order, so tab_1..tab_5 sit at indices 0..4; index 2 (tab_3, HomeActivity)
     * is the home tab used by the home button and showTabs.
     */
    private void setupTabs() {
        switch (Token.getUserIdentity()) {
            case 1:
                // T端
                tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(new Intent(this, TeacherHomeworkListActivity.class)).setIndicator("TAB1"));
                break;
            default:
                tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(new Intent(this, HomeworkListActivity.class)).setIndicator("TAB1"));
                break;
        }
        tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(new Intent(this, SessionActivity.class)).setIndicator("TAB2"));
        tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(new Intent(this, HomeActivity.class)).setIndicator("TAB3"));
        // Identities other than 0, 1 and 3 get only three tabs.
        switch (Token.getUserIdentity()) {
            case 0:
                // S端
                tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(new Intent(this, StudentClassHomepageActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5").setContent(new Intent(this, AmoyclassActivity.class)).setIndicator("TAB5"));
                break;
            case 1:
                // T端
                tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(new Intent(this, TeacherClassInfoActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5").setContent(new Intent(this, UserSettingActivity.class)).setIndicator("TAB5"));
                break;
            case 3:
                tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(new Intent(this, QuestionNewVersionActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5").setContent(new Intent(this, AmoyclassActivity.class)).setIndicator("TAB5"));
                break;
            default:
                break;
        }
        tabHost.setCurrentTabByTag("tab_3");
    }

    private void initViews() {
        tabHost = getTabHost();
        homeButton = (Button) findViewById(R.id.iv_home);
        tabLayout = (CommonTabLayout) findViewById(R.id.tb_bottom_bar);
        tabLayout.setOnTabSelectListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
    }

    private void startMessageService() {
        Intent intent = new Intent(this, MessageService.class);
        startService(intent);
    }

    private void stopMessageService() {
        Intent intent = new Intent(this, MessageService.class);
        stopService(intent);
    }

    /**
     * Only event type 12015 finishes this screen.
     */
    public void onEventMainThread(ActionEvent event) {
        if (event.getType() != 12013 && event.getType() == 12015) {
            finish();
        }
    }

    /**
     * Keeps the TabHost in step with the bottom bar; the home icon shows pressed only for index 2.
     */
    @Override
    public void a(int position) {
        tabHost.setCurrentTab(position);
        if (position != 2) {
            homeButton.setBackgroundResource(R.drawable.home_icon_normal);
        } else {
            homeButton.setBackgroundResource(R.drawable.home_icon_pressed);
        }
        if (position == 4) {
            // Same call as hideUnreadDot, so opening the fifth tab clears its badge.
            tabLayout.b(4);
        }
    }

    @Override
    public void b(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopMessageService();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void showTabs(ArrayList<a_2> tabs) {
        tabLayout.setTabData(tabs);
        // 默认选中首页
        tabLayout.setCurrentTab(2);
    }

    @Override
    public void showPointsDialog() {
        pointsDialog = new PointsSignDialog(this, R.style.FullScreenDialog, 1);
        pointsDialog.findViewById(R.id.iv_points_cancel).setOnClickListener(this);
        signButton = ((ImageView) pointsDialog.findViewById(R.id.iv_points_sign));
        signButton.setOnClickListener(this);
        pointsDialog.show();
    }

    @Override
    public void showUnreadDot() {
        tabLayout.a(4);
        // Forces the fifth tab's badge to a DIMEN_15PX square and relays it out.
        RoundTextView textView = tabLayout.c(4);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.DIMEN_15PX);
        params.width = (int) getResources().getDimension(R.dimen.DIMEN_15PX);
        textView.requestLayout();
    }

    @Override
    public void hideUnreadDot() {
        tabLayout.b(4);
    }

    @Override
    public void onSignSuccess() {
        pointsDialog.dismiss();
        Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSignFail() {
        // Re-enables the button that the sign click disabled, so the user can retry.
        signButton.setEnabled(true);
        Toast.makeText(this, "签到失败，请重新签到", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_points_cancel:
                if (pointsDialog.isShowing()) {
                    pointsDialog.dismiss();
                }
                break;
            case R.id.iv_points_sign:
                // Disabled until the presenter reports success or failure, so a pending sign
                // request cannot be sent twice.
                signButton.setEnabled(false);
                pointsPresenter.sign();
                break;
            case R.id.iv_home:
                // Sets the TabHost, the bottom bar and the home icon together so all three show
                // the home tab.
                tabHost.setCurrentTab(2);
                tabLayout.setCurrentTab(2);
                homeButton.setBackgroundResource(R.drawable.home_icon_pressed);
                break;
            default:
                break;
        }
    }
}
