/*
 * Declares a list view of teacher exam details that also handles score lookup and submission.
 */
package com.fennorix.psdapp.bus.teacherexam;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;

public interface GetexamTotalScoreView extends ISimpleListView<ExamDetailOfTeacher>{

    void GetScore(int examSubID);

    void submit();
}
