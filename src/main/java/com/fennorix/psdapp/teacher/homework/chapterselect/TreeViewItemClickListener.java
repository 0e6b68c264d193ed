/*
 * Handles taps on tree rows. A parent toggles between expanded and collapsed by editing the
 * adapter's visible list in place. A leaf toggles a single selection across the whole tree and
 * reports the result to the callback.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.fennorix.psdapp.R;

import java.util.ArrayList;

/**
 * 描述 树型目录点击监听
 */
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
    private TreeViewAdapter adapter;
    private Context context;
    private IBackView callback;
    public TreeViewItemClickListener(TreeViewAdapter adapter,Context context,IBackView callback){
        this.adapter = adapter;
        this.context = context;
        this.callback = callback;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //位置点击节点元素  allItems和aitems 是相关联的
        Object o = adapter.getItem(position);
        //aitems  当前展开的全部元素
        Element item = (Element)o;
        ArrayList<Element> aitems = adapter.getItems();
        ArrayList<Element>     allItems = adapter.getAllItems();
        if( item.isHasChildren() ){
            if(item.isExpanded()){//展开－－》折叠
                //折叠当前，并删除其所有子节点
                item.setExpanded(false);
                //子元素
                ArrayList<Element> is = new ArrayList<Element>();
                // Collapsing removes the run of rows deeper than the tapped one and stops at the
                // first row at the same or a shallower depth. Tapping a depth-1 row at position 2,
                // with depths 2 and 3 below it and then depth 1, removes the two deeper rows.
                for(int i = position+1;i < aitems.size();i++){
                    if(item.getLevel() < aitems.get(i).getLevel()){
                        is.add(aitems.get(i));
                    }else{
                        break;
                    }
                }
                aitems.removeAll(is);// 更新列表
                adapter.notifyDataSetChanged();
            } else{ //折叠状态
                //展开一级
                item.setExpanded(true);
                int i= 1;
                //将子元素添加到列表（非以展开的节点是没有的）
                for(Element e : allItems){
                    // Only direct children are inserted, in allItems order, right after the tapped
                    // row. Each is marked collapsed because its own descendants are not added.
                    if( e.getParendId() == item.getId() ){
                        e.setExpanded(false);
                        aitems.add(position + i, e);//附加到点击选项之后
                        i++;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }else{//选择的项目
            // Tapping the selected leaf again clears it, resets its background to -1 (the same
            // value as Color.WHITE), and reports null.
            if (item.isSelect()){
                item.setIsSelect(false);
                item.setColor(-1);
                callback.onChapterSelected(null);
            }else {
                item.setIsSelect(true);
                callback.onChapterSelected(item);
                item.setColor( context.getResources().getColor(R.color.theme_score_1));
            }
            //设置背景色，并取消其他项的选中状态
            for(Element e : adapter.getAllItems()){
                if(e.getId() != item.getId() ) {
                    e.setColor(Color.WHITE);
                    e.setIsSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
