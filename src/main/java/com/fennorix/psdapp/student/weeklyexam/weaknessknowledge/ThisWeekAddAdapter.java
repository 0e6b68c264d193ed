/*
 * Binds each weak knowledge point to a row showing its name, wrong-answer count, last wrong date,
 * a resolved or unresolved icon, and a bar whose width grows with the wrong count. Each row has
 * two tap areas that forward either the entity, or its video info and id, to one listener set
 * through setListener. With no listener set, taps do nothing.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.student.vipimprovescore.VideoInFoEntity;

import java.util.List;

public class ThisWeekAddAdapter extends CommonAdapter<WeaknessKnowLedgeEntity> {

    private ThisWeekAddListener listener;

    ThisWeekAddAdapter(Context context, List<WeaknessKnowLedgeEntity> datas) {
        super(context, datas, R.layout.item_weakness_know_ledge);
    }

    @Override
    public void convert(int position, ViewHolder holder,
                               final WeaknessKnowLedgeEntity entity) {

        ImageView mIvProgress = (ImageView) holder.getView(R.id.iv_progress);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvProgress.getLayoutParams();
        // The width is written into the layout params and the params are set again so the new
        // width takes effect.
        layoutParams.width = computeBarWidth(entity.getWrongNum());
        mIvProgress.setLayoutParams(layoutParams);

        String timeFormat = TimeUtils.toChineseMonthDay(entity.getLastWrongTime());
        holder.setText(R.id.tv_knowledge_name, entity.getKidName());
        holder.setText(R.id.tv_error_count, "错" + entity.getWrongNum() + "题");
        holder.setText(R.id.tv_date, "最近做错：" + timeFormat);
        // Status 1 shows the resolved icon and 0 the unresolved one; any other value sets no icon
        // here.
        if (entity.getStatus() == 1) {
            holder.setImageResource(R.id.iv_status, R.drawable.icon_resolved);
        } else if (entity.getStatus() == 0) {
            holder.setImageResource(R.id.iv_status, R.drawable.icon_unresolved);
        }

        holder.getView(R.id.ll_check_errors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorClick(entity);
                }
            }
        });

        holder.getView(R.id.ll_learning_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the video info as it is, possibly absent; the activity decides
                    // whether a video can play.
                    listener.onVideoClick(entity.getVideoInfo(), entity.getKid());
                }
            }
        });


    }

    void setListener(ThisWeekAddListener listener) {
        this.listener = listener;
    }

    // Progress bar width in pixels for the given wrong-answer count
    private int computeBarWidth(int num) {
        int width = 0;
        // Worked values: 3 wrong gives 3*10+100 = 130, 10 gives 200, 25 gives the flat 200, and 60
        // falls through both branches and stays 0.
        if (num <= 50 && num > 10) {
            width = 200;
        } else if (num <= 10) {
            width = num * 10 + 100;
        }
        return width;
    }

    public interface ThisWeekAddListener {
        void onErrorClick(WeaknessKnowLedgeEntity entity);

        void onVideoClick(VideoInFoEntity videoInfoEntity, long kid);
    }
}
