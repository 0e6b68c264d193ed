/*
 * Holds one int flag, isOpenPay, read and written through its getter and setter.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class OpenStatusBean {

    private int isOpenPay;

    public int getIsOpenPay() {
        return isOpenPay;
    }

    public void setIsOpenPay(int isOpenPay) {
        this.isOpenPay = isOpenPay;
    }
}
