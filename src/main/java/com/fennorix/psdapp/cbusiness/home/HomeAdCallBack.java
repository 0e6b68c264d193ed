/*
 * Callbacks the home advertising, gift-box and reminder requests report their results to.
 */
package com.fennorix.psdapp.cbusiness.home;

public interface HomeAdCallBack {
    void showAd(HomeAd ad);

    void showAdError();

    void showGiftBox(String countdown, boolean isInPeriod);
    void showReminder(int code, String str);
}
