/*
 * Callback through which the student analysis presenter delivers the parsed per-student level
 * list.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentLevelInfo;

import java.util.List;

public interface IStudentAnalysisView extends IBaseView {
    void showStudentLevels(List<StudentLevelInfo> studentLevelInfoList);
}
