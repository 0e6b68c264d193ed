/*
 * Represents a school grade by a numeric id and a display name, where setting the id also fills in
 * the name. Sorting a list of Grade uses compareTo, which orders by gradeId alone, so names play
 * no part in the order.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.io.Serializable;

public class Grade implements Serializable,Comparable<Grade> {
    private int gradeId;
    private String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    /**
     * Order matters: this overwrites gradeName, so a name set earlier by setGradeName is lost,
     * while one set afterwards sticks. Ids 1001 through 1013 each get their own label; any other
     * id, including 0, gets the default label.
     */
    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
        switch (this.gradeId){
            case 1001:
                this.gradeName ="一年级";
                break;
            case 1002:
                this.gradeName ="二年级";
                break;
            case 1003:
                this.gradeName ="三年级";
                break;
            case 1004:
                this.gradeName ="四年级";
                break;
            case 1005:
                this.gradeName ="五年级";
                break;
            case 1006:
                this.gradeName ="六年级";
                break;
            case 1007:
                this.gradeName ="预初";
                break;
            case 1008:
                this.gradeName ="初一";
                break;
            case 1009:
                this.gradeName ="初二";
                break;
            case 1010:
                this.gradeName ="初三";
                break;
            case 1011:
                this.gradeName ="高一";
                break;
            case 1012:
                this.gradeName ="高二";
                break;
            case 1013:
                this.gradeName ="高三";
                break;
            default:
                this.gradeName ="未知年级";
                break;
        }
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Stores the name without touching gradeId, so the id and the name can disagree after this
     * call.
     */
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


    /**
     * Returns 1, -1 or 0 by comparing gradeId; for example, 1003 against 1010 gives -1. A null
     * argument throws NullPointerException when its field is read.
     */
    @Override
    public int compareTo(Grade grade) {
        if(this.gradeId > grade.gradeId){
            return 1;
        }else if(this.gradeId < grade.gradeId){
            return -1;
        }else{
            return 0;
        }
    }
}
