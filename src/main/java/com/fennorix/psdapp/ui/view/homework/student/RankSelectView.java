/*
 * A vertical drop-down for ranking choices: a header row holding a title and an arrow icon,
 * followed by one text view per item, with all items hidden at first. setRankSelect builds the
 * header and then adds the items, and setSelectOnClick attaches the caller's listener to the
 * header row. toggleItems shows or hides all items together. Tapping an item copies its text into
 * the title, swaps the highlight backgrounds between the previously selected item and the tapped
 * one, collapses the list and reports the item's id, which is its rank-select type. itemViews and
 * rankItems are filled in parallel, in the order the items are added.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.RankSelect;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.common.LayoutParamsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业排行排名切换选项界面
 */
public class RankSelectView extends LinearLayout implements View.OnClickListener {

    private RankItemClickListener itemClickListener;
    private LinearLayout rowLayout;
    private HKFontTextView titleView;
    /**
     * Configuration from the last buildHeader call; the item click handler reads its select
     * position to choose drawables.
     */
    private RankSelect rankSelect;
    /**
     * Item views in add order; the visibility of the first one stands for the whole list in
     * isExpanded and toggleItems.
     */
    private List<HKFontTextView> itemViews = new ArrayList<HKFontTextView>();
    private List<RankSelect.RankSelectItem> rankItems = new ArrayList<RankSelect.RankSelectItem>();
    /**
     * Highlighted item, set by addItem when an item is flagged as current; the click handler
     * dereferences it, so at least one item must be flagged current before any tap.
     */
    private HKFontTextView selectedView;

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

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setRankSelect(RankSelect rankSelect) {
        buildHeader(rankSelect);
        // The select position is used directly as a Gravity value for this container, and
        // buildHeader and the click handler compare against it too.
        setGravity(rankSelect.getSelectPosition());
        for (RankSelect.RankSelectItem item : rankSelect.getRankSelectItemList()) {
            addItem(item);
        }
    }

    public void buildHeader(RankSelect rankSelect) {
        this.rankSelect = rankSelect;
        rowLayout = new LinearLayout(getContext());
        // The row takes the select id, so a shared click listener can tell header rows apart.
        rowLayout.setId(rankSelect.getSelectId());

        titleView = new HKFontTextView(getContext(),
                getColor4(rankSelect.getRankSelectNameColor()),
                getColor4(R.color.white), 4.0F, false);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(rankSelect.getRankSelectDrawable());
        imageView.setImageResource(R.drawable.icon_time_select_return);

        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//设置文字大小
        titleView.setText(rankSelect.getRankSelectName());
        // A weight of 1 lets the title take whatever width the icon leaves in the row.
        titleView.setLayoutParams(LayoutParamsHelper.newWeightParams(1.0F));

        LinearLayout.LayoutParams iconMarginLinearLayout = LayoutParamsHelper.newParams();
        LinearLayout.LayoutParams linearLayout = LayoutParamsHelper.newParams();

        rowLayout.setBackgroundResource(rankSelect.getBackgroundRankSelect());
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setLayoutParams(linearLayout);
        // For Gravity.LEFT the title comes first and the icon gets a 60-pixel right margin;
        // otherwise the icon comes first with a 60-pixel left margin.
        if (rankSelect.getSelectPosition() == Gravity.LEFT) {
            iconMarginLinearLayout.setMargins(0, 0, 60, 0);
            imageView.setLayoutParams(iconMarginLinearLayout);
            rowLayout.addView(titleView);
            rowLayout.addView(imageView);
        } else {
            iconMarginLinearLayout.setMargins(60, 0, 0, 0);
            imageView.setLayoutParams(iconMarginLinearLayout);
            rowLayout.addView(imageView);
            rowLayout.addView(titleView);
        }
        this.addView(rowLayout);
    }

    public int getColor4(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public void addItem(RankSelect.RankSelectItem item) {
        HKFontTextView itemView = new HKFontTextView(getContext(),
                getColor4(item.getRankSelectNameColor()),
                getColor4(R.color.white), 4.0F, false);
        // The item id is its rank-select type; the click handler finds the view by this id and
        // reports it, so types must be unique within this view, because findViewById returns the
        // first match.
        itemView.setId(item.getRankSelectType());
        itemView.setOnClickListener(itemClickHandler);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//设置文字大小
        // Items start INVISIBLE, which still takes up space; the first toggle makes them VISIBLE,
        // and the next makes them GONE, so a collapsed list frees space only after the first
        // expansion.
        itemView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams its = LayoutParamsHelper.newParams();
        its.setMargins(0, 20, 0, 0);
        itemView.setLayoutParams(its);
        itemView.setText(item.getRankSelectName());
        itemView.setBackgroundResource(item.getRankSelectDrawable());
        this.addView(itemView);

        itemViews.add(itemView);
        rankItems.add(item);
        if (item.isCurrentSelect()) {
            selectedView = itemView;
        }
    }


    public void setSelectPosition(int gravity) {
        this.setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }


    /**
     * Expansion is judged from the first item alone, and with no items the result is false.
     */
    public boolean isExpanded() {
        if (!StringUtils.isEmpty(itemViews)) {
            return itemViews.get(0).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Returns the new expanded state; for example, from the initial INVISIBLE state it returns
     * true, and a second call returns false.
     */
    public boolean toggleItems() {
        if (!StringUtils.isEmpty(itemViews)) {
            if (itemViews.get(0).getVisibility() == View.VISIBLE) {
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).setVisibility(View.GONE);
                }
                return false;
            } else {
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The header row exists only after buildHeader, so this must be called after setRankSelect.
     */
    public void setSelectOnClick(OnClickListener listener) {
        rowLayout.setOnClickListener(listener);
    }

    View.OnClickListener itemClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a registered listener a tap does nothing at all, and the title and highlight
            // stay unchanged.
            if (itemClickListener != null) {
                HKFontTextView itemById = (HKFontTextView) findViewById(v.getId());
                titleView.setText(itemById.getText().toString());
                // 5 is the value of Gravity.RIGHT; right-aligned selectors use the range
                // drawables, and all others use the time drawables.
                if (rankSelect != null && rankSelect.getSelectPosition() == 5) {
                    selectedView.setBackgroundResource(R.drawable.icon_range_select_normal);
                    itemById.setBackgroundResource(R.drawable.icon_range_select_select);
                } else {
                    selectedView.setBackgroundResource(R.drawable.icon_time_select_normal);
                    itemById.setBackgroundResource(R.drawable.icon_time_select_select);
                }
                selectedView = itemById;
                // The list was visible when the item was tapped, so toggling collapses it.
                toggleItems();
                itemClickListener.onItemSelected(v.getId());
            }
        }
    };

    public void setRankSelectItemClickListener(RankItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface RankItemClickListener {
        void onItemSelected(int selectFlag);
    }

}
