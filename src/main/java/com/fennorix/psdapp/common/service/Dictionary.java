/*
 * LitePal model, through DataSupport, for a two-level code table: each row pairs a first code and
 * its display name with a second code and its name, plus a status. The fields carry no logic of
 * their own, and LitePal maps them to columns and fills them on queries.
 */
package com.fennorix.psdapp.common.service;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

@NotProguard
public class Dictionary extends DataSupport {
    /**
     * LitePal treats this field as the primary key and assigns it when a row is saved.
     */
    private int id;
    //指标
    private String firstCode = null;
    //指标名称
    private String firstCodeValue = null;
    //指标值
    private String secondCode = null;
    //指标值名称
    private String secondCodeValue = null;
    //状态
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
