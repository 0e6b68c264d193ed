/*
 * Hosts the app's bottom-tab shell. A TabHost embeds one child activity per tab, picked by the
 * user identity from Token, while a CommonTabLayout bar and a separate home button mirror and
 * drive the selected tab. On creation it checks the token, builds the tabs, starts MessageService,
 * registers on EventBus, asks SignPresenter for tab data and replaces the pending homework
 * reminder alarm. Through the HomeView callbacks the presenter drives a chain of dialogs: the
 * daily sign prompt, then a lotto draw after a successful sign, then a result dialog. onDestroy
 * stops the service and removes the EventBus registration.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fennorix.android.util.DateUtils;
import com.fennorix.android.util.PrefUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.home.HomeView;
import com.fennorix.psdapp.common.util.ActionLogger;
import com.fennorix.psdapp.common.util.EventMessage;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.MessageService;
import com.fennorix.psdapp.common.service.receiver.FineHomeworkRemindReceiver;
import com.fennorix.psdapp.common.service.receiver.HomeworkRemindReceiver;
import com.fennorix.psdapp.presenter.home.SignPresenter;
import com.fennorix.psdapp.ui.activity.classes.StudentClassHomepageActivity;
import com.fennorix.psdapp.ui.activity.homemenu.HomeActivity;
import com.fennorix.psdapp.ui.activity.homework.student.StudentHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.TeacherHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.message.inform.SessionActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeacherClassInfoActivity;
import com.fennorix.psdapp.ui.activity.more.setting.UserSettingActivity;
import com.fennorix.psdapp.ui.activity.question.QuestionNewVersionActivity;
import com.fennorix.psdapp.ui.view.lotto.LottoView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends TabActivity implements View.OnClickListener,OnTabSelectListener,HomeView,LottoView.LottoListener {

    /**
     * Tab positions 0 to 4 index both tabHost and tb, so the code sets both whenever it switches
     * tabs in code.
     */
    private TabHost tabHost;
    private Button homeButton;
    private CommonTabLayout tb;

    private ImageView signImage;
    private AchieveDialog pointsDialog;
    private AchieveDialog lottoDialog;
    private AchieveDialog lotteryDialog;
    private TextView lotteryWealthText;
    private TextView lotteryIntegralText;

    private final int constantOne = 1;

    private SignPresenter signPresenter;

    /**
     * Runs the delayed swap from the lotto dialog to the result dialog; onDestroy clears its
     * pending callbacks.
     */
    private final Handler handler = new Handler();

    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
	    // Without a valid token the activity closes before any view binding, service start or
	    // EventBus registration, so none of the later fields are set.
	    if(!Token.tokenValid(this)) {
		    finish();
		    return;
	    }

        bindViews();
        startMessageService();
        setupTabs();
        EventBus.getDefault().register(this);

        signPresenter = new SignPresenter(this,this);
        signPresenter.loadTabs();
        ActionLogger.log("400026",this);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Both reminder alarms are cancelled before one is scheduled by identity, so each launch
        // leaves at most one of them pending; cancel only finds an alarm whose PendingIntent
        // matches by action and component.
        Intent intent = new Intent(this, HomeworkRemindReceiver.class);
        intent.setAction("com.edu.action.broadcast.homework.remind");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);

        AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent2 = new Intent(this, FineHomeworkRemindReceiver.class);
        intent2.setAction("com.edu.action.broadcast.homework.finework");

        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0, intent2, 0);
        alarmManager2.cancel(pendingIntent2);

        //设置每天傍晚6点后的提醒
        if (Token.getUserIdentity() == 1) {
            // 设置 FineHomeworkRemindReceiver 的提醒闹钟
            scheduleFineHomeworkReminder(alarmManager2, pendingIntent2);
        } else {
            // 设置 HomeworkRemindReceiver 的提醒闹钟
            scheduleEveningReminder(alarmManager, pendingIntent);
        }

        // Must run after setupTabs, because it selects a tab index that only exists once the tabs
        // are added.
        selectNotifiedTab();
        if (Token.getUserIdentity() == 1){
            checkDailySignPrompt();
        }
        if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){
            signPresenter.loadNotifyState();
        }
        setupLottoDialog();
        setupLotteryDialog();
    }

    /*设置每天第一次弹出签到提示*/
    private void checkDailySignPrompt() {
        // The key is prefixed with the main user id, so each account on the device keeps its own
        // last sign date.
        String lastSignTime = PrefUtils.getString(this,Token.getMainUserId() + "lastSignTime");
        if(TextUtils.isEmpty(lastSignTime)){
            signPresenter.requestSignPrompt();
        } else {
            // The stored value is compared with today's date formatted by DateUtils, so any stored
            // date other than today's brings the prompt back.
            if(!lastSignTime.equals(DateUtils.formatDate(System.currentTimeMillis()))){
                signPresenter.requestSignPrompt();
            }
        }
    }

    private void setupLottoDialog(){
        lottoDialog = new AchieveDialog(this,R.style.FullScreenDialog,31);
        // Declared final so the anonymous close and key listeners below can check whether a draw
        // is running.
        final LottoView lottoView = (LottoView)lottoDialog.findViewById(R.id.lv_lotto);
        Button closeButton = (Button) lottoDialog.findViewById(R.id.btn_close_lotto);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on close during a running draw is ignored, so the dialog cannot be closed
                // mid-draw.
                if (!lottoView.isRunning()){
                    lottoDialog.dismiss();
                }
            }
        });
        lottoView.setLottoListener(this);

        // 抽奖进行中时拦截返回键
        lottoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key while the draw runs; every other key, or
                // back when idle, goes on to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && lottoView != null && lottoView.isRunning()){
                    return true;
                }
                return false;
            }
        });
    }

    private void setupLotteryDialog(){
        lotteryDialog = new AchieveDialog(this,R.style.FullScreenDialog,29);
        lotteryWealthText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_wealth);
        lotteryIntegralText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_integral);

        ImageView quitImage = (ImageView) lotteryDialog.findViewById(R.id.iv_lottery_quit);
        quitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
            }
        });

        ImageView cancelImage = (ImageView) lotteryDialog.findViewById(R.id.iv_lottery_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
            }
        });
    }

    private void selectNotifiedTab() {
        // A launch intent with the "notify" extra set opens the fifth tab (index 4) instead of the
        // home tab.
        boolean notify = getIntent().getBooleanExtra("notify", false);
        if (notify) {
            tabHost.setCurrentTab(4);
            tb.setCurrentTab(4);
            homeButton.setBackgroundResource(R.drawable.home_icon_normal);
        }
    }

    private void scheduleEveningReminder(AlarmManager alarmManager, PendingIntent pendingIntent) {
        // 在18:35~18:55之间随机选取提醒时间，若今天已过则顺延一天
        int minute = new Random().nextInt(21) + 35;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // If 18:42 has already passed, for example at 19:10, the alarm is pushed 24 hours ahead to
        // 18:42 tomorrow.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }
        // From KitKat on, setWindow with a window length of 0 asks for delivery at the exact time;
        // older versions use setRepeating with an interval of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
        }
    }

    private void scheduleFineHomeworkReminder(AlarmManager alarmManager, PendingIntent pendingIntent) {
        // The receiver class computes the next reminder time; this method only hands that time to
        // the alarm manager.
        Calendar calendar = FineHomeworkRemindReceiver.getNextRemindTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
        }
    }

    private void setupTabs() {
        // Identity 1 gets the teacher homework list as the first tab; every other identity gets
        // the student list.
        switch (Token.getUserIdentity()) {
            case 1:
                tabHost.addTab(tabHost.newTabSpec("tab_1")
                        .setContent(new Intent(this, TeacherHomeworkListActivity.class)).setIndicator("TAB1"));
                break;
            case 0:
            case 3:
            default:
                tabHost.addTab(tabHost.newTabSpec("tab_1")
                        .setContent(new Intent(this, StudentHomeworkListActivity.class)).setIndicator("TAB1"));
                break;
        }

        tabHost.addTab(tabHost.newTabSpec("tab_2")
                .setContent(new Intent(this, SessionActivity.class)).setIndicator("TAB2"));

        tabHost.addTab(tabHost.newTabSpec("tab_3")
                .setContent(new Intent(this, HomeActivity.class)).setIndicator("TAB3"));

        // Only identities 0, 1 and 3 add a fourth and fifth tab; any other identity ends up with
        // three tabs, indices 0 to 2.
        switch (Token.getUserIdentity()) {
            case 0:
                tabHost.addTab(tabHost.newTabSpec("tab_4")
                        .setContent(new Intent(this, StudentClassHomepageActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5")
                        .setContent(new Intent(this, AmoyclassActivity.class)).setIndicator("TAB5"));
                break;
            case 1:
                tabHost.addTab(tabHost.newTabSpec("tab_4")
                        .setContent(new Intent(this, TeacherClassInfoActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5")
                        .setContent(new Intent(this, UserSettingActivity.class)).setIndicator("TAB5"));
                break;
            case 3:
                tabHost.addTab(tabHost.newTabSpec("tab_4")
                        .setContent(new Intent(this, QuestionNewVersionActivity.class)).setIndicator("TAB4"));
                tabHost.addTab(tabHost.newTabSpec("tab_5")
                        .setContent(new Intent(this, AmoyclassActivity.class)).setIndicator("TAB5"));
                break;
            default:
                break;
        }
        // tab_3 sits at index 2, the same position that showTabs and selectHomeTab treat as home.
        tabHost.setCurrentTabByTag("tab_3");
    }

    private void bindViews() {
        tabHost = getTabHost();
        homeButton = (Button) findViewById(R.id.iv_home);
        tb = (CommonTabLayout) findViewById(R.id.tb_bottom_bar);
        tb.setOnTabSelectListener(this);
        // This is the same view as homeButton, so its taps reach onClick with id iv_home.
        findViewById(R.id.iv_home).setOnClickListener(this);
    }

    private void startMessageService() {
        startService(new Intent(this, MessageService.class));
    }

    private void stopMessageService() {
        stopService(new Intent(this, MessageService.class));
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage. Code 12013 is ignored,
     * 12015 closes the activity, 12066 switches to the home tab, and any other code does nothing.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getCode() != 12013) {
            if (event.getCode() == 12015) {
                finish();
            }else if(event.getCode() == 12066){
                selectHomeTab();
            }
        }
    }

	@Override
	public void showTabs(ArrayList<CustomTabEntity> tabEntities) {
		tb.setTabData(tabEntities);
        // Selects index 2 so the bar matches the tab host, which setupTabs already left on tab_3.
        tb.setCurrentTab(2);
	}

    @Override
    public void showSignDialog() {
        // Each call builds a fresh dialog and replaces pointsDialog and signImage, so later clicks
        // and callbacks act on the latest dialog.
        pointsDialog = new AchieveDialog(this,R.style.FullScreenDialog,1);
        pointsDialog.findViewById(R.id.iv_points_cancel).setOnClickListener(this);

        signImage = (ImageView) pointsDialog.findViewById(R.id.iv_points_sign);
        signImage.setOnClickListener(this);

        pointsDialog.show();
    }

    private void selectHomeTab() {
        tabHost.setCurrentTab(2);
        tb.setCurrentTab(2);
        homeButton.setBackgroundResource(R.drawable.home_icon_pressed);
    }

    @Override
    public void onClick(View v) {

        // Handles the home button and the two views that showSignDialog registers on the sign
        // dialog.
        switch(v.getId()){
            case R.id.iv_points_cancel:
                if(pointsDialog.isShowing()){
                    pointsDialog.dismiss();
                }
                break;
            case R.id.iv_points_sign:
                // Disabled so repeated taps cannot send more sign requests while one is pending;
                // onSignFailed enables it again.
                signImage.setEnabled(false);
                signPresenter.sign();
                break;
            case R.id.iv_home:
            	// Falls through into the empty default case, which does nothing more.
            	selectHomeTab();
		default:
        }
    }
    
    @Override
	public void onTabSelect(int position) {
		// The bar has already changed its own selection, so only the tab host needs to follow it
		// here.
		tabHost.setCurrentTab(position);
    	if(position != 2){
    		homeButton.setBackgroundResource(R.drawable.home_icon_normal);
    	} else{
    		homeButton.setBackgroundResource(R.drawable.home_icon_pressed);
    	} if(position == 4){
            // Opening the fifth tab clears the badge that showNotifyBadge put on it.
            tb.hideMsg(4);
        }

	}

	@Override
	public void onTabReselect(int position) {
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending dialog swap so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        stopMessageService();
    }
    
    /**
     * 显示提醒小红点并设置其大小
     */
	@Override
	public void showNotifyBadge() {
		// The dot is shown first, then its view is resized to the DIMEN_15PX dimension, and
		// requestLayout applies the new size.
		tb.showDot(4);
		RoundTextView number = tb.getMsgView(4);
		ViewGroup.LayoutParams params = number.getLayoutParams();
		params.height = (int)getResources().getDimension(R.dimen.DIMEN_15PX);
		params.width = (int)getResources().getDimension(R.dimen.DIMEN_15PX);
		number.requestLayout();
	}

	@Override
	public void hideNotifyBadge() {
		tb.hideMsg(4);
	}

    @Override
    public void onSignSuccess() {
        pointsDialog.dismiss();
        Toast.makeText(this,"签到成功",Toast.LENGTH_SHORT).show();
        // A successful sign closes the prompt and goes straight on to the lotto draw.
        lottoDialog.show();
    }

    @Override
    public void onSignFailed() {
        signImage.setEnabled(true);
        Toast.makeText(this,"签到失败，请重新签到",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLottoResult(int wealth, int integral) {
        // A result is ignored if the lotto dialog is no longer showing.
        if (lottoDialog.isShowing()){
            lotteryWealthText.setText(wealth + "");
            lotteryIntegralText.setText(integral + "");

            // The one second delay keeps the finished draw on screen before it is replaced by the
            // result dialog holding the two values.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottoDialog.dismiss();
                    lotteryDialog.show();
                }
            },1000);
        }
    }

    /**
     * The empty body does not call super, so neither the activity nor its views write anything
     * into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
