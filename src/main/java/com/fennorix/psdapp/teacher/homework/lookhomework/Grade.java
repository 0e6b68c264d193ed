/*
 * Serializable grade record whose display name is derived from its numeric id, and which sorts by
 * that id.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class Grade implements Serializable,Comparable<Grade> {

    private int gradeId;

    private String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    /**
     * Setting the id also overwrites gradeName from a fixed table: 1001 to 1013 map to the names
     * below, and any other id maps to "未知年级". A later setGradeName overrides the name, but a later
     * setGradeId replaces it again. Example: setGradeId(1008) gives "初一".
     */
    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
        switch (this.gradeId) {
            case 1001:
                this.gradeName = "一年级";
                break;
            case 1002:
                this.gradeName = "二年级";
                break;
            case 1003:
                this.gradeName = "三年级";
                break;
            case 1004:
                this.gradeName = "四年级";
                break;
            case 1005:
                this.gradeName = "五年级";
                break;
            case 1006:
                this.gradeName = "六年级";
                break;
            case 1007:
                this.gradeName = "预初";
                break;
            case 1008:
                this.gradeName = "初一";
                break;
            case 1009:
                this.gradeName = "初二";
                break;
            case 1010:
                this.gradeName = "初三";
                break;
            case 1011:
                this.gradeName = "高一";
                break;
            case 1012:
                this.gradeName = "高二";
                break;
            case 1013:
                this.gradeName = "高三";
                break;
            default:
                this.gradeName = "未知年级";
                break;

        }
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    @Override
    public String toString() {
        return "Grade{" +
                "gradeId=" + gradeId +
                ", gradeName='" + gradeName + '\'' +
                '}';
    }

    @Override
    public int compareTo(Grade another) {
        if (this.gradeId > another.gradeId) {
            return 1;
        } else if (this.gradeId <another.gradeId){
            return -1;
        } else {
            return 0;
        }

    }
}
