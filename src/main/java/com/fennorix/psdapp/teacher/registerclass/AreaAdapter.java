/*
 * List adapter that shows each Area's name in an item_area row and keeps a single selection. A row
 * tap marks that area selected, clears the flag on all other areas in the adapter's data, repaints
 * the list, then passes the Area to the listener supplied by the hosting screen.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public class AreaAdapter extends CommonAdapter<Area> {
    /**
     * May be null; clicks then only update the highlight.
     */
    OnAreaClickListener listener;

    public AreaAdapter(Context context, List<Area> beans, OnAreaClickListener listener) {
        super(context, beans, R.layout.item_area);
        this.listener = listener;
    }

    @Override
    public void convert(int position, ViewHolder holder, final Area area) {
        ((TextView) holder.getView(R.id.tv_area_name)).setText(area.getAreaName());

        // Rows are recycled, so the background must be set in both branches or a reused view would
        // keep another row's highlight.
        if (area.isSelect()) {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f6f8f7"));
        } else {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectArea(area.getAreaID());
                if (listener != null) {
                    listener.onAreaClick(area);
                }
            }
        });
    }

    /**
     * Matches by ID, so every entry with that ID ends up selected and any earlier selection is
     * cleared in the same pass.
     */
    private void selectArea(String areaID) {
        List<Area> areaList = getData();
        if (areaList != null && !areaList.isEmpty()) {
            int size = areaList.size();
            Area area;
            for (int i = 0; i < size; i++) {
                area = areaList.get(i);
                if (areaID.equals(area.getAreaID())) {
                    area.setSelect(true);
                } else {
                    area.setSelect(false);
                }
            }
            // Redraws the rows so convert repaints backgrounds from the new flags.
            notifyDataSetChanged();
        }
    }

    public interface OnAreaClickListener{
        void onAreaClick(Area area);
    }
}
