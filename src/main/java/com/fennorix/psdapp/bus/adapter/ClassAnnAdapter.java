/*
 * Binds each ClassAnn to one item_class_ann row through CommonAdapter's ViewHolder, whose convert
 * is called per visible position.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ClassAnn;

import java.util.List;

/**
 * Rows of the class announcement list: name, brief, time and how often it was read.
 */
public class ClassAnnAdapter extends CommonAdapter<ClassAnn> {

    public ClassAnnAdapter(Context context, List<ClassAnn> datas) {
        super(context, datas, R.layout.item_class_ann);
    }

    /**
     * Typed shortcut to CommonAdapter.getItem, so click handlers get a ClassAnn without a cast.
     */
    public ClassAnn get(int position) {
        return getItem(position);
    }

    @Override
    public void convert(int position, ViewHolder helper, ClassAnn item) {
        helper.setText(R.id.tv_ann_name, item.getNoticeName());
        helper.setText(R.id.tv_ann_brief, item.getNoticeBrief());
        helper.setText(R.id.tv_ann_time, item.getCreateTime());
        // The read count is appended to a fixed label. A null count shows as the text "null".
        helper.setText(R.id.tv_ann_views, "阅读：" + item.getTimesOfView());
    }
}
