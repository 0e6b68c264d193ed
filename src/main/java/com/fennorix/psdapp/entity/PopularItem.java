/*
 * Serializable bean for one teaching-group list row; all five fields are strings set and read
 * through plain accessors.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * One row of a teaching-group list (plans, courses): title, brief, an extra line such as the
 * grade, and the id and name the detail screen is opened with.
 */
public class PopularItem implements Serializable {
    /**
     * Title, content and additional are display text only; nothing here trims or limits them.
     */
    private String title;
    private String content;
    private String additional;
    /**
     * Null until set, so check both before opening a detail screen with them.
     */
    private String dataId;
    private String dataName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
