/*
 * Callbacks through which ApplySchoolPresenter reports a succeeded or failed school application.
 */
package com.fennorix.psdapp.teacher.registerclass.applyschool;

import com.fennorix.android.mvp.IBaseView;

/**
 * 申请学校
 */
public interface ApplySchoolView extends IBaseView {
    void onApplySuccess();

    void onApplyFailed();
}
