package com.fennorix.psdapp.student.newhomework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 选填题页面报来的一个选项: 选项序号和它被放到的位置, "no" 为没有放
 */
@NotProguard
public class XtOptionBean {
    private int index;
    private String bindIndex;

    public int getIndex() {
        return index;
    }

    public String getBindIndex() {
        return bindIndex;
    }
}
