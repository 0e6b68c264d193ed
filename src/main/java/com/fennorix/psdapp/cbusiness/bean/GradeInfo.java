/*
 * Holds a read-only points level with no setters. Serializable, so it can be passed between
 * screens unchanged.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 积分等级: 等级名称和升到下一级所需的积分
 */
@NotProguard
public class GradeInfo implements Serializable {

    private String gradeName; // 等级名称
    /**
     * A double, so a level's limit may be fractional.
     */
    private double endPoints; // 本等级的积分上限

    public String getGradeName() {
        return gradeName;
    }

    public double getEndPoints() {
        return endPoints;
    }
}
