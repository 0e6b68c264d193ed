/*
 * Binds each coupon to a card row. A coupon for the screen's spec code gets the usable background
 * and the select icon. A coupon with some minutes left inside 24 hours shows an hours-and-minutes
 * countdown; any other coupon shows its validity dates. Tapping a row records it as selected and
 * reports it to CouponsListener. Tapping the detail area shows or hides the detail text.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.TimeUtils;

import java.util.List;

/**
 * Description: 我的优惠券适配器
 */
public class MyDiscountCouponAdapter extends CommonAdapter<CouponsEntity> {

    private CouponsListener listener;
    /**
     * One flag for every row: a tap on any row's detail area flips the state left by the last tap,
     * whichever row that was.
     */
    private boolean detailExpanded = false;
    private Typeface typeface;
    /**
     * Starts as the position given by the activity; a row shows the selected icon when its
     * position equals it.
     */
    private int selectedPosition;
    private String specCode;

    /**
     * 构造
     */
    MyDiscountCouponAdapter(Context context, List<CouponsEntity> datas, String specCode, int position) {
        super(context, datas, R.layout.item_discout_coupon_card);
        this.selectedPosition = position;
        this.specCode = specCode;
        // Loaded once per adapter and applied only to the countdown text.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/led.ttf");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(final int position, final ViewHolder holder, final CouponsEntity couponsEntity) {
        LinearLayout llCoupons = (LinearLayout) holder.getView(R.id.ll_coupon_block);
        RelativeLayout rlDetailMsg = (RelativeLayout) holder.getView(R.id.rl_block);
        TextView timeTV = (TextView) holder.getView(R.id.tv_discount_card_time);

        holder.setText(R.id.tv_vip_card_content, couponsEntity.getCouponsName()); //名称
        holder.setText(R.id.tv_by_vip_day, "购买" + couponsEntity.getMemberDes() + "可使用");
        holder.setText(R.id.tv_vip_card_money, StringUtil.formatPrice(couponsEntity.getDiscountVal()));

        //是否选中
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updated before the listener runs. The adapter does not refresh itself here, so
                // the icon changes only when the row is bound again.
                selectedPosition = position;
                if (listener != null) {
                    listener.onCouponClick(couponsEntity, position);
                }
            }
        });

        rlDetailMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!detailExpanded){
                    holder.setImageResource( R.id.iv_detail_msg,R.drawable.icon_card_up);
                    holder.setVisibility(R.id.tv_detail_msg, View.VISIBLE);
                    detailExpanded = true;
                }else {
                    holder.setImageResource(R.id.iv_detail_msg, R.drawable.icon_card_down);
                    holder.setVisibility(R.id.tv_detail_msg, View.GONE);
                    detailExpanded = false;
                }
            }
        });

        // specCode must be non-null, because equals is called on it.
        if (specCode.equals(couponsEntity.getSpecCode())) {
            llCoupons.setBackgroundResource(R.drawable.img_card_bg);
            holder.setVisibility(R.id.iv_vip_select, View.VISIBLE);
        } else {
            llCoupons.setBackgroundResource(R.drawable.img_un_use_bg);
            holder.setVisibility(R.id.iv_vip_select, View.GONE);
        }

        // Seconds until expiry. For s = 3661 this gives 3661 % 3600 / 60 = 1 in dayM and 3661 /
        // 3600 = 1 in day, shown as "01:01:00".
        long s = Long.parseLong(TimeUtils.dateTimeToMillis(couponsEntity.getExpireTime())) / 1000 - TimeUtils.getCurrentUnixSeconds();
        long day = s / 3600;
        long dayM = (s % 3600) / 60;
        // For s = 7200, day is 2 and dayM is 0, so the date range is shown. For an expired s =
        // -100, Java's remainder gives dayM = -1, which also shows the date range.
        if(day <= 24 && dayM > 0){
            holder.setVisibility(R.id.ll_discount_card_day, View.VISIBLE);
            holder.setVisibility(R.id.tv_discount_card_day,View.GONE);
            String s1 = formatCountdown(day, dayM);
            timeTV.setTypeface(typeface);
            timeTV.setText(s1);
        }else {
            holder.setVisibility(R.id.ll_discount_card_day, View.GONE);
            holder.setVisibility(R.id.tv_discount_card_day,View.VISIBLE);
            // Takes the text before the first space of each time string.
            String s1 = couponsEntity.getActiveTime().split(" ")[0];
            String s2 = couponsEntity.getExpireTime().split(" ")[0];
            holder.setText(R.id.tv_discount_card_day, s1 + "-" + s2);
        }

        if (selectedPosition == position) {
            holder.setImageResource( R.id.iv_vip_select,R.drawable.icon_vip_select);
        } else {
            holder.setImageResource( R.id.iv_vip_select,R.drawable.icon_vip_unselect);
        }

    }

    public void setCouponsListener(CouponsListener listener) {
        this.listener = listener;
    }

    /**
     * Pads each field below 10 with a zero and always ends in ":00". For example, (5, 7) gives
     * "05:07:00" and (12, 30) gives "12:30:00".
     */
    private String formatCountdown(long day, long dayM){
        String s1;
        if (day >= 10){
            if (dayM >= 10){
                s1 = day + ":" + dayM + ":00";
            }else {
                s1 = day + ":0" + dayM + ":00";
            }
        }else {
            if (dayM >= 10){
                s1 = "0" + day + ":" + dayM + ":00";
            }else {
                s1 = "0" + day + ":0" + dayM + ":00";
            }
        }
        return s1;
    }

    public interface CouponsListener {
        void onCouponClick(CouponsEntity couponsEntity, int position);
    }

}
