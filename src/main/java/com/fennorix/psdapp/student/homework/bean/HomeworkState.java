/*
 * A mutable filter option with a getter and a setter for every field. checked starts false, and
 * type and stateName start null.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 作业状态筛选项
 */
@NotProguard
public class HomeworkState implements Serializable {

    private String type; // 状态代码
    private String stateName; // 状态名称
    private boolean checked; // 是否选中

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets only this item. Nothing here unchecks other options, so keeping a single selection is
     * up to whoever holds the list.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
