/*
 * Turns one server task record into a DailyTask row. The rule code sets the row's name, button
 * label, intent code and learn flag. The yesterday flag chooses between a short view-only table
 * and the full table for today. The presenter sets the flag and then calls buildTask for each
 * record, reading the result through getTask before the next call replaces it. Codes that the
 * chosen table does not know produce a row marked hidden.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import com.fennorix.android.util.StringUtil;

public class DailyTaskModel {

    private DailyTask task;
    /**
     * The presenter sets this before each buildTask; it picks the table below and is also copied
     * into every built task.
     */
    private boolean yesterday = false;

    public void setYesterday(boolean yesterday) {
        this.yesterday = yesterday;
    }

    public void buildTask(DailyTaskBusiness business) {
        // Each call creates a new DailyTask, so rows already handed out are not changed by later
        // builds. An empty rule code returns this task untouched.
        task = new DailyTask();
        if(StringUtil.isEmpty(business.getRuleCode())) {
            return;
        }
        // Of yesterday's tasks only homework and PK are shown, and only for viewing
        if(yesterday) {
            // Both yesterday rows use intent code 10005 and the same view label, so they differ
            // only in name and reward.
            if(business.getRuleCode().equals("pos-finish-work")) {
                task.setTodayTaskName("写作业");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("查看");
                task.setLearnRice(true);
                task.setIntentCode(10005);
                task.setEnable(true);
            } else if(business.getRuleCode().equals("pos-practice-level")) {
                task.setTodayTaskName("pk竞技场闯关");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("查看");
                task.setLearnRice(true);
                task.setIntentCode(10005);
                task.setEnable(true);
            } else {
                // Any other code in yesterday's list is marked hidden, and the presenter drops it.
                task.setShowDailyTask(false);
            }
        } else {
            if(business.getRuleCode().equals("pos-finish-work")) {
                task.setTodayTaskName("写作业");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("写作业");
                task.setLearnRice(true);
                task.setIntentCode(10001);
                task.setEnable(true);
            } else if(business.getRuleCode().equals("pos-practice-level")) {
                task.setTodayTaskName("pk竞技场闯关");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("去闯关");
                task.setLearnRice(true);
                task.setIntentCode(10002);
                task.setEnable(true);
            } else if(business.getRuleCode().equals("ke-hai-listen-course")) {
                task.setTodayTaskName("听“当当直播”");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("去听课");
                // The learn flag is false here, as it is for the two sign-in rows and the check-in
                // row; the other rows for today set it true.
                task.setLearnRice(false);
                task.setIntentCode(10003);
                task.setEnable(true);
            } else if(business.getRuleCode().equals("pos-sign")) {
                task.setTodayTaskName("签到");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setLearnRice(false);
                task.setIntentCode(10004);
                // For sign-in the task number decides the button as well as the reward. A value of
                // 0 keeps the button enabled with the go label. Any other value, for example 5,
                // shows the done label and disables the button.
                if(business.getTaskNumber() == 0) {
                    task.setOpertainName("去签到");
                    task.setEnable(true);
                } else {
                    task.setOpertainName("已签到");
                    task.setEnable(false);
                }
            } else if(business.getRuleCode().equals("pos_read_article")) {
                task.setTodayTaskName("朗读一篇文章");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("去朗读");
                task.setLearnRice(true);
                task.setIntentCode(10006);
                task.setEnable(true);
            }  else if(business.getRuleCode().equals("pos-kehai-sign")) {
                task.setTodayTaskName("到课海APP签到");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                // This uses the same zero test as the sign-in row: 0 leaves the button enabled,
                // and anything else disables it with the done label.
                if(business.getTaskNumber() == 0) {
                    task.setOpertainName("去课海");
                    task.setEnable(true);
                } else {
                    task.setOpertainName("已签到");
                    task.setEnable(false);
                }
                task.setLearnRice(false);
                task.setIntentCode(10007);
            } else if(business.getRuleCode().equals("pos-wakeup")) {
                task.setTodayTaskName("唤醒同学");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                task.setOpertainName("去唤醒");
                task.setLearnRice(true);
                task.setIntentCode(10008);
                task.setEnable(true);
            } else if(business.getRuleCode().equals("pos-target-complete-record")) {
                task.setTodayTaskName("打卡");
                task.setNumberReward(business.getTaskNumber());
                task.setYesterdayRice(this.yesterday);
                // Both branches below overwrite this label, so only the branch result reaches the
                // row.
                task.setOpertainName("去打卡");
                task.setLearnRice(false);
                task.setIntentCode(10009);
                if(business.getTaskNumber() == 0) {
                    task.setOpertainName("去打卡");
                    task.setEnable(true);
                } else {
                    task.setOpertainName("已打卡");
                    task.setEnable(false);
                }
            } else {
                // Unknown codes for today are marked hidden rather than shown with empty text; the
                // presenter filters on this flag.
                task.setShowDailyTask(false);
            }
        }
    }

    /**
     * Returns the task from the latest buildTask call, or null before the first call.
     */
    public DailyTask getTask() {
        return this.task;
    }

}
