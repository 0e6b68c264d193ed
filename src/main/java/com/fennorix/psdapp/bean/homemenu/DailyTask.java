/*
 * Holds the display and reward state of one daily-task row and acts on a tap through getIntent.
 * getTodayTaskName and getOpertainName fall back to "" when ConvertUtil.isEmpty reports the field
 * empty, and getNumberString formats numberReward according to isYesterdayRice. getIntent switches
 * on intentCode, which the caller sets beforehand. Six codes start an activity, 10004 posts an
 * EventMessage on the default EventBus, and 10007 only records an analytics event.
 */
package com.fennorix.psdapp.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.fennorix.android.util.ConvertUtil;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.analytics.EventTracker;
import com.fennorix.psdapp.ui.activity.homework.student.ReadAloudActivity;
import com.fennorix.psdapp.ui.activity.homework.student.StudentUnFinishedHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.ui.activity.myinfo.StudentWealthDetailActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;

public class DailyTask {
    private String todayTaskName;   //任务名称
    private boolean isEnable;       //是否可以点击
    /**
     * isYesterdayRice and isFirstRice default to false and isShowDailyTask defaults to true, so a
     * new task is shown unless setShowDailyTask(false) is called.
     */
    private boolean isYesterdayRice = false;
    private String opertainName;    //操作名称
    private int intentCode;         //意图跳转码
    private boolean isLearnRice;

    private int numberReward;       //奖励数量
    private boolean isFirstRice = false;
    private boolean isShowDailyTask = true;//是否显示每日任务

    public String getTodayTaskName() {
        return ConvertUtil.isEmpty(new String[]{todayTaskName}) ? "" : todayTaskName;
    }

    public void setTodayTaskName(String todayTaskName) {
        this.todayTaskName = todayTaskName;
    }

    public String getOpertainName() {
        return ConvertUtil.isEmpty(new String[]{opertainName}) ? "" : opertainName;
    }

    public void setOpertainName(String opertainName) {
        this.opertainName = opertainName;
    }


    public boolean isLearnRice() {
        return isLearnRice;
    }

    public void setLearnRice(boolean learnRice) {
        isLearnRice = learnRice;
    }

    public int getNumberReward() {
        return numberReward;
    }


    public boolean isYesterdayRice() {
        return isYesterdayRice;
    }

    public void setYesterdayRice(boolean yesterdayRice) {
        isYesterdayRice = yesterdayRice;
    }

    public String getNumberString() {
        // A zero reward yields "" so no number is shown. Otherwise a yesterday reward prints the
        // bare value and any other reward gets a plus sign: numberReward 5 gives "5" when
        // isYesterdayRice is true and "+5" when it is false, and -3 gives "+-3" in the second
        // case.
        if (numberReward == 0) {
            return "";
        }
        return isYesterdayRice ? (numberReward + "") : (new StringBuilder().append("+").append(numberReward).toString());
    }

    public void setNumberReward(int numberReward) {
        this.numberReward = numberReward;
    }

    public boolean isFirstRice() {
        return isFirstRice;
    }

    public void setFirstRice(boolean firstRice) {
        isFirstRice = firstRice;
    }

    public int getIntentCode() {
        return intentCode;
    }

    public void setIntentCode(int intentCode) {
        this.intentCode = intentCode;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setShowDailyTask(boolean showDailyTask) {
        isShowDailyTask = showDailyTask;
    }

    public boolean isShowDailyTask() {
        return isShowDailyTask;
    }

    /**
     * 根据跳转码打开对应页面或发送对应事件
     */
    public void getIntent(Context context) {
        // Activities are started directly with the given context and no FLAG_ACTIVITY_NEW_TASK is
        // added, so the context is expected to be an Activity. The Intent stays unused for 10004
        // and 10007, and any code not listed, including the default 0, does nothing.
        Intent intent = new Intent();
        switch (intentCode) {
            case 10001: //我的作业
                intent.setClass(context, StudentUnFinishedHomeworkListActivity.class);
                context.startActivity(intent);
                break;
            case 10002:  //PK竞技场
                intent.setClass(context, PkArenaHomeActivity.class);
                context.startActivity(intent);
                break;
            case 10003://课嗨
                intent.setClass(context, AmoyclassActivity.class);
                intent.putExtra("isshowback", true);
                context.startActivity(intent);
                break;
            case 10004:   //通过事件总线通知切换页面
                // Nothing is started here; subscribers on the default EventBus react to
                // EventMessage code 12026 instead.
                EventMessage eventMessage = new EventMessage(12026);
                EventBus.getDefault().post(eventMessage);
                break;
            case 10005://财富明细
                intent.setClass(context, StudentWealthDetailActivity.class);
                context.startActivity(intent);
                break;
            case 10006: //朗读天地
                intent.setClass(context, ReadAloudActivity.class);
                context.startActivity(intent);
                break;
            case 10007: //只记录统计事件
                // Only the event name "home_zzthome" is sent to EventTracker, and no page opens
                // for this code.
                EventTracker.getInstance().onEvent(context, "home_zzthome");
                break;
            case 10008://唤醒好友
                intent.setClass(context, WakeUpClassmatesResultActivity.class);
                context.startActivity(intent);
                break;
        }
    }


}
