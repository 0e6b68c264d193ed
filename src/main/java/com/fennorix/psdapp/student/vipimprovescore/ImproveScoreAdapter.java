/*
 * Renders each weak knowledge point as a row with a bar sized by its wrong count, the last wrong
 * date, a resolved or unresolved icon, and two tappable areas. CommonAdapter holds the data and
 * calls convert for each row. Taps are handed to the ThisWeekAddListener set through setListener;
 * the activity passes itself, and with no listener set, taps do nothing.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeEntity;

import java.util.List;

/**
 * @Title: 提分adapter
 */
public class ImproveScoreAdapter extends CommonAdapter<WeaknessKnowLedgeEntity> {

    /**
     * 构造
     * @param context 上下文
     * @param mDatas 数据源
     */
    ImproveScoreAdapter(Context context, List<WeaknessKnowLedgeEntity> mDatas) {
        // Every row uses the item_know_ledges layout; the data list may be null at first, as the
        // activity passes null here.
        super(context, mDatas, R.layout.item_know_ledges);
    }

    private ThisWeekAddListener listener;

    void setListener(ThisWeekAddListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final int position, ViewHolder holder, final WeaknessKnowLedgeEntity entity) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_progress);
        // The cast relies on the progress image sitting inside a RelativeLayout in the row layout;
        // the width is set in raw pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.width = calculateProgressWidth(entity.getWrongNum());
        iv.setLayoutParams(params);
        String date = TimeUtils.toChineseMonthDay(entity.getLastWrongTime());
        holder.setText(R.id.tv_knowledge_name, entity.getKidName());
        holder.setText(R.id.tv_error_count, "错" + entity.getWrongNum() + "题");
        holder.setText(R.id.tv_date, "最近做错：" + date);
        // Status 1 shows the resolved icon and 0 the unresolved one; any other value leaves
        // whatever icon the reused row last showed.
        if (entity.getStatus() == 1) {
            holder.setImageResource(R.id.iv_status, R.drawable.icon_resolved);
        } else if (entity.getStatus() == 0) {
            holder.setImageResource(R.id.iv_status, R.drawable.icon_unresolved);
        }
        // Listeners are attached again on every convert call, so a recycled row always reports the
        // entity it currently shows.
        holder.getView(R.id.ll_check_errors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openWrongTopic(entity);
                }
            }
        });
        holder.getView(R.id.ll_learning_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.playKnowledgeVideo(entity.getVideoInfo(), entity.getKid());
                }
            }
        });
    }
    /**
     * 本周提分listener
     */
    public interface ThisWeekAddListener {
        /**
         * 查看错题本
         * @param entity
         */
        void openWrongTopic(WeaknessKnowLedgeEntity entity);

        /**
         * 播放知识点视频
         * @param knowledgeEntity 实体
         * @param kid id
         */
        void playKnowledgeVideo(VideoInFoEntity knowledgeEntity, long kid);
    }

    /**
     *  进度条的长度：10个以内为个数*10+100，11到50个为200，超过50个为0
     * @param wrongNum 长度
     * @return  返回
     */
    private int calculateProgressWidth(int wrongNum) {
        // Worked values: 3 wrong gives 3 * 10 + 100 = 130, 10 gives 200, anything from 11 to 50
        // stays at 200, and 51 or more leaves the width at 0.
        int width = 0;
        if (wrongNum <= 50 && wrongNum > 10) {
            width = 20 * 10;
        } else if (wrongNum <= 10) {
            width = wrongNum * 10 + 100;
        }
        return width;
    }

}
