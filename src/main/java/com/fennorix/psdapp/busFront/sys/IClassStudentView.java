/*
 * Callbacks delivering a homework type lookup result or a list of student answers to the
 * requesting screen.
 */
package com.fennorix.psdapp.busFront.sys;

import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.ArrayList;

public interface IClassStudentView extends IBaseView {
    void JMPTypeInfo(HomeWorkType instance);
    void JMPClassStudentInfo(ArrayList<StudentAnswerList> instance);
}
