/*
 * Holds the data for one top-three place: how many praises it received, a count, and the users in
 * it. getBePraisedNum turns the raw praise number into display text.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.math.BigDecimal;
import java.util.List;

/**
 * description  封装前三名的相关信息
 */
@NotProguard
public class PraiseTop {
    private int bePraisedNum=0;
    private int count=0;

    /**
     * Values of 0 or less return "0", and values below 10000 return plain digits. Larger values
     * move the decimal point four places and truncate to one decimal before appending "万". For
     * example, 15999 becomes 1.5999, which becomes "1.5万"; it never rounds up.
     */
    public String getBePraisedNum() {

        if(bePraisedNum<=0){
            return "0";
        }else if(bePraisedNum/10000 < 1){
            return String.valueOf(bePraisedNum);
        }else{
            double size=((double)bePraisedNum/10000);
            BigDecimal bigDecimal =BigDecimal.valueOf(bePraisedNum).movePointLeft(4);
            String num = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).toString() + "万";
            return num;
        }
    }

    public void setBePraisedNum(int bePraisedNum) {
        this.bePraisedNum = bePraisedNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PraiseRank> getUsers() {
        return users;
    }

    public void setUsers(List<PraiseRank> users) {
        this.users = users;
    }

    /**
     * This field is package-private with no initializer, so it stays null until setUsers is
     * called.
     */
    List<PraiseRank> users;

    @Override
    public String toString() {
        return "PraiseTop{" +
                "bePraisedNum=" + bePraisedNum +
                ", count=" + count +
                ", users=" + users +
                '}';
    }
}
