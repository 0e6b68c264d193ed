/*
 * Maps each incentive level to a fixed integer code read through getExcitationCode; the narrower
 * the scope, the larger the code, from class level 3 down to nationwide 1.
 */
package com.fennorix.psdapp.common.constant.enums;

/**
 * 激励等级
 *
 */
public enum ExcitationType {
    /**
     * 班级激励
     */
    EXCITATIONTYPE_CLASS(3), /**
     * 校内激励
     */
    EXCITATIONTYPE_SCHOOL(2), /**
     * 全国激励
     */
    EXCITATIONTYPE_COUNTRY(1);
    /**
     * 激励Code
     */
    private int excitationCode;

    ExcitationType(int excitationCode) {
        this.excitationCode = excitationCode;
    }

    public int getExcitationCode() {
        return this.excitationCode;
    }
}
