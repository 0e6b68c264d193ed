/*
 * Unchecked exception for the wheel view code; each of its four constructors passes the optional
 * message and cause straight to RuntimeException, so callers need not declare it.
 */
package com.fennorix.psdapp.ui.view.wheel.common;

/**
 * 自定义异常类
 * 
 */
public class WheelViewException extends RuntimeException {

    public WheelViewException() {

    }

    /**
     * @param detailMessage
     *            the detail message for this exception.
     */
    public WheelViewException(String detailMessage) {
        super(detailMessage);
    }

    public WheelViewException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WheelViewException(Throwable throwable) {
        super(throwable);
    }

}
