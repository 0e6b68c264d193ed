/*
 * Keeps a user's PK resources (stars, stamina, battle coins, xue mi and the userPri flag) and
 * changes them in place through add, consume and doPk calls. The getters for starts, strength and
 * fight read null as 0. The mutators, isCanPk and isCanPractice unbox those fields directly, so
 * the fields must be set before any of these are called. toString prints the raw, possibly null,
 * fields.
 */
package com.fennorix.psdapp.bean.pk;

import java.io.Serializable;

public class PkUserInfoBusiness implements Serializable {

    //闪星
    private Integer starts;
    //体力
    private Integer strength;
    //对战币
    private Integer fight;
    private boolean userPri;
    //学米
    private Integer xueMi;

    /**
     * Returns a primitive int, unlike the other getters; null reads as 0.
     */
    public int getStarts() {
        //闪星
        return null == starts ? 0 : starts;
    }

    public void setStarts(Integer starts) {
        this.starts = starts;
    }

    public Integer getStrength() {
        return null == strength ? 0 : strength;
    }

    public void setStrength(Integer strength) {
        this.strength = strength;
    }

    public Integer getFight() {
        return null == fight ? 0 : fight;
    }

    public void setFight(Integer fight) {
        this.fight = fight;
    }

    public boolean isUserPri() {
        return userPri;
    }

    public void setUserPri(boolean userPri) {
        this.userPri = userPri;
    }

    public Integer getXueMi() {
        return xueMi;
    }

    public void setXueMi(Integer xueMi) {
        this.xueMi = xueMi;
    }

    /**
     * True when at least one battle coin remains; fight must be non-null.
     */
    public boolean isCanPk() {
        return fight >= 1;

    }

    public boolean isCanPractice() {
        // True when at least one stamina point remains; strength must be non-null.
        return strength >= 1;

    }

    @Override
    public String toString() {
        return "PkUserInfoBusiness{" +
                "starts=" + starts +
                ", strength=" + strength +
                ", fight=" + fight +
                ", userPri=" + userPri +
                ", xueMi=" + xueMi +
                '}';
    }

    /**
     * At 0 the balance stays 0. Any other value, including a negative one, drops by 1; e.g. 3
     * becomes 2.
     */
    public void doPk() {
        if (fight != 0) {
            fight = fight - 1;
        }
    }

    /**
     * Has no upper cap, and a negative count subtracts.
     */
    public void addStrength(int count) {
        strength = strength + count;
    }

    public void addFight(int count) {
        fight = fight + count;
    }

    /**
     * Does not check the balance: consuming 5 from 3 leaves -2.
     */
    public void consumeStrength(int count) {
        this.strength = this.strength - count;
    }

    public void consumeFight(int count) {
        fight = fight - count;
    }

    /**
     * Adds to starts directly; unlike getStarts, a null field is not read as 0 here.
     */
    public void addStart(int start) {
        this.starts = this.starts + start;

    }
}
