/*
 * Holds one inflated row so that a recycled view can be filled without inflating or searching
 * again. get reuses the holder found in a row's tag only when it was inflated from the same
 * layout; otherwise it inflates a new row. getView caches each child it finds by id, and the set
 * methods fetch through that cache and return the holder so calls can be chained.
 */
package com.fennorix.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one row of an MCommonAdapter: the row view, kept in its tag, the layout it was
 * inflated from and the child views found in it.
 */
public class MCommonViewHolder {

    /**
     * Child views by id. An id that is not found is stored as null, and get returns null for it,
     * so it is searched for again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;
    private int mPosition;

    private MCommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mLayoutId = layoutId;
        this.mPosition = position;
        // Inflated against parent for its layout params but not attached (false), since the
        // AdapterView attaches the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the list hands the row back.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row of the same layout, or a new row inflated from layoutId.
     */
    public static MCommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof MCommonViewHolder) {
            MCommonViewHolder holder = (MCommonViewHolder) convertView.getTag();
            // The layout check keeps a row of one type from being filled as another; e.g. a row
            // from layout A, offered for layout B, leads to a new inflation.
            if (holder.mLayoutId == layoutId) {
                // A recycled row now shows another item, so its position is updated.
                holder.mPosition = position;
                return holder;
            }
        }
        return new MCommonViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * The row view, as getConvertView.
     */
    public View getItemView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public int getPosition() {
        return mPosition;
    }

    public MCommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public MCommonViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public MCommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public MCommonViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
