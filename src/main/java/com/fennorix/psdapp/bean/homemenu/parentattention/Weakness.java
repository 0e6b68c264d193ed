/*
 * Plain bean pairing a child, by id and name, with that child's weak knowledge points. The ids are
 * kept as one string and their count as a separate int, and nothing here keeps the two in step.
 */
package com.fennorix.psdapp.bean.homemenu.parentattention;

/**
 * 薄弱知识点Java实体Bean
 */
public class Weakness {
    /**
     * 薄弱知识点ID
     */
    private String weakQueIds;
    /**
     * 薄弱知识点数量
     */
    private int weakQueNum;
    /**
     * 孩子姓名
     */
    private String kidName;
    /**
     * 所属小孩ID
     */
    private String kid;

    public String getWeakQueIds() {
        return weakQueIds;
    }

    public void setWeakQueIds(String weakQueIds) {
        this.weakQueIds = weakQueIds;
    }

    /**
     * Reads 0 when never set, since the field is a primitive int.
     */
    public int getWeakQueNum() {
        return weakQueNum;
    }

    public void setWeakQueNum(int weakQueNum) {
        this.weakQueNum = weakQueNum;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    /**
     * Lists all four fields; unset string fields print as "null".
     */
    @Override
    public String toString() {
        return "Weakness{" +
                "weakQueIds='" + weakQueIds + '\'' +
                ", weakQueNum=" + weakQueNum +
                ", kidName='" + kidName + '\'' +
                ", kid='" + kid + '\'' +
                '}';
    }
}
