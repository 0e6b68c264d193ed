/*
 * Holds a total praise count, a head count and a list of PraiseRank entries, and turns the praise
 * total into display text.
 */
package com.fennorix.psdapp.bean.clazz;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能： 被赞Bean
 */

public class PraiseTop {

    private int bePraisedNum = 0; //总点赞数
    private int count = 0; //总人数

    /**
     * Returns text, not the int. Values at or below 0 give "0", values under 10000 print as they
     * are, and larger values are divided by 10000 and cut, not rounded, to one decimal with the 万
     * suffix.
     */
    public String getBePraisedNum() {
        String praisedNum;
        if (bePraisedNum <= 0) {
            praisedNum = "0";
        } else {
            if (bePraisedNum / 10000 < 1) {
                praisedNum = String.valueOf(bePraisedNum);
            } else {
                double pn = (double) bePraisedNum / 10000;
                //舍去多余位数，保留一位小数
                BigDecimal b = BigDecimal.valueOf(bePraisedNum, 4);
                // b holds bePraisedNum divided by 10000 exactly (scale 4), and ROUND_DOWN
                // truncates it to one decimal. Example: 12345 becomes 1.2345 and then "1.2万";
                // 99999 gives "9.9万".
                praisedNum = b.setScale(1, BigDecimal.ROUND_DOWN).toString() + "万";
            }
        }
        return praisedNum;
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

    /**
     * users has package access and no initial value, so it is null until setUsers is called.
     */
    List<PraiseRank> users;

    public List<PraiseRank> getUsers() {
        return users;
    }

    public void setUsers(List<PraiseRank> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "PraiseTop{" +
                "bePraisedNum=" + bePraisedNum +
                ", count=" + count +
                ", users=" + users +
                '}';
    }

}
