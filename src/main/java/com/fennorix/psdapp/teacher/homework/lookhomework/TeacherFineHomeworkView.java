/*
 * Display callbacks for the fine-homework presenter; the page arguments say which page a result or
 * message belongs to.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import java.util.List;

public interface TeacherFineHomeworkView {

    void showMessage(String message, int page);

    void showHomeworkList(List<ClassicHomeWork> homeworks, int curPage);

    void showGradeNames(String[] gradeNames);

    void showEmpty();

}
