/*
 * Single-method callback that is handed an Exception to react to.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

public interface ExceptionHandler {
    void onException(Exception e);
}
