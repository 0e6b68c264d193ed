package com.fennorix.psdapp.cbusiness.registeraccount;

/**
 * View callbacks for the SMS step; PhoneSmsCheckPresenter's verifySmsCode answers
 * with onSmsSent or onSmsCheckFailed, its checkSmsCode with onPhoneCheckPassed or onSmsRequestFailed.
 */
public interface PhoneSmsCheckInterface {
    void onSmsSent();

    void onSmsRequestFailed(String resMsg);

    void onPhoneCheckPassed(String phone,String smsCode);

    void onSmsCheckFailed(String resMsg);
}
