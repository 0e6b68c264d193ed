/*
 * Callbacks ChoiceStudentPresenter uses to deliver the class list, a class's students, or a failed
 * student load to the screen.
 */
package com.fennorix.psdapp.teacher.message.send;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;

import java.util.List;

public interface ChoiceStudentView extends IBaseView {
    void showClasses(List<FunctionItem> classes);
    void showStudents(List<ClassStudent> students);
    void onStudentsLoadFailed();
}
