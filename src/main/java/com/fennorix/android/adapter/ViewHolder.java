/*
 * Holds one inflated row of the single-layout adapter so that its children are looked up only
 * once. The instance get reuses any ViewHolder found in a row's tag without checking its layout,
 * so it fits lists with one row layout. getView caches children by id, and the set methods chain
 * through it. The static get(view, id) gives the same caching to rows built elsewhere, keeping a
 * bare SparseArray in the tag when the row has no holder.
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
 * Holder of one list row: the row view, kept in its tag, and the child views found in it.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row whose tag holds anything other than a ViewHolder, or nothing, is not reused; a new
        // row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The recycled row now shows another item, so its position is updated.
        holder.mPosition = position;
        return holder;
    }

    /**
     * A child view of a row that keeps its holder in the tag; rows without one get a holder.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views;
        Object tag = convertView.getTag();
        // Uses the holder's own cache, so a child found here and one found through getView are
        // looked up only once between them.
        if (tag instanceof ViewHolder) {
            views = ((ViewHolder) tag).mViews;
        } else if (tag instanceof SparseArray) {
            views = (SparseArray<View>) tag;
        } else {
            views = new SparseArray<>();
            // Takes the row's tag for the cache. If the tag is later replaced, the next lookup
            // makes a new cache and overwrites the tag again.
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            // A miss stores null as well, so an id that is absent is searched for again on every
            // call.
            views.put(id, child);
        }
        return (T) child;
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

    /**
     * The same child lookup as getView.
     */
    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * The row view, as getConvertView.
     */
    public View getRootView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
