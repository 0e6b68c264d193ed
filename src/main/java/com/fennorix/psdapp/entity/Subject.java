/*
 * Plain serializable holder of a subject's id and name; both are strings, null until set, and the
 * setters store values with no checks.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 科目：编号和名称。
 */
public class Subject implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
