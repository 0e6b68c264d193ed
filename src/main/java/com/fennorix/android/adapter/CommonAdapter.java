/*
 * Adapts a list to an AdapterView, one row layout for every row. getView gets a recycled or new
 * ViewHolder and records the row's position. It then runs the convert, bindItem, bindView chain
 * down to convert(helper, item), and a subclass overrides whichever level it needs. The three list
 * fields always point at one list, because every replacement goes through keep. Each add, remove
 * or clear ends with notifyDataSetChanged so the view redraws.
 */
package com.fennorix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout. Subclasses fill a row in convert; the data may be null,
 * which shows no rows.
 * <p>
 * The list is kept as given (changes the caller makes to it show after notifyDataSetChanged);
 * data, datas and list are the same list under the names subclasses read it by.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * data, datas and list are only ever assigned together in keep; setting one of them directly
     * would leave the others on the old list.
     */
    protected List<T> data;
    protected List<T> datas;
    protected List<T> list;
    private final int itemLayoutId;
    /**
     * Set at the start of getView, so it only means something while a row is being filled;
     * afterwards it holds the last row filled.
     */
    private int currentPosition;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        keep(datas);
    }

    private void keep(List<T> items) {
        this.data = items;
        this.datas = items;
        this.list = items;
    }

    /**
     * Turns a null list into a new empty one so the add methods have somewhere to add. The
     * caller's null is not filled in; the adapter now owns the new list.
     */
    private List<T> items() {
        if (data == null) {
            keep(new ArrayList<T>());
        }
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's index, so a row's id changes when rows before it are removed.
        return position;
    }

    /**
     * The position of the row being filled, for use inside convert.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set before convert runs so getCurrentPosition, called from the subclass, returns this
        // row.
        currentPosition = position;
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
        // A recycled row still shows the last item it held, so convert must set every child it
        // uses, not only the ones that differ.
        convert(position, viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Fills the row at position. Subclasses fill it under one of the names below; each leads to
     * the next, down to convert(helper, item).
     */
    public void convert(int position, ViewHolder helper, T item) {
        bindItem(position, helper, item);
    }

    public void bindItem(int position, ViewHolder helper, T item) {
        bindView(position, helper, item);
    }

    public void bindView(int position, ViewHolder helper, T item) {
        convert(helper, item);
    }

    public void convert(ViewHolder helper, T item) {
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    public void setData(List<T> datas) {
        keep(datas);
        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        setData(datas);
    }

    public void setDataList(List<T> datas) {
        setData(datas);
    }

    public void setItems(List<T> datas) {
        setData(datas);
    }

    public void updateData(List<T> datas) {
        setData(datas);
    }

    public void addData(T item) {
        // Goes through items() so an adapter built with null can still grow; e.g. a null list,
        // then addData(x), gives getCount 1.
        items().add(item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addData(item);
    }

    /**
     * A null list adds nothing.
     */
    public void addData(List<T> datas) {
        if (datas != null) {
            items().addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<T> datas) {
        addData(datas);
    }

    /**
     * A position outside the list removes nothing.
     */
    public void removeData(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            // remove(int) takes the index overload even when T is Integer, so this always removes
            // by position, never by value.
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        removeData(position);
    }

    /**
     * Empties the adapter; the list it was given is left as it is.
     */
    public void clearData() {
        // Later adds go to this new list, so the caller's list no longer sees changes made through
        // the adapter.
        keep(new ArrayList<T>());
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }
}
