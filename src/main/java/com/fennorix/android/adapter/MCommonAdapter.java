/*
 * Adapts a list to an AdapterView with one row layout or several. getView takes the layout from
 * multiItemTypeSupport when it is set, else from layoutId. It gets an MCommonViewHolder, which is
 * reused only for the same layout, records the position and runs the convert, bindData, bindView,
 * bindItem chain; a subclass overrides one link. getViewTypeCount and getItemViewType come from
 * the same MultiItemTypeSupport, so rows are recycled only among items of one type. Every list
 * change notifies the view.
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
 * List adapter for one row layout, or for several when a MultiItemTypeSupport gives each item
 * its type and layout. Subclasses fill a row in convert (or bindData).
 * <p>
 * The list is kept as given, so addData appends to the caller's list; items and dataList are
 * that same list under the names subclasses read it by.
 */
public abstract class MCommonAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected List<T> dataList;
    protected Context context;
    /**
     * Null when the single-layout constructor was used; otherwise it decides the layout, the type
     * count and each row's type.
     */
    protected MultiItemTypeSupport<T> multiItemTypeSupport;
    protected LayoutInflater inflater;
    protected int layoutId;
    private int currentPosition;

    public MCommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        keep(items);
    }

    public MCommonAdapter(Context context, List<T> items, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // layoutId is 0 here and is not read while multiItemTypeSupport is set, because getView
        // then asks multiItemTypeSupport for the layout.
        this(context, items, 0);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    private void keep(List<T> list) {
        this.items = list;
        this.dataList = list;
    }

    public Context getContext() {
        return context;
    }

    public int getColor(int colorId) {
        // Reads the color from the context's Resources, with no theme applied.
        return context.getResources().getColor(colorId);
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public void setData(List<T> items) {
        keep(items);
        notifyDataSetChanged();
    }

    public void setDataList(List<T> items) {
        setData(items);
    }

    /**
     * A null list is ignored; without a list yet, the given one is taken as it is.
     */
    public void addData(List<T> items) {
        if (items != null) {
            // With no list yet, the given list becomes the data, so later adds land in the
            // caller's list; e.g. addData(a), then addItem(x), leaves x in a.
            if (this.items == null) {
                keep(items);
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> items) {
        addData(items);
    }

    public void addDataList(List<T> items) {
        addData(items);
    }

    public void addItem(T item) {
        if (items == null) {
            keep(new ArrayList<T>());
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first row equal to item; nothing when there is none.
     */
    public void removeItem(T item) {
        // remove(Object) compares with equals and removes only the first match; the view is
        // notified only when something was actually removed.
        if (items != null && items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        removeItem(item);
    }

    public void removeData(T item) {
        removeItem(item);
    }

    /**
     * Empties the adapter; the list it was given is left as it is.
     */
    public void clearData() {
        keep(new ArrayList<T>());
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position of the row being filled, for use inside convert.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPosition() {
        return currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentPosition = position;
        // The layout is chosen per row so that mixed layouts can share one list view; the holder
        // is matched on this id.
        int rowLayoutId = multiItemTypeSupport != null
                ? multiItemTypeSupport.getLayoutId(position, getItem(position)) : layoutId;
        MCommonViewHolder holder = MCommonViewHolder.get(context, convertView, parent, rowLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills a row. Subclasses fill it under one of these names; each leads to the next.
     */
    public void convert(MCommonViewHolder holder, T t) {
        bindData(holder, t);
    }

    public void bindData(MCommonViewHolder holder, T t) {
        bindView(holder, t);
    }

    public void bindView(MCommonViewHolder holder, T t) {
        bindItem(holder, t);
    }

    public void bindItem(MCommonViewHolder holder, T t) {
    }

    @Override
    public int getViewTypeCount() {
        // Every value getItemViewType returns must lie in 0..count-1, as the Adapter contract
        // requires.
        return multiItemTypeSupport != null ? multiItemTypeSupport.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return multiItemTypeSupport != null ? multiItemTypeSupport.getItemViewType(position, items.get(position)) : 0;
    }

    /**
     * Types and layouts of the rows when there are several.
     */
    public interface MultiItemTypeSupport<T> {

        int getLayoutId(int position, T t);

        int getViewTypeCount();

        int getItemViewType(int position, T t);
    }
}
