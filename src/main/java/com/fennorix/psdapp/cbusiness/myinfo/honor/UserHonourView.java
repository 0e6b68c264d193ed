/*
 * Callbacks the presenter uses to report loaded medals, loaded levels, a failed request or a
 * missing network connection to the honour screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface UserHonourView extends IBaseView {

    /**
     * 提示网络错误
     */
    void showRequestError();

    /**
     * 加载我的勋章
     *
     * @param medal
     */
    void showMedals(List<MedalType> medal);

    /**
     * 加载等级
     *
     * @param medal
     */
    void showLevels(List<MedalType> medal);

    /**
     * 提示无网络连接
     */
    void showNoNetwork();
}
