/*
 * View callbacks: fillData receives a loaded list; submit signals a saved change.
 */
package com.fennorix.psdapp.bus.teacherexam.subjectdetail;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface SubjectScoreView<T> extends IBaseView {
    void fillData(List<T> datas);
    void submit();
}
