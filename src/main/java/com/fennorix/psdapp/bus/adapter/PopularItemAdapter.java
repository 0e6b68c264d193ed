/*
 * Binds each PopularItem to one item_popular row through CommonAdapter, one text view per field.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.PopularItem;

import java.util.List;

/**
 * Rows of a teaching-group list: title, brief and the extra line of each PopularItem.
 */
public class PopularItemAdapter extends CommonAdapter<PopularItem> {

    public PopularItemAdapter(Context context, List<PopularItem> datas) {
        super(context, datas, R.layout.item_popular);
    }

    /**
     * Typed shortcut to CommonAdapter.getItem, so item clicks get a PopularItem without a cast.
     */
    public PopularItem get(int position) {
        return getItem(position);
    }

    @Override
    public void convert(int position, ViewHolder helper, PopularItem item) {
        helper.setText(R.id.tv_popular_title, item.getTitle());
        helper.setText(R.id.tv_popular_content, item.getContent());
        helper.setText(R.id.tv_popular_additional, item.getAdditional());
    }
}
