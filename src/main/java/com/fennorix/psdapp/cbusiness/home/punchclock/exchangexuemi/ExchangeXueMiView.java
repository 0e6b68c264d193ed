/*
 * Callbacks the presenter uses to report a loaded user record, a finished exchange, or a failed
 * exchange.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.UserRecordEntity;

public interface ExchangeXueMiView extends IBaseView {

    void onExchangeSuccess(ExchangeXueMiEntity entity);

    void showUserRecord(UserRecordEntity entity);

    void onExchangeFailed();
}
