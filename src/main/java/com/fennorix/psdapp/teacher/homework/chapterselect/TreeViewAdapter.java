/*
 * Presents a chapter tree as an indented flat ListView. items holds the visible rows in display
 * order, while allItems holds every node and shares the same Element objects. The click listener
 * edits items in place through getItems, pulls children from allItems, and then calls
 * notifyDataSetChanged. Each row is indented by its depth, shows an expand or collapse icon only
 * when the node has children, and takes its background from the element's color.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.util.ArrayList;

/**
 * Description:树形列表适配器
 */
public class TreeViewAdapter extends BaseAdapter {
    private ArrayList<Element> items;                                   /**当前展示的*/
    /**
     * Every node of the tree; the listener searches it for children to insert and clears selection
     * across it.
     */
    private ArrayList<Element> allItems;  
    private LayoutInflater inflater;
    private int indentWidth = 0;                                                /** 缩进宽度 */
    public TreeViewAdapter(ArrayList<Element> items,ArrayList<Element> allItems, LayoutInflater inflater){
        this.items = items;
        this.allItems = allItems;
        this.inflater = inflater;
        // Padding is in pixels, so each depth level adds 30 pixels of indent.
        indentWidth = 30;
    }
    /** 当前显示集合 */
    public ArrayList<Element> getItems() {
        // Hands out the field itself, which lets the listener insert and remove rows directly.
        return items;
    }
    /**  全部集合 */
    public ArrayList<Element> getAllItems() {
        return allItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever rows are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chapter , null);
            holder.disclosureImage = (ImageView) convertView.findViewById(R.id.disclosureImg);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Element element = items.get(position);
        convertView.setBackgroundColor(element.getColor());
        int l = element.getLevel();
        //缩进要增加的宽度
        holder.disclosureImage.setPadding((l + 1) * indentWidth, holder.disclosureImage.getPaddingTop(), holder.disclosureImage.getPaddingRight(), holder.disclosureImage.getPaddingBottom());
        holder.contentText.setText(element.getContentText());
        // The three branches cover every case, so a recycled row always gets its icon reset for
        // the new element.
        if ( element.isHasChildren()  &&  !element.isExpanded()) {
            holder.disclosureImage.setImageResource(R.drawable.img_no_spread );
            holder.disclosureImage.setVisibility(View.VISIBLE);
        } else if (element.isHasChildren() && element.isExpanded()) {
            holder.disclosureImage.setImageResource(R.drawable.img_yes_spread  );
            holder.disclosureImage.setVisibility(View.VISIBLE);
        } else if (!element.isHasChildren()) {
            holder.disclosureImage.setImageResource(R.drawable.img_no_spread  );
            // INVISIBLE rather than GONE keeps the icon's width, so leaf text lines up with
            // sibling rows that show an icon.
            holder.disclosureImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
  /**
  * 类ViewHolder  等同于DisclosureView和ContenView
  */
    static class ViewHolder {
        ImageView disclosureImage;
        TextView contentText;
    }
}
