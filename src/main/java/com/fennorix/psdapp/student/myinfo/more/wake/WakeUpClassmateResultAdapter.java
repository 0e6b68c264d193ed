/*
 * List adapter for wake results. Each row shows the classmate's name, shows the remaining time
 * only while the status is 0, and draws the status text with white and the row's status color.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.content.Context;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.DefaultFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;

import java.util.List;

/**
 * 已唤醒同班同学
 */
public class WakeUpClassmateResultAdapter extends MCommonAdapter<WakeUpClassmate> {

    public WakeUpClassmateResultAdapter(Context context, List<WakeUpClassmate> data) {
        super(context, data, R.layout.item_wake);
    }

    @Override
    public void convert(MCommonViewHolder holder, WakeUpClassmate classmate) {
        holder.setText(R.id.tv_name, classmate.getWakeUserName());
        HKFontTextView remainTime = (HKFontTextView) holder.getView(R.id.tv_time);
        // Any non-zero status, such as the failed state 2, leaves the time blank.
        if (classmate.getStatus()==0) {
            remainTime.setText(classmate.getWakeRemainTime());
        }else {
            remainTime.setText("");
        }
        DefaultFontTextView wakeDefaultView = (DefaultFontTextView) holder.getView(R.id.tv_wake_default);
        wakeDefaultView.setText(classmate.getWakeStatus());
        // The status color is a resource id, so it is resolved with getColor before use.
        wakeDefaultView.setColors(getColor(R.color.white), getColor(classmate.getStatusColor()));
    }
}
