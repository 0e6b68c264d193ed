/*
 * Holds the arena counters (stars, strength, fight and xueMi) as ints, with helpers that test and
 * change them. PkArenaHomeActivity reads an instance from PKUserInfoConstant.getUserInfoBusiness
 * to fill its three counters. Being Serializable, it can travel in an Intent or Bundle.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 名称 :  竞技场用户信息
 */

@NotProguard
public class PkUserInfoBusiness implements Serializable {

    private int starts;            //星星数
    private int strength;          //体力值
    private int fight;             //战斗力
    private boolean userPri;
    private int xueMi;

    public int getStarts() {
        return starts;
    }

    /**
     * Takes an Integer and unboxes it into the int field, so passing null throws
     * NullPointerException; the same holds for the other Integer setters.
     */
    public void setStarts( Integer starts ) {
        this.starts = starts;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength( Integer strength ) {
        this.strength = strength;
    }

    public int getFight() {
        return fight;
    }

    public void setFight( Integer fight ) {
        this.fight = fight;
    }

    public boolean isUserPri() {
        return userPri;
    }

    public void setUserPri( boolean userPri ) {
        this.userPri = userPri;
    }

    public int getXueMi() {
        return xueMi;
    }

    public void setXueMi( Integer xueMi ) {
        this.xueMi = xueMi;
    }

    public boolean isCanPk(){
        return  fight >= 1;
    }

    public boolean isCanPractice(){
        return  getStrength() >= 1;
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
     * Lowers fight by one unless it is 0, so 0 stays 0 while 3 becomes 2.
     */
    public void doPk() {
        if (fight != 0) fight--;
    }

    public void addStrength(int addCount) {
        strength = strength + addCount;
    }

    public void addFight(int addCount){
        fight = fight + addCount;
    }

    public void consumeStrength(int consumeStrengthCount) {
        // No lower bound is applied: strength 2 minus 3 gives -1, after which isCanPractice
        // returns false.
        strength = strength - consumeStrengthCount;
    }

    public void consumeFight(int consumeFightCount) {
        fight = fight - consumeFightCount;
    }

    public void addStart(int addStartCount) {
        starts = starts + addStartCount;
    }
}
