/*
 * Callbacks TeacherClassInfoPresenter uses to deliver the class list or signal a failed load.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeacherClassInfoView extends IBaseView {
    void showClasses(List<MyClassInfo> allclass);

    void showEmpty();
}
