/*
 * Builds a vertical dropdown-style selector: a clickable header row (title plus arrow) followed by
 * one text item per RankSelect entry, all added as children of this LinearLayout. setRankSelect
 * drives construction: buildHeader creates the header and stores the RankSelect, then addItemView
 * appends the items, which start hidden. toggleItems shows or hides all items together, using the
 * first item's visibility as the shared state. Choosing an item through itemClickListener copies
 * its text into the title, moves the highlight background, collapses the list and reports the
 * item's code to the RankSelectListener.
 */
package com.fennorix.psdapp.student.pk.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.util.SHLayoutParams;

import java.util.ArrayList;
import java.util.List;

public class RankSelectView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept in step with items: index i in both lists refers to the same entry, because addItemView
     * fills them together.
     */
    private List<HKFontTextView> itemViews=new ArrayList<>();
    private List<RankSelect.RankSelectItem> items=new ArrayList<>();
    /**
     * selectedView is the item that holds the highlight background; titleView shows the current
     * choice and is rewritten on each item click.
     */
    private HKFontTextView selectedView,titleView;
    /**
     * Header row; it stays null until buildHeader runs, so setSelectOnClick must be called after
     * it.
     */
    private LinearLayout container;
    private RankSelect rankSelect;

    private RankSelectListener listener;
    public RankSelectView(Context context) {
        super(context);
        initView();
    }

    public RankSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RankSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
    }

    /**
     * The header is built first so it becomes the first child and the items stack below it in list
     * order; the select position is applied as gravity to the whole column.
     */
    public void setRankSelect(RankSelect rankSelect) {
        buildHeader(rankSelect);
        setGravity(rankSelect.getSelectPosition());
        for(RankSelect.RankSelectItem item:rankSelect.getRankSelectItemList()){
            addItemView(item);
        }
    }

    public void buildHeader(RankSelect rankSelect){
        // Stored for the click listener, which reads the select position to pick the highlight
        // drawables.
        this.rankSelect=rankSelect;
        container=new LinearLayout(getContext());
        container.setId(rankSelect.getSelectId());
        titleView =new HKFontTextView(getContext(),resolveColor(rankSelect.getRankSelectNameColor()),resolveColor(R.color.white),4,false);
        ImageView indicator=new ImageView(getContext());
        indicator.setImageResource(rankSelect.getRankSelectDrawable());
        indicator.setImageResource(R.drawable.icon_time_select_return);

        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        titleView.setText(rankSelect.getRankSelectName());
        titleView.setLayoutParams(SHLayoutParams.createWeightedParams(1));
        LinearLayout.LayoutParams indicatorParams= SHLayoutParams.createDefaultParams();
        LinearLayout.LayoutParams containerParams=SHLayoutParams.createDefaultParams();

        container.setBackgroundResource(rankSelect.getBackgroundRankSelect());
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(containerParams);
        // Left-aligned header: title first, arrow after it
        if(rankSelect.getSelectPosition()==Gravity.LEFT){
            // Margins are in pixels: the 60px separates the arrow from the row's right edge here,
            // and from its left edge in the other branch, where the arrow comes first.
            indicatorParams.setMargins(0,0,60,0);
            indicator.setLayoutParams(indicatorParams);
            container.addView(titleView);
            container.addView(indicator);
        }else{
            indicatorParams.setMargins(60,0,0,0);
            indicator.setLayoutParams(indicatorParams);
            container.addView(indicator);
            container.addView(titleView);
        }
        addView(container);
    }

    public int resolveColor(int resId){
        return getContext().getResources().getColor(resId);
    }

    public void addItemView(RankSelect.RankSelectItem rankSelectItem){
        HKFontTextView itemView=new HKFontTextView(getContext(),
                resolveColor(rankSelectItem.getColor()),resolveColor(R.color.white),4,false);
        // The item's code doubles as its view id, and the click listener uses it to find the view
        // again, so codes must differ from each other and from the header's select id.
        itemView.setId(rankSelectItem.getCode());
        itemView.setOnClickListener(itemClickListener);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // Items start INVISIBLE and still reserve their space; the first toggleItems call reveals
        // them, and later hides use GONE.
        itemView.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams params=SHLayoutParams.createDefaultParams();
        params.setMargins(0,20,0,0);
        itemView.setLayoutParams(params);
        itemView.setText(rankSelectItem.getName());
        itemView.setBackgroundResource(rankSelectItem.getDrawable());
        addView(itemView);
        itemViews.add(itemView);
        items.add(rankSelectItem);
        // When several items are marked selected, the last one added wins.
        if(rankSelectItem.isSelected())
            selectedView=itemView;
    }

    public void setSelectPosition(int gravity){
        setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Returns false for an empty list; otherwise the first item stands for all of them, since
     * toggleItems keeps them in step.
     */
    public boolean isItemsVisible(){
        return !Util.isEmpty(itemViews)&&itemViews.get(0).getVisibility()==View.VISIBLE;
    }

    /**
     * Flips every item between VISIBLE and GONE based on the first item's current state and
     * returns true only when the items are now shown; with no items it changes nothing and returns
     * false. For example, freshly added INVISIBLE items become VISIBLE and the call returns true.
     */
    public boolean toggleItems(){
        boolean isSelected=false;
        if(!Util.isEmpty(itemViews)){
            if(itemViews.get(0).getVisibility()==View.VISIBLE){
                for(int i=0;i<itemViews.size();i++){
                    itemViews.get(i).setVisibility(GONE);
                }
                isSelected=false;
            }else{
                for(int i=0;i<itemViews.size();i++){
                    itemViews.get(i).setVisibility(VISIBLE);
                }
                isSelected=true;
            }
        }
        return isSelected;
    }

    public void setSelectOnClick(OnClickListener listener){
        container.setOnClickListener(listener);
    }

    public void setRankSelectItemClickListener(RankSelectListener listener){
        this.listener=listener;
    }

    OnClickListener itemClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, a click changes nothing, not even the title.
            if(listener!=null){
                int id=v.getId();
                HKFontTextView itemView= (HKFontTextView) findViewById(id);
                titleView.setText(itemView.getText().toString());
                // 5 is the value of Gravity.RIGHT, so right-positioned selectors use the range
                // drawables and all others use the time drawables; the old selection is reset
                // before the clicked item is highlighted.
                if(rankSelect!=null&&rankSelect.getSelectPosition()==5){
                    selectedView.setBackgroundResource(R.drawable.icon_range_select_normal);
                    itemView.setBackgroundResource(R.drawable.icon_range_select_select);
                }else{
                    selectedView.setBackgroundResource(R.drawable.icon_time_select_normal);
                    itemView.setBackgroundResource(R.drawable.icon_time_select_select);
                }
                // The highlight moves and the list collapses before the listener runs, so the
                // listener sees the view already updated.
                selectedView=itemView;
                toggleItems();
                listener.onItemSelected(id);
            }
        }
    };
    public interface RankSelectListener{
        void onItemSelected(int id);
    }
}
