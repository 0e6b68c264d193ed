/*
 * Adapts a list of WheelData for a wheel: setData swaps in the list and notifies observers, and
 * getView renders each item's showName as one centred line, reusing the recycled TextView when one
 * is passed in.
 */
package com.fennorix.psdapp.cbusiness.common.view.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.view.wheel.common.WheelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each WheelData of a wheel as one centred line of its showName.
 */
public class SimpleWheelAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null: setData turns null into an empty list, so getCount returns 0.
     */
    private List<WheelData> list = new ArrayList<>();

    public SimpleWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WheelData> list) {
        // The list is held, not copied, so later changes to it show only after another setData or
        // notifyDataSetChanged.
        this.list = list == null ? new ArrayList<WheelData>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WheelData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is ignored and a new TextView is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setText(list.get(position).getShowName());
        return tv;
    }
}
