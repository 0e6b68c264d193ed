/*
 * Callbacks through which TeaOfHomeworkDetailPresenter delivers a loaded homework detail or
 * reports a server or transport failure.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import com.fennorix.android.mvp.IBaseView;

public interface TeaOfHomeworkDetailView extends IBaseView {
    void loadhomeworksucceed(TeaOfhomeworkDetail teaOfhomeworkDetail);
    void loadfail();
    void loadtimeout();


}
