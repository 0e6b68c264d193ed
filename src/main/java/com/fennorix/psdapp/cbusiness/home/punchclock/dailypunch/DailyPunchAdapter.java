/*
 * Renders each of today's check-in records as a ranked row in the daily punch list and reports row
 * taps to a callback. The activity supplies the data through the base adapter's setData and
 * registers itself as the callback. convert fills one row from its position and its entity.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class DailyPunchAdapter extends MCommonAdapter<TodayRecordEntity> {
    private Context context;
    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private DailyCardDetailsCallBack callBack;
    private LoaderImage imageLoader;

    public interface DailyCardDetailsCallBack {
        void onDailyCardClick(TodayRecordEntity entity);

    }

    public void setCallBack(DailyCardDetailsCallBack callBack) {
        this.callBack = callBack;
    }

    public DailyPunchAdapter(Context context, List<TodayRecordEntity> list) {
        super(context, list, R.layout.item_punch_record);
        this.context = context;
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder commonViewHolder, final TodayRecordEntity entity) {

        // The rank comes from the row position. Positions 0 to 2 get medal images with empty text,
        // and later rows show the position plus one, so position 3 reads 4.
        switch (getCurrentPosition()){
            case 0:
                commonViewHolder.setBackgroundRes(R.id.tv_ranking,R.drawable.icon_clockin_no1);
                commonViewHolder.setText(R.id.tv_ranking,"");
                break;
            case 1:
                commonViewHolder.setBackgroundRes(R.id.tv_ranking,R.drawable.icon_clockin_no2);
                commonViewHolder.setText(R.id.tv_ranking,"");
                break;
            case 2:
                commonViewHolder.setBackgroundRes(R.id.tv_ranking,R.drawable.icon_clockin_no3);
                commonViewHolder.setText(R.id.tv_ranking,"");
                break;
            default:
                commonViewHolder.setText(R.id.tv_ranking, StringUtil.valueOf(getCurrentPosition() + 1));
                // Clearing the background stops a row view reused from a top-three slot from
                // keeping its medal.
                commonViewHolder.setBackgroundRes(R.id.tv_ranking,0);
                break;
        }
        commonViewHolder.setText(R.id.tv_name, entity.getTrueName());
        // A record without a school name falls back to the signed-in user's school from Token.
        if (StringUtil.isEmpty(entity.getSchoolName())) {
            commonViewHolder.setText(R.id.tv_school_name, Token.getSchoolName());
        } else {
            commonViewHolder.setText(R.id.tv_school_name, entity.getSchoolName());
        }
        commonViewHolder.setText(R.id.tv_give, StringUtil.valueOf(entity.getLikeNum()));
        commonViewHolder.setText(R.id.tv_encourage, StringUtil.valueOf(entity.getEncouragementNum()));
        // createTime must contain a space followed by at least five characters. The part after the
        // first space is cut to its first five characters, so a time part of 08:30:15 shows as
        // 08:30.
        commonViewHolder.setText(R.id.tv_date, entity.getCreateTime().split(" ")[1].substring(0, 5));
        ImageView iv_vip_grade = (ImageView) commonViewHolder.getView(R.id.iv_vip_grade);
        // handleUserGrade is used directly as an image resource id; 0 means no grade badge, and
        // the view is hidden.
        if (entity.getHandleUserGrade() == 0) {
            iv_vip_grade.setVisibility(View.GONE);
        } else {
            iv_vip_grade.setVisibility(View.VISIBLE);
            iv_vip_grade.setImageResource(entity.getHandleUserGrade());
        }
        ImageView userHead = (ImageView) commonViewHolder.getView(R.id.iv_daily_punch_img);
        imageLoader.displayImageDefault(userHead, ResBox.getInstance().resourceUserHead(
                Util.toString(entity.getUserId())));
        // A new listener is set on every bind, so a tap reports this row's entity rather than one
        // from an earlier bind of the view.
        commonViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(callBack!=null){
                      callBack.onDailyCardClick(entity);
                  }

            }
        });

    }
}
