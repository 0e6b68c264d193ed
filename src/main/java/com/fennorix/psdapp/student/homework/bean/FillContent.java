/*
 * Setters but no getters, so these values leave the object only through its serialized form. state
 * reads 0 and the other two fields read null when never set.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 填空题页面的数据, 转成 JSON 交给页面: 题目内容, 状态(0 作答, 1 报告)和各个空
 */
@NotProguard
public class FillContent implements Serializable {

    private String content;
    private int state;
    private List<FillItem> spaceArr;

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSpaceArr(List<FillItem> spaceArr) {
        this.spaceArr = spaceArr;
    }
}
