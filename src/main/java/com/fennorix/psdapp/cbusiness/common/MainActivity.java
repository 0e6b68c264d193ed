/*
 * Hosts the main screen as a TabHost of five child activities driven by a CommonTabLayout bottom
 * bar, keeping the two in step through tags named "tab_" plus the bar position. onCreate closes
 * the screen when the token check fails; otherwise it requests storage permissions, binds the
 * views, starts the message service and push registration, adds the tabs, subscribes to EventBus,
 * asks MainPresenter for the bar entries and replaces the homework reminder alarm. Afterwards, new
 * intents, EventBus codes and bar taps each switch the TabHost tag and bar position together,
 * setting the status bar colour for some tabs.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.classes.ClassNoveltyActivity;
import com.fennorix.psdapp.cbusiness.exercisebook.ExerciseBookActivity;
import com.fennorix.psdapp.cbusiness.home.HomeActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.MessageService;
import com.fennorix.psdapp.common.service.receiver.FineHomeworkRemindReceiver;
import com.fennorix.psdapp.common.service.receiver.HomeworkRemindReceiver;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.receiver.PushUserInfoBinding;
import com.fennorix.psdapp.student.vipimprovescore.ImproveScoreActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MainActivity extends TabActivity implements View.OnClickListener, OnTabSelectListener, MainView {

    /**
     * Holds the child activities; its tags "tab_0" to "tab_4" must match the bar positions with
     * the same number.
     */
    private TabHost tabHost;
    /**
     * Bottom bar whose positions 0 to 4 select the TabHost tag carrying the same number.
     */
    private CommonTabLayout tabLayout;
    /**
     * Set only when the token is valid, and used by the permission toast and the push bind
     * callbacks.
     */
    private Context context;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; the next call stops the service that registerPush
        // started.
        EventBus.getDefault().unregister(this);
        stopMessageService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling failures are only logged, so the screen still loads.
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        // With no valid token the activity closes at once and skips all setup below; the layout
        // has already been set.
        if (!Token.tokenValid()) {
            this.finish();
        }else {
            context = this;
            /* 获取读写权限 */
            AndPermission.with(context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
                @Override
                public void onAction(List<String> permissions) {

                }
            })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(MainActivity.this.context, "拒绝读写文件的权限，可能会影响到您的语音朗读等方面的功能！", Toast.LENGTH_LONG).show();
                        }
                    })
                    .start();

            // initViews must run first because initTabs, the presenter callback and openNotifyTab
            // all use tabHost or tabLayout.
            initViews();
            registerPush();
            initTabs();

            EventBus.getDefault().register(this);
            //加载模块
            MainPresenter mainPresenter = new MainPresenter(this,this);
            // Runs synchronously: the presenter calls onTabDataReady before returning, so the bar
            // has its entries and sits on position 2 before openNotifyTab may move it.
            mainPresenter.loadTabEntities();
            FunctionStatistics.trackFunctionAction("400026",this);
            AlarmManager amHw = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intentHwRemind = new Intent(this, HomeworkRemindReceiver.class);
            intentHwRemind.setAction("com.edu.action.broadcast.homework.remind");
            // Both reminders use request code 0, yet they stay distinct PendingIntents because
            // their receiver class and action differ.
            final PendingIntent pendingHomework = PendingIntent.getBroadcast(this, 0, intentHwRemind, 0);
            // Both alarms are cancelled before one is set again, so reopening the screen replaces
            // the earlier alarm and drops the kind this identity does not use.
            amHw.cancel(pendingHomework);
            AlarmManager amFineHw = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intentFineHw = new Intent(this, FineHomeworkRemindReceiver.class);
            intentFineHw.setAction("com.edu.action.broadcast.homework.finework");
            final PendingIntent pendingFineHomework = PendingIntent.getBroadcast(this, 0, intentFineHw, 0);
            amFineHw.cancel(pendingFineHomework);
            // Identity 1 gets the fine homework reminder; every other identity gets the evening
            // one.
            if (Token.getUserIdentity() == 1) {
                scheduleFineHomeworkReminder(amFineHw, pendingFineHomework);
            } else {
                scheduleEveningReminder(amHw, pendingHomework);
            }
            // Called last so that a launch from a notification overrides the default home tab.
            openNotifyTab();
        }
    }

    /**
     * 处理其他页面跳转过来的消息
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to 0; values outside the bar's tab count are ignored and
        // nothing switches.
        int tabIndex = intent.getIntExtra("index", 0);
        if (tabIndex >= 0 && tabIndex < tabLayout.getTabCount()) {
            tabHost.setCurrentTabByTag("tab_" + tabIndex);
            tabLayout.setCurrentTab(tabIndex);
            // Only index 2 also resets the status bar; the bottom bar follows every index.
            if (tabIndex == 2) {
                showHomeTab();
            }
        }
    }

    /**
     * 从通知进入时切换到tab_4
     */
    private void openNotifyTab() {
        // Reads the intent that created the activity; onCreate is the only caller.
        boolean selected = getIntent().getBooleanExtra("notify", false);
        if(selected){
            tabHost.setCurrentTabByTag("tab_4");
            tabLayout.setCurrentTab(4);
        }
    }

    private void scheduleEveningReminder(AlarmManager amHw, PendingIntent pendingHomework) {
        // 18:35 到 18:55 之间随机
        int min = new Random().nextInt(21) + 35;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // Example: at 19:00 with a minute of 40, 18:40 today has passed, so the alarm moves to
        // 18:40 tomorrow.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }
        // On KitKat and later a zero-length window asks for delivery at that exact time; older
        // versions use setRepeating with an interval of 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            amHw.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingHomework);
        } else {
            amHw.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0,
                    pendingHomework);
        }
    }

    private void scheduleFineHomeworkReminder(AlarmManager amFineHw, PendingIntent pendingFineHomework) {
        // The receiver computes the next time; the same API-level split as the evening reminder
        // follows.
        Calendar calendar = FineHomeworkRemindReceiver.getNextRemindTimeAfterNow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            amFineHw.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingFineHomework);
        } else {
            amFineHw.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0,
                    pendingFineHomework);
        }
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        // Tags follow bar positions, not insertion order: tab_2 (home) is added first, and tab_0
        // to tab_4 map to exercise book, improve score, home, class novelty and my info.
        this.tabHost.addTab(this.tabHost.newTabSpec("tab_2").setContent(new Intent(this, HomeActivity.class)).setIndicator("TAB3"));
        this.tabHost.addTab(this.tabHost.newTabSpec("tab_0").setContent(new Intent(this, ExerciseBookActivity.class)).setIndicator("TAB1"));
        this.tabHost.addTab(this.tabHost.newTabSpec("tab_1").setContent(new Intent(this, ImproveScoreActivity.class)).setIndicator("TAB2"));
        this.tabHost.addTab(this.tabHost.newTabSpec("tab_3").setContent(new Intent(this, ClassNoveltyActivity.class)).setIndicator("TAB4"));
        this.tabHost.addTab(this.tabHost.newTabSpec("tab_4").setContent(new Intent(this, MyInfoActivity.class)).setIndicator("TAB5"));
        // Matches onTabDataReady, which puts the bar on position 2.
        this.tabHost.setCurrentTabByTag("tab_2");
    }

    /**
     * 初始化view
     */
    private void initViews() {
        this.tabHost = this.getTabHost();
        // The activity itself handles bar taps through onTabSelect.
        this.tabLayout = (CommonTabLayout) findViewById(R.id.tb_bottom_bar);
        this.tabLayout.setOnTabSelectListener(this);
    }

    /**
     * 注册推送消息通道
     */
    private void registerPush() {
        /* 启动消息服务 */
        startService(new Intent(MainActivity.this, MessageService.class));
        /* 推送注册 */
        if (Util.isEmpty(Token.getUserId())) {
            // Without a user id, registers with no alias and binds the returned token with a null
            // alias.
            XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    PushUserInfoBinding.bindPushUser(context, String.valueOf(o), null, 2, 0);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                }
            });
        } else {
            // With a user id, registers under the alias and binds the token with that same alias.
            XGPushManager.registerPush(getApplicationContext(), getPushAlias(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    PushUserInfoBinding.bindPushUser(context, String.valueOf(o), getPushAlias(), 2, 0);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                }
            });
        }
    }

    /**
     * 获取注册推送的别名
     */
    private String getPushAlias() {
        // Example: user id 42 gives "pro_42", or "dev_42" when the app id is "sh03".
        String pushAlias = "pro_" + Token.getUserId();
        if ("sh03".equals(Token.getAppId())) {
            pushAlias = "dev_" + Token.getUserId();
        }
        return pushAlias;
    }

    /**
     * stop app message service
     */
    private void stopMessageService() {
        stopService(new Intent(this, MessageService.class));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * EventBus calls this on the main thread by its method name; codes not listed are ignored.
     */
    public void onEventMainThread(EduEvent eduEvent) {
        int code = eduEvent.getCode();
        // Each branch moves the TabHost and the bar together so they keep showing the same tab.
        if (code == 12015) {
            finish();
        } else if (code == 12066) {
            showHomeTab();
        } else if (code == 12082 || code == 12084 || code == 12083) {
            this.tabHost.setCurrentTabByTag("tab_0");
            tabLayout.setCurrentTab(0);
        } else if (code == 12085) { //提分tab
            this.tabHost.setCurrentTabByTag("tab_1");
            tabLayout.setCurrentTab(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 在底部加载tab
     */
    @Override
    public void onTabDataReady(ArrayList<CustomTabEntity> tabEntities) {
        // Positions follow list order, so entry i labels the child activity tagged tab_i.
        tabLayout.setTabData(tabEntities);
        this.tabLayout.setCurrentTab(2);
    }

    /**
     * 跳转到home标签
     */
    private void showHomeTab() {
        this.tabHost.setCurrentTabByTag("tab_2");
        this.tabLayout.setCurrentTab(2);
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onTabSelect(int position) {
        // The tab switches before any styling, so a status bar error still leaves the new tab
        // shown.
        this.tabHost.setCurrentTabByTag("tab_" + position);
        try {
            // Positions 1 and 2 get white with the computed bar mode; the others get the theme
            // blue and keep their mode unchanged.
            if (position == 1 || position ==2) {
                StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
                StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
            } else {
                StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_main_blue));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(position == 4){
            // Opening position 4 clears its message badge.
            tabLayout.hideMsg(4);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }
}
