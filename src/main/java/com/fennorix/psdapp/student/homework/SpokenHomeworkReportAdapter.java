/*
 * Binds each report row: its name, its background resource, and its speaker icon, which is handed
 * to the report so the report can show playback on it. Tapping the icon calls releaseFocus and
 * then makes PlayerManager switch to that report, so the report itself acts as the player.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkReport;

import java.util.List;

public class SpokenHomeworkReportAdapter extends FocusMCommonAdapter<SpokenHomeworkReport> {

    public SpokenHomeworkReportAdapter(Context mContext, List<SpokenHomeworkReport> mDataList) {
        super(mContext, mDataList, R.layout.item_spoken_homework_report);
    }

    @Override
    public void convert(MCommonViewHolder holder, final SpokenHomeworkReport report) {
        LinearLayout spokenLayout = (LinearLayout) holder.getView(R.id.ll_spoken);
        TextView spokenView = (TextView) holder.getView(R.id.tv_spoken_name);
        ImageView audioView = (ImageView) holder.getView(R.id.iv_audio);

        spokenView.setText(report.getSpokenName());
        report.setImageView(audioView);
        spokenLayout.setBackgroundResource(report.getSpokenBackground());
        // The listener is created again on every bind, so it always targets the report currently
        // shown in that row.
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseFocus();
                PlayerManager.getInstance().switchPlayer(report);
            }
        });

    }
}
