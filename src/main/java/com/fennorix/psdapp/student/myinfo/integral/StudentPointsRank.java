/*
 * A filter option whose name and type are fixed at construction; only checked can change
 * afterwards. Nothing here keeps only one option checked, so the list holder must uncheck the
 * others.
 */
package com.fennorix.psdapp.student.myinfo.integral;

/**
 * 积分排行的一个筛选项: 显示名称, 请求时用的取值和是否选中
 */
public class StudentPointsRank {
    private String name;
    private String type;
    private boolean checked;

    public StudentPointsRank(String name, String type, boolean checked) {
        this.name = name;
        this.type = type;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
