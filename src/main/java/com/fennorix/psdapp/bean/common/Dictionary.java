/*
 * Defines a LitePal table of two-level code entries: each row holds a first-level code and value,
 * a second-level code and value, and a status string. Extending DataSupport gives instances
 * LitePal's save, update and delete methods.
 */
package com.fennorix.psdapp.bean.common;

import org.litepal.crud.DataSupport;

/**
 * Function :   常量字典表
 */

public class Dictionary extends DataSupport {

    /**
     * LitePal treats a field named id as the row's primary key and assigns it on save, so callers
     * normally read it rather than set it.
     */
    private int id;
    /**
     * 字典一级编码
     */
    private String firstCode = null;
    /**
     * 字典一级编码值
     */
    private String firstCodeValue = null;
    /**
     * 字典二级编码
     */
    private String secondCode = null;
    /**
     * 字典二级编码值
     */
    private String secondCodeValue = null;
    /**
     * 状态
     */
    private String status = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public String getFirstCodeValue() {
        return firstCodeValue;
    }

    public void setFirstCodeValue(String firstCodeValue) {
        this.firstCodeValue = firstCodeValue;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getSecondCodeValue() {
        return secondCodeValue;
    }

    public void setSecondCodeValue(String secondCodeValue) {
        this.secondCodeValue = secondCodeValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
