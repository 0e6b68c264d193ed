/*
 * Callbacks DailyCardDetailPresenter uses to deliver the user's code or report failure.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import com.fennorix.android.mvp.IBaseView;

public interface DailyCardDetailView extends IBaseView{
    void onUserCodeLoaded(String code);

    void onLoadFail();
}
