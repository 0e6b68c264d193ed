/*
 * Holds one 学米 account record from the detail list: the amount that changed, the balance after it,
 * a memo, a raw time and a type code. The presenter derives the display fields isAddXuemi and
 * dealXuemi from xueMi and type. The adapter then reads those fields when it binds a row.
 */
package com.fennorix.psdapp.student.myinfo.xuemidetail;

import com.fennorix.android.util.ABTimeUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class StudentWealthDetail {

    private int total;
    private int xueMi;
    private long occurrenceTime;
    private String memo;
    private Integer type = 0;//变化类型，0 且学米为正时为增加
    private String dealXuemi;//处理变化学米
    /**
     * The presenter sets this true only for a positive amount whose type is 0.
     */
    private boolean isAddXuemi = false;


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getXueMi() {
        return xueMi;
    }

    public void setXueMi(int xueMi) {
        this.xueMi = xueMi;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDealXuemi() {
        return dealXuemi;
    }

    public void setDealXuemi(String dealXuemi) {
        this.dealXuemi = dealXuemi;
    }

    public boolean isAddXuemi() {
        return isAddXuemi;
    }

    public void setAddXuemi(boolean addXuemi) {
        isAddXuemi = addXuemi;
    }

    /**
     * Formats the stored long on each call, so the getter returns a string while the setter takes
     * the raw value.
     */
    public String getOccurrenceTime() {
        return ABTimeUtil.formatTime(occurrenceTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setOccurrenceTime(long occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }
}
