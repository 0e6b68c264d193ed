/*
 * Read-only textbook version id and name. With no setters or constructor, both stay null unless
 * something writes the private fields directly, such as reflection.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 教材版本
 */
@NotProguard
public class BookVersion implements Serializable {

    private String bookVersionId;
    private String bookVersionName;

    public String getBookVersionId() {
        return bookVersionId;
    }

    public String getBookVersionName() {
        return bookVersionName;
    }
}
