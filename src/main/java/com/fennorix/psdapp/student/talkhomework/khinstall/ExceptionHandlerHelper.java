/*
 * Exposes one shared ExceptionHandler through a static getter.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

public class ExceptionHandlerHelper {
    private static ExceptionHandler handler;

    public static ExceptionHandler getHandler() {
        return handler;
    }
}
