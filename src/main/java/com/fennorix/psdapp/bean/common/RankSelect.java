/*
 * Models a filter menu of a ranking page and the options inside it. The outer RankSelect holds the
 * menu's look, its type string, a selected flag, the bound view id, the chosen position and the
 * list of RankSelectItem options. Each item holds its own name, int type, color, icon and selected
 * flag. Selection is recorded twice, as selectPosition on the menu and as currentSelect on each
 * item, and nothing here keeps the two in step, so code that changes one has to update the other.
 */
package com.fennorix.psdapp.bean.common;

import java.util.List;

/**
 * Function :   榜单页面筛选菜单实体类
 */

public class RankSelect {

    /**
     * 筛选菜单类型
     */
    private String rankSelectType;
    /**
     * 筛选菜单背景
     */
    private int backgroundRankSelect;
    /**
     * 筛选菜单名
     */
    private String rankSelectName;
    /**
     * 筛选菜单名字颜色
     */
    private int rankSelectNameColor;
    /**
     * 筛选菜单图标
     */
    private int rankSelectDrawable;
    /**
     * 当前选中
     */
    private boolean rankSelect;
    /**
     * 筛选项的集合
     */
    private List<RankSelectItem> rankSelectItemList;
    /**
     * 当前选中的项目
     */
    private int selectPosition;
    /**
     * 指定绑定控件的id
     */
    private int selectId;

    /**
     * The menu type is a free-form String, and nothing here restricts its values.
     */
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

    /**
     * Stored without any check against the size of rankSelectItemList; it starts at 0 even when
     * the list is null or empty.
     */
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

    /**
     * The color, background and icon fields are plain ints that hold 0 until set.
     */
    public int getRankSelectNameColor() {
        return rankSelectNameColor;
    }

    public void setRankSelectNameColor(int rankSelectNameColor) {
        this.rankSelectNameColor = rankSelectNameColor;
    }

    public List<RankSelectItem> getRankSelectItemList() {
        return rankSelectItemList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here; the field is
     * null until this is called.
     */
    public void setRankSelectItemList(List<RankSelectItem> rankSelectItemList) {
        this.rankSelectItemList = rankSelectItemList;
    }

    /**
     * 筛选菜单子菜单的实体类
     */
    public static class RankSelectItem {
        /**
         * 筛选子项名称
         */
        private String rankSelectName;
        /**
         * 筛选子项的标识
         */
        private int rankSelectType;
        /**
         * 筛选子项字体的颜色
         */
        private int rankSelectNameColor;
        /**
         * 筛选子项图标资源
         */
        private int rankSelectDrawable;
        /**
         * 当前子项是否被选中
         */
        private boolean currentSelect;

        public String getRankSelectName() {
            return rankSelectName;
        }

        /**
         * An item's type is an int, unlike the outer menu's rankSelectType, which is a String.
         */
        public int getRankSelectType() {
            return rankSelectType;
        }

        public void setRankSelectType(int rankSelectType) {
            this.rankSelectType = rankSelectType;
        }

        public void setRankSelectName(String rankSelectName) {
            this.rankSelectName = rankSelectName;
        }

        public int getRankSelectNameColor() {
            return rankSelectNameColor;
        }

        public void setRankSelectNameColor(int rankSelectNameColor) {
            this.rankSelectNameColor = rankSelectNameColor;
        }

        public int getRankSelectDrawable() {
            return rankSelectDrawable;
        }

        public void setRankSelectDrawable(int rankSelectDrawable) {
            this.rankSelectDrawable = rankSelectDrawable;
        }

        public boolean isCurrentSelect() {
            return currentSelect;
        }

        /**
         * currentSelect starts false, and each item's flag is independent, so marking one item
         * does not clear the others.
         */
        public void setCurrentSelect(boolean currentSelect) {
            this.currentSelect = currentSelect;
        }
    }
}
