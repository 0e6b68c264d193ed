/*
 * Holds one chapter row with its id, parent id and name, all as strings; a row's parent is the row
 * whose id text equals its pId.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 章节查询结果中的一项：id、父节点id（"0" 为根节点）与名称
 */
@NotProguard
public class ChapterData {
    private String id;
    private String pId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
