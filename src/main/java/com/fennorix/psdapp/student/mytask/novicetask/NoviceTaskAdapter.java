/*
 * Binds each beginner task to a list row: the name, two reward texts and an action button whose
 * style and click both depend on the status. Clicks go to a callback set by the host, and with no
 * callback set, taps do nothing.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public  class  NoviceTaskAdapter extends MCommonAdapter<NoviceTask> {

    public NoviceTaskAdapter(Context context, List<NoviceTask> ls) {
        super(context, ls, R.layout.item_novice_task);
    }

    @Override
    public void convert(MCommonViewHolder holder, final NoviceTask task) {
        final  Button  tv = (Button)holder.getView(R.id.tv_op_novice_task_name);
        holder.setText(R.id.tv_novice_task_name,task.getTaskName());
        holder.setText(R.id.tv_xuemi,task.getXuemiStr());
        holder.setText(R.id.tv_point,task.getPointStr());
        tv.setText(task.getStatusName());
        // Only statuses 0, 1 and 2 restyle the button; any other value keeps whatever background
        // and colour the reused row view last had.
        if(task.getStatus()==0){
            tv.setBackgroundResource(R.drawable.shape_singpass_error_button_normal);
            tv.setTextColor(context.getResources().getColor(R.color.theme_main_blue));
        }else if(task.getStatus()==2) {
            tv.setBackgroundResource(R.drawable.bg_dailyt_task_btn);
            tv.setTextColor(context.getResources().getColor(R.color.daily_task_btn));
        }else if(task.getStatus()==1) {
            tv.setBackgroundResource(R.drawable.bg_blue_clean_shape);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time, so after markTaskCompleted changes it the same
                // row acts on the new value. Status 0 starts the task through its intent code, 1
                // claims the reward by task code, and 2 does nothing.
                if(callBack != null) {
                    if(task.getStatus() == 0) {
                        callBack.onIntentCodeClick(task.getIntentCode());
                    } else if(task.getStatus() == 1) {
                        callBack.onTaskCodeClick(task.getTaskCode());
                    }
                }
            }
        });
    }

    private NoviceTaskCallBack callBack;
    public void setCallBack(NoviceTaskCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * NoviceTaskFragment implements this: it opens a screen for an intent code and passes a task
     * code to its presenter for the reward.
     */
    public interface NoviceTaskCallBack {
        void onTaskCodeClick(String taskCode);
        void onIntentCodeClick(int intentCode);
    }

}
