/*
 * Describes one dropdown selector: the header's text, icon, background and text colour, plus the
 * list of choices shown under it. PkRankModel fills one instance for time and one for range, and
 * the activity passes each to a RankSelectView. The drawable and colour fields hold Android
 * resource ids, not images or colour values.
 */
package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/**
 * Description:排行榜时间与范围排行
 */
@NotProguard
public class RankSelect {
    private String rankSelectName;
    private int rankSelectDrawable;
    private boolean rankSelect;
    /**
     * The choices in display order; each item's code is the value the activity receives in
     * onItemSelected.
     */
    private List<RankSelectItem> rankSelectItemList;
    private int rankSelectNameColor;
    private int backgroundRankSelect;
    //区分时间、范围的type
    private String rankSelectType;
    //区分时间、范围item的selectId
    private int selectId;
    //是以3级还是以5级的distance计算的title位移
    private int selectPosition;
    public String getRankSelectType() {
        return rankSelectType;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public void setRankSelectType(String rankSelectType) {
        this.rankSelectType = rankSelectType;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getBackgroundRankSelect() {
        return backgroundRankSelect;
    }

    public void setBackgroundRankSelect(int backgroundRankSelect) {
        this.backgroundRankSelect = backgroundRankSelect;
    }

    public void setRankSelectName(String rankSelectName) {
        this.rankSelectName = rankSelectName;
    }

    public void setRankSelectDrawable(int rankSelectDrawable) {
        this.rankSelectDrawable = rankSelectDrawable;
    }

    public void setRankSelect(boolean rankSelect) {
        this.rankSelect = rankSelect;
    }

    public String getRankSelectName() {
        return rankSelectName;
    }

    public int getRankSelectDrawable() {
        return rankSelectDrawable;
    }

    public int getRankSelectNameColor() {
        return rankSelectNameColor;
    }

    public void setRankSelectNameColor(int rankSelectNameColor) {
        this.rankSelectNameColor = rankSelectNameColor;
    }

    public List<RankSelectItem> getRankSelectItemList() {
        return rankSelectItemList;
    }

    public void setRankSelectItemList(List<RankSelectItem> rankSelectItemList) {
        this.rankSelectItemList = rankSelectItemList;
    }

    /**
     * One choice in a selector: its label, the resource ids of its text colour and icon, whether
     * it starts selected, and the RankType code sent back when it is picked.
     */
    public static class RankSelectItem {

        private String name;
        private int color;
        private int drawable;
        private boolean selected;
        /**
         * The activity compares this with RankType.getRankCode values to set the time or scope
         * filter.
         */
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
