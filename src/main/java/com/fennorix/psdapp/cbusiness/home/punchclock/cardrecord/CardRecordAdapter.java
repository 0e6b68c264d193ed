/*
 * Fills each row of the punch-record list from a TodayRecordEntity. The row's position sets its
 * rank badge: medal images for the first three rows and a number for the rest. The mode fixed at
 * construction decides which fields show: like count, encouragement count and punch time for mode
 * 0, or the day total for mode 1. Tapping a row forwards its entity to the callback set through
 * setCallBack.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.TodayRecordEntity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

/**
 * 打卡记录adapter
 */

public class CardRecordAdapter extends MCommonAdapter<TodayRecordEntity> {
    /**
     * Read for each row in convert; values other than 0 and 1 leave the mode-specific fields as
     * the row last had them.
     */
    private Integer mode;
    private DailyCardDetailsCallBack callBack;
    private LoaderImage imageLoader;

    public void setCallBack(DailyCardDetailsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @param mode    0:今日打卡记录 1：目标进展的打卡记录
     */
    public CardRecordAdapter(Context context, List<TodayRecordEntity> datas, Integer mode) {
        super(context, datas, R.layout.item_punch_record);
        this.mode = mode;
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, final TodayRecordEntity entity) {
        // The rank comes from the row's position in the list, not from a field of the entity.
        int position = getCurrentPosition();
        switch (position) {
            case 0://第一名奖牌
                holder.setBackgroundRes(R.id.tv_ranking, R.drawable.icon_clockin_no1);
                holder.setText(R.id.tv_ranking, "");
                break;
            case 1:
                holder.setBackgroundRes(R.id.tv_ranking, R.drawable.icon_clockin_no2);
                holder.setText(R.id.tv_ranking, "");

                break;
            case 2://第三名 奖牌
                holder.setBackgroundRes(R.id.tv_ranking, R.drawable.icon_clockin_no3);
                holder.setText(R.id.tv_ranking, "");

                break;
            // Rows from position 3 onward show position plus one, so position 3 shows "4". The
            // background is reset to 0 so a reused row that showed a medal loses it.
            default://数字
                holder.setText(R.id.tv_ranking, StringUtil.valueOf(getCurrentPosition() + 1));
                holder.setBackgroundRes(R.id.tv_ranking, 0);
                break;
        }
        holder.setText(R.id.tv_name, entity.getTrueName());
        // An empty school name falls back to the school name stored in Token.
        if (StringUtil.isEmpty(entity.getSchoolName())) {
            holder.setText(R.id.tv_school_name, Token.getSchoolName());
        } else {
            holder.setText(R.id.tv_school_name, entity.getSchoolName());
        }
        if (entity != null) {
            if (mode == 0) {
                holder.setText(R.id.tv_give, StringUtil.valueOf(entity.getLikeNum()));//被赞数
                holder.setText(R.id.tv_encourage, StringUtil.valueOf(entity.getEncouragementNum()));//鼓励数
                // Keeps the five characters after the first space of createTime; for example "…
                // 08:05:30" becomes "08:05". createTime must contain a space followed by at least
                // five characters.
                holder.setText(R.id.tv_date, entity.getCreateTime().split(" ")[1].substring(0, 5));//打卡时间
                holder.setVisibility(R.id.tv_day_num, View.GONE);//打卡天数

                holder.setVisibility(R.id.tv_give, View.VISIBLE);//被赞数
                holder.setVisibility(R.id.tv_encourage, View.VISIBLE);//鼓励数
                holder.setVisibility(R.id.tv_date, View.VISIBLE);//打卡时间
            } else if (mode == 1) {
                holder.setText(R.id.tv_day_num, entity.getDays() + "天");//打卡天数
                holder.setVisibility(R.id.tv_day_num, View.VISIBLE);//打卡天数

                holder.setVisibility(R.id.tv_give, View.GONE);//被赞数
                holder.setVisibility(R.id.tv_encourage, View.GONE);//鼓励数
                holder.setVisibility(R.id.tv_date, View.GONE);//打卡时间
            }
        }

        ImageView ivVipGrade = (ImageView) holder.getView(R.id.iv_vip_grade);
        if (entity.getHandleUserGrade() == 0) {//非会员
            ivVipGrade.setVisibility(View.GONE);
        } else {//搞定会员
            ivVipGrade.setVisibility(View.VISIBLE);
            ivVipGrade.setImageResource(entity.getHandleUserGrade());
        }

        ImageView ivImage = (ImageView) holder.getView(R.id.iv_daily_punch_img);
        imageLoader.displayImageDefault(ivImage, ResBox.getInstance().resourceUserHead(Util.toString(entity.getUserId())));
        // The listener is set on every convert call and captures this row's entity, so a reused
        // view always reports its current entity. A null callback means taps do nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCardClick(entity);
                }
            }
        });
    }


    public interface DailyCardDetailsCallBack {
        void onCardClick(TodayRecordEntity todayRecordEntity);
    }

}
