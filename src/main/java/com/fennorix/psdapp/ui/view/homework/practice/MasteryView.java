/*
 * Shows a mastery rating as one row of five grid cells, with the first cells highlighted in
 * proportion to correct answers out of total answers.
 */
package com.fennorix.psdapp.ui.view.homework.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class MasteryView extends GridView{

    private Context context;

    public MasteryView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits beside MeasureSpec's two
        // mode bits, lets the grid measure all its rows, so it is laid out at full height inside a
        // scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setMasteryLevel(int totalNumber, int correctNumber) {
        // Uses float division and truncates: 7 of 10 correct gives p = 0.7 and level (int) 3.5 =
        // 3, so three of the five cells are selected. With a total of zero, 0 correct gives NaN
        // and level 0, while more than 0 correct gives Infinity and selects all five cells.
        float p = ((float)correctNumber / totalNumber);
        int level = (int) (5 * p);
        List<String> stateList = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            if (i < level) {
                stateList.add("select");
            }else {
                stateList.add("normal");
            }
        }
        // Five columns with exactly five items keep the rating in a single row.
        this.setNumColumns(5);
        MasteryAdapter adapter = new MasteryAdapter(context, stateList);
        this.setAdapter(adapter);
    }

    class MasteryAdapter extends BaseListAdapter<String> {

        public MasteryAdapter(Context context, List<String> list) {
            super(context, list, R.layout.item_mastery);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, String item) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_mastery);
            // Only selected cells get a background; normal cells keep whatever the item layout
            // defines.
            if (item.equals("select")) {
                iv.setBackgroundResource(R.drawable.ic_mastery_select);
            }
        }

    }
}
