/*
 * Filter option whose name and id are fixed by the constructor; only checked changes afterwards.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

/**
 * 美文类型筛选项：名称、是否选中与类型id（0 为全部）
 */
public class ArticleType {
    private String articleName;
    /**
     * The one mutable field, flipped as the user picks and unpicks the option.
     */
    private boolean checked;
    private int id;

    public ArticleType(String articleName, boolean checked, int id) {
        this.articleName = articleName;
        this.checked = checked;
        this.id = id;
    }

    public String getArticleName() {
        return articleName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }
}
