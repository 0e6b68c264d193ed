/*
 * Callbacks through which the detail presenter delivers a loaded homework or a failure.
 */
package com.fennorix.psdapp.teacher.homework;

import com.fennorix.android.mvp.IBaseView;

public interface TeaOfHomeworkDetailView extends IBaseView{

    void showHomeworkDetail(TeaOfhomeworkDetail details);

    void showLoadError();
}
