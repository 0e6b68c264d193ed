/*
 * Codes the stages of a request in steps of 100, from loading (100) through failure and success to
 * business failure (400), read through getRequestStatus.
 */
package com.fennorix.psdapp.common.constant.enums;

public enum RequestStatus {
    REQUEST_LOADING(100), //请求过程
       REQUEST_FAIL(200), //请求失败
    REQUEST_SUCCESS(300),//请求成功
    REQUEST_BUSINESS_FAIL(400);
    private int requestStatus;

    RequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getRequestStatus() {
        return this.requestStatus;
    }

    /**
     * The code is stored on the single shared constant, so a change here is seen by every user of
     * that constant.
     */
    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

}
