/*
 * Callbacks through which a presenter hands the class homework screen its student answer lists,
 * its total, submitted and corrected counts, and its empty and loading states.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.List;

public interface IClassHomeInfoView extends IBaseView {
    void showAnswerLists(List<StudentAnswerList>... results);

    void showStatistics(int total, int submitted, int corrected);


    void setEmptyState(boolean b);

    void setLoading(boolean b);
}
