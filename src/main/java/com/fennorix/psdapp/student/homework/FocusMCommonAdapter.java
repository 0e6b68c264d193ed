/*
 * ListView adapter over a list of items that leaves filling each row to the subclass's convert.
 * With a MultiItemTypeSupport set, getView asks it for a layout id per position and item, and
 * reuses a recycled row's holder only when its layout id matches. Without one, every row uses the
 * single layoutId given to the constructor. In both cases MCommonViewHolder.get supplies the
 * holder, and the holder's view is returned. A RequestAudioFocus object can be attached and
 * triggered through releaseFocus.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennorix.android.adapter.MCommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *  自定义Adapter，支持单布局和多布局适配，子类需要实现convert方法。
 *  多布局时通过MultiItemTypeSupport提供条目类型和对应的布局。
 * @param <T>
 */

public abstract class FocusMCommonAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();
    protected Context context;
    /**
     * Null selects single-layout mode with layoutId; being protected, it is assigned by subclasses
     * or package code.
     */
    protected MultiItemTypeSupport<T> multiItemTypeSupport;
    protected LayoutInflater inflater;
    protected int layoutId;
    private int currentPosition;
    private RequestAudioFocus audioFocus;

    public FocusMCommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so addItems appends to the caller's list; a
        // null list gives a count of zero.
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if(items!=null){
            // A null current list is replaced by the argument itself; otherwise the new items are
            // appended. A null argument changes nothing and sends no change notice.
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public Context getContext(){
        return context;
    }

    @Override
    public int getCount() {
      return items==null?0:items.size();
    }

    @Override
    public T getItem(int position) {
        return items==null?null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentPosition = position;
        MCommonViewHolder holder = null;
        if (multiItemTypeSupport!=null) {
            if (convertView!=null){
                // In multi-layout mode, a recycled row must carry an MCommonViewHolder in its tag,
                // or this cast fails.
                holder = (MCommonViewHolder) convertView.getTag();
                // 复用的布局与当前条目布局不同时重新创建
                if(holder.getLayoutId()!=multiItemTypeSupport.getItemLayoutId(position,getItem(position))){
                    holder = MCommonViewHolder.get(context,convertView,parent,multiItemTypeSupport.getItemLayoutId(position,getItem(position)),position);
                }
            }else{
                holder = MCommonViewHolder.get(context,convertView,parent,multiItemTypeSupport.getItemLayoutId(position,getItem(position)),position);
            }

            convert(holder, getItem(position));

        } else {
            holder = createViewHolder(position,convertView,parent);
            convert(holder, getItem(position));
        }
      return holder.getConvertView();
    }

    /**
     * 获取所有内容
     * @return
     */
    public List<T> getItems(){
        return items;
    }

    private MCommonViewHolder createViewHolder( int position, View convertView, ViewGroup parent) {
        MCommonViewHolder holder = MCommonViewHolder.get(context, convertView, parent, layoutId, position);
        return holder;
    }

    public abstract void convert(MCommonViewHolder holder, T t);

    /**
     * 多条目的支持
     */
    public interface MultiItemTypeSupport<T> {
        /**
         * @return  类型的总个数
         */
        int getViewTypeCount2();
        /**
         * 根据position返回对应的类型
         * @param position
         * @return
         */
        int getViewType(int position, T t);

        /**
         * 根据position返回对应的List item布局
         * @param t
         * @param position
         * @return
         */
        int getItemLayoutId(int position, T t);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result below this count. That is one slot more than
        // the support reports, and 2 in single mode to cover the values 0 and 1.
        return multiItemTypeSupport != null ? (multiItemTypeSupport.getViewTypeCount2()+1) : 2;
    }

    //多布局时,分情况返回不同的type
    @Override
    public int getItemViewType(int position) {
        // In single-layout mode, positions inside the list give type 1; only a position past the
        // end would give 0.
        return multiItemTypeSupport != null ? multiItemTypeSupport.getViewType(position, items
                .get(position)) : position >= items.size() ? 0 : 1;
    }

    /**
     * 手动释放焦点
     */
    public void releaseFocus(){
        // Does nothing until setAudioFocus has supplied an object.
        if (null!=audioFocus){
            audioFocus.requestFocus();
        }
    }

    /**
     * 音频焦点控制
     * @param audioFocus
     */
    public void setAudioFocus(RequestAudioFocus audioFocus){
        this.audioFocus=audioFocus;
    }

}
