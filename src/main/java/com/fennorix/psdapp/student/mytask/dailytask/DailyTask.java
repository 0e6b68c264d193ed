/*
 * Holds one daily task row and decides what its button does. The name getters turn a null or empty
 * value into an empty string, and getNumberString builds the reward text. The adapter binds these
 * values into a row. getIntent maps intentCode to an action: six codes start a screen from the
 * given context, two post EventBus events, one opens a page through KeHaiIntent with the install
 * layout, and any other code does nothing.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.student.myinfo.xuemidetail.StudentWealthDetailActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

@NotProguard
public class DailyTask {

    private boolean isEnable;
    /**
     * Selects the action in getIntent; any value outside 10001 to 10009 does nothing.
     */
    private int intentCode;
    /**
     * Picks the mi or point icon family in the adapter, and the rule type sent to
     * ShowRuleActivity: 0 when set, 1 otherwise.
     */
    private boolean isLearnRice;
    private int numberReward;
    private String opertainName;
    private String todayTaskName;
    private boolean isYesterdayRice = false;//是否为上一天的饭粒
    private boolean isFirstRice = false;//是否为昨日首次获取学米
    private boolean isShowDailyTask = true;//是否显示每日任务

    public String getTodayTaskName() {
        // A null or empty name comes back as an empty string, so the adapter's setText never
        // receives null from here.
        return StringUtil.isEmpty(todayTaskName) ? "" : todayTaskName;
    }

    public void setTodayTaskName(String todayTaskName) {
        this.todayTaskName = todayTaskName;
    }

    public String getOpertainName() {
        return StringUtil.isEmpty(opertainName) ? "" : opertainName;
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

    /**
     * Reward text, e.g. a reward of 0 gives an empty string and 5 gives "+5". When isYesterdayRice
     * is set, 5 gives "5" with no sign.
     */
    public String getNumberString() {
        if (numberReward == 0) {
            return "";
        } else {
            if (!isYesterdayRice) {
                return "+" + numberReward;
            } else {
                return numberReward + "";
            }
        }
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
     * 区分每条任务的功能
     */
    public void getIntent(Context context, KHInstallLayout layout) {
        // One Intent is built up front; only the branches that start an activity use it.
        Intent intent = new Intent();
        switch (intentCode) {
            case 10001:
                // 12026 is the code DailyTaskActivity's event handler finishes on, so a receiving
                // task screen closes; 12083 is posted right after it.
                EventBus.getDefault().post(new EduEvent(12026));
                EventBus.getDefault().post(new EduEvent(12083));
                break;
            case 10002:
                intent.setClass(context, PkArenaHomeActivity.class);
                context.startActivity(intent);
                break;
            case 10003:
                intent.setClass(context, AmoyclassActivity.class);
                intent.putExtra("isshowback", true);
                context.startActivity(intent);
                break;
            case 10004:
                // Posts only 12026, the code DailyTaskActivity reacts to by finishing.
                EduEvent finishEvent = new EduEvent(12026);
                EventBus.getDefault().post(finishEvent);
                break;
            case 10005://去看学米
                intent.setClass(context, StudentWealthDetailActivity.class);
                context.startActivity(intent);
                break;
            case 10006:
                intent.setClass(context, ReadAloudActivity.class);
                context.startActivity(intent);
                break;
            case 10007:
                // The only case that uses the layout argument; every other case ignores it.
                KeHaiIntent.getInstance().openZztHome(context, layout);
                break;
            case 10008:
                intent.setClass(context, WakeUpClassmatesResultActivity.class);
                context.startActivity(intent);
                break;
            case 10009://每日打卡
                intent.setClass(context, DailyPunchActivity.class);
                context.startActivity(intent);
                break;
            // Unknown codes, including the default 0 of an unset field, do nothing.
            default:
                break;
        }
    }
}
