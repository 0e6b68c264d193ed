/*
 * Adapter for the week-picker rows, with one row highlighted by position. convert fills three
 * texts from each item's stored strings. The row at selectedPosition is marked selected and
 * reported to the callback, and every other row is cleared. The visuals then follow the flag.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import android.content.Context;
import android.view.View;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public class SelectStatisticAdapter extends MCommonAdapter<DateTimeEntity> {


    /**
     * Defaults to 0, so the first row counts as selected until setSelectedPosition changes it.
     */
    private int selectedPosition;

    private SelectStatisticAdapterCallBack callBack;

    public void setCallBack(SelectStatisticAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public SelectStatisticAdapter(Context context, List<DateTimeEntity> items) {
        super(context, items, R.layout.item_statistics_select);

    }

    @Override
    public void convert(MCommonViewHolder holder, DateTimeEntity item) {
        holder.setText(R.id.tv_date_mouth, item.getMonthOfYear());
        holder.setText(R.id.tv_week, item.getWeek());
        holder.setText(R.id.tv_select_time, item.getBeginTimeAndEndTime());
        // The selection is decided by position, not by the item's stored flag. Any row bound at a
        // different position is unselected.
        if (selectedPosition == getPosition()) {
            selectedPosition = getPosition();
            item.setSelect(true);
            // The callback fires every time the selected row is bound, such as on a redraw or
            // scroll, not only after a tap. With no callback set, this step is skipped.
            if (callBack != null) {
                callBack.onItemSelected(item);
                callBack.onPositionSelected(selectedPosition);
            }
        } else {
            item.setSelect(false);
        }


        if (item.isSelect()) {
            holder.setVisibility(R.id.iv_sele_check, View.VISIBLE);
            //选中
            holder.getConvertView().setBackgroundResource(R.color.color_1f6882b7);
        } else {
            holder.setVisibility(R.id.iv_sele_check, View.GONE);
            //未选中
            holder.getConvertView().setBackgroundResource(R.color.white);
        }

    }

    /**
     * This only stores the position; it takes effect when rows are next bound through convert.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public interface SelectStatisticAdapterCallBack {
        /**
         * 子项选中时调用
         */
        void onPositionSelected(int position);

        /**
         * 子项选中时调用
         */
        void onItemSelected(DateTimeEntity item);
    }
}
