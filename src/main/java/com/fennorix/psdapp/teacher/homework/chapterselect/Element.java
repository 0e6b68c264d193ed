/*
 * Holds one node of the chapter tree list: its text, depth level, and id and parent id as ints,
 * together with its expanded, selected and colour state. Only those last three can change after
 * construction.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import android.graphics.Color;

/**
 * 树型目录中的一个节点（章节）：名称、层级、自身与父节点的id、是否有子节点、展开与选中状态、背景色
 */
public class Element {
    private String contentText;
    private int level;
    private int id;
    /**
     * Links a node to the node whose id equals this value.
     */
    private int parendId;
    private boolean hasChildren;
    private boolean isExpanded;
    private boolean isSelect = false;
    /**
     * Background colour as an ARGB int; it stays white until setColor changes it.
     */
    private int color = Color.WHITE;

    /**
     * level, id, parendId and hasChildren are fixed here, since there are no setters for them.
     */
    public Element(String contentText, int level, int id, int parendId, boolean hasChildren, boolean isExpanded) {
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.isExpanded = isExpanded;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
