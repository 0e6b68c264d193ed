/*
 * Grid of five images that shows a practice score, with one image highlighted for each fifth of
 * the questions answered correctly. It measures itself to its full content height.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class MasteryView extends GridView {
    private Context context;

    public MasteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid lay out every row instead of
        // scrolling inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setProgress(int total, int correct) {
        // Truncated fraction of five: 7 correct of 10 gives 3.5, so 3 images are highlighted; 0 of
        // 0 gives NaN, which casts to 0.
        int number = (int) ((float) correct / total * 5);
        List<String> conent = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (i < number) {
                conent.add("select");
            } else {
                conent.add("normal");
            }
        }
        this.setNumColumns(5);
        this.setAdapter(new ImageAdapter(context, conent));
    }


    class ImageAdapter extends CommonAdapter<String> {

        public ImageAdapter(Context context, List<String> datas) {
            super(context, datas, R.layout.item_mastery);
        }

        @Override
        public void convert(int position, ViewHolder holder, String item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_mastery);
            // Only "select" items change background; "normal" items keep the layout's default.
            if (item.equals("select")) {
                imageView.setBackgroundResource(R.drawable.ic_mastery_select);
            }
        }
    }
}
