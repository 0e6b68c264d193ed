/*
 * Binds ClassicHomeWork items to list rows whose layout type depends on how each item's send time
 * compares with its neighbours. setData keeps the list, tags every item with a layout type from 0
 * to 3 based on runs of equal send times, and refreshes the list. convert fills each row and wires
 * a tap to open FineHomeworkDetailActivity for that item.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;

import java.util.List;

public class ClassicHomeWorkAdapter extends MCommonAdapter<ClassicHomeWork> {

    public ClassicHomeWorkAdapter(Context context,MultiItemTypeSupport<ClassicHomeWork> support) {
        // The adapter starts with a null item list, so rows appear only after a non-empty setData.
        super(context, null,support);
    }

    @Override
    public void convert(MCommonViewHolder holder, final ClassicHomeWork item) {
        TextView name = (TextView) holder.getView(R.id.tv_content);
        name.setText(item.getName());
        // Only layout types 0 and 3 look up tv_send_time and show the send time; rows of type 1
        // and 2 show only the name.
        switch (item.getLayoutType()){
            case 0:
            case 3:
                TextView time = (TextView) holder.getView(R.id.tv_send_time);
                time.setText(item.getSendTime());
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a String under "objectid", and the type under "homeworkType";
                // these are the keys FineHomeworkDetailActivity reads in initViews.
                Intent intent = new Intent(context, FineHomeworkDetailActivity.class);
                intent.putExtra("objectid",item.getHomeworkId()+"");
                intent.putExtra("homeworkType", item.getHomeworkType());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public void setData(List<ClassicHomeWork> list){
        // A null or empty list is ignored, so the rows already shown stay. The caller's list
        // itself is kept, and assignLayoutTypes writes into its items.
        if (!Util.isEmpty(list)) {
            this.items = list;
            assignLayoutTypes(this.items);
            notifyDataSetChanged();
        }
    }

    /**
     * Tags each item by comparing its send time with its neighbours' send times: 3 when it matches
     * neither, 0 when it matches only the next, 2 when it matches only the previous, and 1 when it
     * matches both. Send times must be non-null because equals is called on them. Example: send
     * times A, A, B give 0, 2, 3; A, A, A give 0, 1, 2.
     */
    private void assignLayoutTypes(List<ClassicHomeWork> homeWorkBeans) {
        if (Util.isEmpty(homeWorkBeans))
            return;
        int size = homeWorkBeans.size();
        if (size == 1) {//如果只有一个元素不用判断
            homeWorkBeans.get(0).setLayoutType(3);
        } else if (size == 2) {
            ClassicHomeWork homework3 = homeWorkBeans.get(0);
            ClassicHomeWork homeWork4 = homeWorkBeans.get(1);
            // With two items there is no middle item: equal times pair them as 0 then 2, and
            // different times make both 3.
            if (homework3.getSendTime().equals(homeWork4.getSendTime())) {
                homework3.setLayoutType(0);
                homeWork4.setLayoutType(2);
            } else {
                homework3.setLayoutType(3);
                homeWork4.setLayoutType(3);
            }
        } else if (size > 2) {//有三个元素以上，判断前两个与后两个。
            // The two end items have one neighbour each, so they are handled outside the loop: the
            // first can only be 0 or 3, and the last only 2 or 3.
            ClassicHomeWork homeWork1 = homeWorkBeans.get(0);
            ClassicHomeWork homeWork2 = homeWorkBeans.get(1);
            if (homeWork1.getSendTime().equals(homeWork2.getSendTime())) {
                homeWork1.setLayoutType(0);
            } else {
                homeWork1.setLayoutType(3);
            }
            ClassicHomeWork homeWork3 = homeWorkBeans.get(size - 1);
            ClassicHomeWork homeWork4 = homeWorkBeans.get(size - 2);
            if (homeWork3.getSendTime().equals(homeWork4.getSendTime())) {
                homeWork3.setLayoutType(2);
            } else {
                homeWork3.setLayoutType(3);
            }
            // Interior items run from index 1 to size-2 so that both i-1 and i+1 stay in range;
            // the four branches cover every combination of the two comparisons.
            for (int i = 1; i < size - 1; i++) {
                ClassicHomeWork distributeNetworkBeanPrevious = homeWorkBeans.get(i - 1);
                ClassicHomeWork distributeNetworkBean = homeWorkBeans.get(i);
                ClassicHomeWork distributeNetworkBeanNext = homeWorkBeans.get(i + 1);
                if (!distributeNetworkBean.getSendTime().equals(distributeNetworkBeanPrevious.getSendTime())
                        && !distributeNetworkBean.getSendTime().equals(distributeNetworkBeanNext.getSendTime())) {
                    distributeNetworkBean.setLayoutType(3);
                } else if (distributeNetworkBean.getSendTime().equals(distributeNetworkBeanPrevious.getSendTime())
                        && !distributeNetworkBean.getSendTime().equals(distributeNetworkBeanNext.getSendTime())) {
                    distributeNetworkBean.setLayoutType(2);
                } else if (!distributeNetworkBean.getSendTime().equals(distributeNetworkBeanPrevious.getSendTime())
                        && distributeNetworkBean.getSendTime().equals(distributeNetworkBeanNext.getSendTime())) {
                    distributeNetworkBean.setLayoutType(0);
                } else if (distributeNetworkBean.getSendTime().equals(distributeNetworkBeanPrevious.getSendTime())
                        && distributeNetworkBean.getSendTime().equals(distributeNetworkBeanNext.getSendTime())) {
                    distributeNetworkBean.setLayoutType(1);
                }
            }
        }

    }
}
