/*
 * Handles the VIP-status answer for the homework report screen, using the report activity and the
 * two reward counts given at construction. For a VIP user it sets the PK score on the report card.
 * If the intent carries a "count" extra, it also shows or hides the reward rows and opens the
 * reward dialog, which a background thread closes after 2.5 seconds. For a non-VIP user it opens
 * the analysis dialog, but only the first time, as tracked by a preference flag. The expired and
 * error callbacks do nothing.
 */
package com.fennorix.psdapp.student.newhomework;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fennorix.psdapp.common.constant.UserVip;

class CommoneHomeworkReportActivity$6 implements UserVip.VipInfoCallBack {
    int xuemiCount;
    int integralCount;
    CommoneHomeworkReportActivity activity;

    CommoneHomeworkReportActivity$6(CommoneHomeworkReportActivity activity, int xuemiCount, int integralCount) {
        this.activity = activity;
        this.xuemiCount = xuemiCount;
        this.integralCount = integralCount;
    }

    @Override
    public void onVipStatus(boolean isVip, int remainDays) {
        if(isVip) {
            // Here a missing "count" reads as 0, so the lower score branch runs. The read below
            // defaults to -1, so a missing extra skips the reward rows and dialog entirely.
            // Example: count 7 gives setPkScore(5, 20, 8, 0), and count 3 gives setPkScore(5, 20,
            // 0, 0).
            if(this.activity.getIntent().getIntExtra("count", 0) > 5) {
                this.activity.reportCardView.setPkScore(5, 20, 8, 0);
            } else {
                this.activity.reportCardView.setPkScore(5, 20, 0, 0);
            }

            int count = this.activity.getIntent().getIntExtra("count", -1);
            if(count != -1) {
                // 0 is View.VISIBLE and 8 is View.GONE. Example: xuemiCount 10 with count 3 shows
                // "学米 +10", while count 6 hides the row.
                if(this.xuemiCount != 0 && count <= 5) {
                    this.activity.xuemiLayout.setVisibility(0);
                    this.activity.xuemiText.setText("学米 +" + this.xuemiCount);
                } else {
                    this.activity.xuemiLayout.setVisibility(8);
                }

                if(this.integralCount == 0) {
                    this.activity.integralLayout.setVisibility(8);
                } else {
                    this.activity.integralLayout.setVisibility(0);
                    this.activity.integralText.setText("积分 +" + this.integralCount);
                }

                // The dialog is shown only if it exists, the activity is not finishing and it is
                // not already up.
                if(this.activity.rewardDialog != null && !((Activity)this.activity.context).isFinishing() && !this.activity.rewardDialog.isShowing()) {
                    this.activity.rewardDialog.show();
                }

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The worker waits 2500 ms, then dismisses the dialog only if it is
                            // still showing and the activity is alive. An interrupt only logs the
                            // stack trace and leaves the dialog open.
                            Thread.sleep(2500L);
                            if(CommoneHomeworkReportActivity$6.this.activity.rewardDialog != null && CommoneHomeworkReportActivity$6.this.activity.rewardDialog.isShowing() && !((Activity)CommoneHomeworkReportActivity$6.this.activity.context).isFinishing()) {
                                CommoneHomeworkReportActivity$6.this.activity.rewardDialog.dismiss();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                })).start();
            }
        } else {
            // The "isWrite" preference file (mode 0 is MODE_PRIVATE) holds a first-time flag. An
            // absent value (-1) is replaced by 1 via commit before the dialog is shown, so later
            // calls skip this block. If analysisDialog is still null, the flag is written but
            // nothing is shown.
            SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences("isWrite", 0);
            if(preferences == null || preferences.getInt("isWrite", -1) == -1) {
                SharedPreferences.Editor editor = this.activity.getApplicationContext().getSharedPreferences("isWrite", 0).edit();
                editor.putInt("isWrite", 1);
                editor.commit();
                if(this.activity.analysisDialog != null && !((Activity)this.activity.context).isFinishing() && !this.activity.analysisDialog.isShowing()) {
                    this.activity.analysisDialog.show();
                }
            }
        }

    }

    /**
     * Expiry and errors leave the card and dialogs as they are.
     */
    @Override
    public void onVipExpired() {
    }

    @Override
    public void onVipError() {
    }
}
