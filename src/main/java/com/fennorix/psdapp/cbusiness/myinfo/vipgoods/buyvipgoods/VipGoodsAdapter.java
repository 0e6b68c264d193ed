/*
 * Draws each VIP product row and tracks which row is selected. convert shows the name and price;
 * when the item has a coupon of activity type 732002, it also shows the offer dates, the
 * struck-through original price and the reduced price. A tap on a row stores its position, tells
 * the VipGoodsListener and redraws the list so that only that row is highlighted;
 * setSelectedPosition makes the same selection from code.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon.CouponsEntity;
import com.fennorix.psdapp.common.util.TimeUtils;

import java.util.List;

/**
 * vip商品列表适配器
 */
public class VipGoodsAdapter extends CommonAdapter<VipGoodsEntity> {
    /**
     * Row index drawn as selected; starts at 0 and is compared with each row's position in
     * convert.
     */
    private int selectedPosition;
    private VipGoodsListener selectionListener;

    /**
     * Receives the tapped item; VipGoodsActivity uses it to recompute its price and coupon state.
     */
    public interface VipGoodsListener {
        void onGoodsSelected(VipGoodsEntity goods);
    }

    VipGoodsAdapter(Context
                            context) {
        // Starts with no data; rows appear once the activity sets data.
        super(context, null, R.
                layout.item_vip_goods);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(final int position, ViewHolder holder, final VipGoodsEntity e) {
        holder.setText(R.id.tv_vip_name, e.getMemberDes());
        RelativeLayout relativeLayout = holder.getView(R.id.rl_select_block);
        TextView mTitle = holder.getView(R.id.tv_discount_coupon_date);
        TextView mOldvip = holder.getView(R.id.tv_original_price);
        TextView mNewvip = holder.getView(R.id.tv_current_price);
        ImageView ivVipSelect = holder.getView(R.id.iv_vip_select);
        List<CouponsEntity> coupons = e.getCoupons();
        if (!Util.isEmpty(coupons)) {
            // Starts at 732001 so an item without a matching coupon takes the plain-price branch.
            int strActivityType = 732001;
            String timeBegin = null, timeEnd = null, price = null;

            for (CouponsEntity coupon : coupons) {
                // The break only leaves the switch, so the loop goes on and the last 732002
                // coupon's dates and price are kept; that price is the item price less the
                // coupon's value, for example 198 - 30 gives 168.
                switch (coupon.getActivityType()) {
                    case 732002:
                        strActivityType = coupon.getActivityType();
                        timeBegin = TimeUtils.toChineseMonthDay(coupon.getActiveTime());
                        timeEnd = TimeUtils.toChineseMonthDay(coupon.getExpireTime());
                        price = StringUtil.formatPrice(e.getPrice() - coupon.getDiscountVal());
                        break;
                }
            }
            // The offer branch shows the dates and the struck-through full price; the plain branch
            // hides them and shows only the full price.
            switch (strActivityType) {
                case 732002:
                    mTitle.setVisibility(View.VISIBLE);
                    holder.setVisibility(R.id.ll_temp_price, View.VISIBLE);
                    mTitle.setText(timeBegin + "-" + timeEnd + "，本班专属限时优惠");
                    mOldvip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    mOldvip.getPaint().setAntiAlias(true);// 抗锯齿
                    mOldvip.setText("原价: ￥" + StringUtil.formatPrice(e.getPrice()));
                    mNewvip.setText(price);
                    break;
                case 732001:
                    mTitle.setVisibility(View.GONE);
                    holder.setVisibility(R.id.ll_temp_price, View.GONE);
                    mNewvip.setText(StringUtil.formatPrice(e.getPrice()));
                    break;
            }
        } else {
            mTitle.setVisibility(View.GONE);
            holder.setVisibility(R.id.ll_temp_price, View.GONE);
            mNewvip.setText(StringUtil.formatPrice(e.getPrice()));
        }
        // The highlight is set both ways on every call because a row view can be reused for
        // another position.
        if (selectedPosition == position) {
            relativeLayout.setBackgroundResource(R.drawable.bg_vip_selected);
            ivVipSelect.setImageResource(R.drawable.icon_vip_select);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.bg_vip_unselected);
            ivVipSelect.setImageResource(R.drawable.icon_vip_unselect);
        }
        // The listener is set again on each call so it holds this row's current position and item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                if (selectionListener != null) {
                    selectionListener.onGoodsSelected(e);
                }
                // The redraw moves the highlight to the tapped row.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Used by the activity to select row 0 after new data; redraws at once.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    void setSelectionListener(VipGoodsListener listener) {
        this.selectionListener = listener;
    }
}
