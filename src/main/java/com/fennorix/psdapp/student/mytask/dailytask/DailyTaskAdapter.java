/*
 * Binds each DailyTask into a row: its name, button label, reward text, icons and two click
 * actions. The task's flags pick the visuals. isEnable styles and enables the button, isFirstRice
 * shows the yesterday strip and isYesterdayRice hides the question icon. isLearnRice together with
 * the reward count picks one of four type icons. The question icon opens the rule screen, and the
 * button hands off to DailyTask.getIntent with the shared install layout.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

import java.util.List;

public class DailyTaskAdapter extends MCommonAdapter<DailyTask> {

    /**
     * Passed through unchanged to getIntent, where only one intent code uses it.
     */
    private KHInstallLayout khInstallLayout;

    public DailyTaskAdapter(Context context, List<DailyTask> data, KHInstallLayout khInstallLayout) {
        super(context, data, R.layout.item_daily_task);
        this.khInstallLayout = khInstallLayout;
    }

    @Override
    public void convert(MCommonViewHolder holder, final DailyTask dailyTask) {
        TextView tvName = (TextView) holder.getView(R.id.tv_daily_task_name);
        ImageView ivQuestion = (ImageView) holder.getView(R.id.iv_daily_task_question);
        ImageView ivType = (ImageView) holder.getView(R.id.iv_daily_task_type);
        TextView tvCount = (TextView) holder.getView(R.id.tv_daily_task_count);
        Button tvOp = (Button) holder.getView(R.id.tv_op_daily_task_name);

        LinearLayout llYesterdayMi = (LinearLayout) holder.getView(R.id.ll_yesterday_mi);

        tvName.setText(dailyTask.getTodayTaskName());
        tvOp.setText(dailyTask.getOpertainName());
        tvCount.setText(dailyTask.getNumberString());

        //显示昨日首次饭粒
        if (dailyTask.isFirstRice()) {
            llYesterdayMi.setVisibility(View.VISIBLE);
        } else {
            llYesterdayMi.setVisibility(View.GONE);
        }

        //任务是否可以完成
        if (dailyTask.isEnable()) {
            tvOp.setBackgroundResource(R.drawable.selector_singpass_error_background);
            tvOp.setEnabled(true);
        } else {
            tvOp.setBackgroundResource(R.drawable.bg_dailyt_task_btn);
            tvOp.setEnabled(false);
            tvOp.setTextColor(context.getResources().getColor(R.color.daily_task_btn));
        }
        // Yesterday-rice rows hide the question icon, so the rule screen can be opened only from
        // other rows.
        if (dailyTask.isYesterdayRice()) {
            ivQuestion.setVisibility(View.GONE);
        } else {
            ivQuestion.setVisibility(View.VISIBLE);
        }
        // Icon choice, e.g. a learn-rice task with reward 0 gets the mi_normal icon and with
        // reward 5 the mi icon. A task without learn-rice gets the point icons by the same rule.
        if (dailyTask.isLearnRice()) {
            if (dailyTask.getNumberReward() == 0) {
                ivType.setBackgroundResource(R.drawable.icon_daily_task_mi_normal);
            } else {
                ivType.setBackgroundResource(R.drawable.icon_daily_task_mi);
            }
        } else {
            if (dailyTask.getNumberReward() == 0) {
                ivType.setBackgroundResource(R.drawable.icon_daily_task_point_normal);
            } else {
                ivType.setBackgroundResource(R.drawable.icon_daily_task_point);
            }
        }
        // Listeners are set again on every bind, so each click acts on the task currently bound,
        // which the final parameter captures.
        ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ShowRuleActivity.class);

                // Rule type extra: 0 for learn-rice tasks, 1 for all others.
                if (dailyTask.isLearnRice()) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }

                getContext().startActivity(intent);
            }
        });
        // Disabled buttons get this listener too, but setEnabled(false) above keeps their clicks
        // from firing.
        tvOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailyTask.getIntent(getContext(), khInstallLayout);
            }
        });
    }
}
