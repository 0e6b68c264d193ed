/*
 * List adapter for the monthly rows. setData and addData assign each row a type and then redraw
 * the list; the type decides whether a row uses the year-header layout. convert binds the month
 * texts and amount, and wires two buttons per row: one opens the shop, and the other passes the
 * row to the listener, which is the activity.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.more.XueMiShopActivity;

import java.util.List;

/**
 * 标题：老师——学米适配器
 * 功能：老师——学米适配器
 */
public class TeacherFortuneAdapter extends MCommonAdapter<MonthFortune> {
    Context context;
    private BtnShiftForturnListener shiftListener;

    public TeacherFortuneAdapter(Context context, MultiItemTypeSupport<MonthFortune> multiItemTypeSupport) {
        super(context, null, multiItemTypeSupport);
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, so the adapter and the presenter's model work on
     * the same list.
     */
    @Override
    public void setData(List<MonthFortune> data) {
        this.items = data;
        // Types must be set before notifyDataSetChanged, because getLayoutId reads them to pick
        // each row's layout.
        assignTypes(items);
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored. Otherwise the rows are appended, and if no list is held yet the given
     * list becomes the held list.
     */
    @Override
    public void addData(List<MonthFortune> data) {
        if (data != null) {
            if (items == null) {
                items = data;
            } else {
                items.addAll(data);
            }
            // Every row is typed again because the first appended row's type depends on what was
            // the last row before.
            assignTypes(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(MCommonViewHolder holder, final MonthFortune myFortune) {
        TextView month = (TextView) holder.getView(R.id.tv_month);
        TextView monthYSR = (TextView) holder.getView(R.id.tv_month_title);
        TextView monthRiceNum = (TextView) holder.getView(R.id.tv_month_rice_number);
        Button exchangeBtn  = (Button) holder.getView(R.id.btn_exchange);
        Button shiftNum     = (Button) holder.getView(R.id.btn_fortune_shift);
        // The year is bound only for type-0 rows, which use the year-header layout.
        if (myFortune.getType() == 0) {
            TextView year = (TextView) holder.getView(R.id.tv_year);
            year.setText(myFortune.getYear() + "");
        }
        month.setText(myFortune.getMonth() + "月");
        monthYSR.setText(myFortune.getMonth() + "月余额");
        monthRiceNum.setText(myFortune.getXumi() +"");
        // Opens the shop with accountType 0, unlike the activity's header button, which uses 1.
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XueMiShopActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("accountType", 0);
                context.startActivity(intent);
            }
        });
        shiftNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftListener != null) {
                    // The listener gets the row object itself, so changes the activity makes to it
                    // show up on the next redraw.
                    shiftListener.onShiftClick(myFortune, getCurrentPosition());
                }
            }
        });
    }


    /**
     * Walks the list comparing each row's year with the row before it. The first row, and any row
     * whose year differs from the one before, gets 0; all others get 1. Years A, A, B give 0, 1,
     * 0. This depends on rows of the same year being next to each other, and on getYear being set,
     * which the model does.
     */
    private void assignTypes(List<MonthFortune> data) {
        if (!Util.isEmpty(data)) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    data.get(i).setType(0);
                } else {
                    MonthFortune recent = data.get(i);
                    MonthFortune previous = data.get(i - 1);
                    if (recent.getYear().equals(previous.getYear())) {
                        recent.setType(1);
                    } else {
                        recent.setType(0);
                    }
                }
            }
        }
    }

    public void setShiftListener(BtnShiftForturnListener shiftListener) {
        this.shiftListener = shiftListener;
    }

    /**
     * Implemented by the activity to handle the per-row shift button.
     */
    public interface BtnShiftForturnListener {
        void onShiftClick(MonthFortune monthFortune, int postion);
    }

}
