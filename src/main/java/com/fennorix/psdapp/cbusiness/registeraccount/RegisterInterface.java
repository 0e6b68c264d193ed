/*
 * Receives a registration's login name and initial password, or its failure message.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

public interface RegisterInterface {
    void onRegisterSuccess(String account, String pwd);

    void onRegisterFail(String resMsg);
}
