/*
 * Callbacks through which AlertMessagePresenter delivers a homework item, a retry prompt, an
 * answer card's relId or an error.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;

public interface AlertMessageView extends IBaseView {
    void showHomeWork(HomeWorkType homeWorkType, int position);

    void showRetry();

    void showRelId(String ralId);

    void showErrorMsg(String msg);
}
