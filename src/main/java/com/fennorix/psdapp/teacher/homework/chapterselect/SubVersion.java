/*
 * Holds one textbook version option: key and value strings and a local isSelect flag that starts
 * false, so a list of versions has nothing chosen until setIsSelect(true) is called on one of
 * them.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 教材版本：key 用于查询章节，value 为显示的名称
 */
@NotProguard
public class SubVersion {
    private String key;
    private String value;
    private boolean isSelect = false;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
