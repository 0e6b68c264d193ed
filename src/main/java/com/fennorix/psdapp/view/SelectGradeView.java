/*
 * Two callbacks: setData receives the class entries as FunctionItem values, and
 * setClassExamSubjectData receives a list of HomeworkSubject values.
 */
package com.fennorix.psdapp.view;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;

import java.util.List;

/**
 * A screen that filters by the teacher's classes: SelectGradePresenter hands it the class list.
 */
public interface SelectGradeView extends IBaseView {
    void setData(List<FunctionItem> datas);

    void setClassExamSubjectData(List<HomeworkSubject> lists);
}
