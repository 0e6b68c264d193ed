/*
 * Callback through which the presenter hands over the parsed student ranking list.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IStudentAnalysisView extends IBaseView{
    void finishStudentLevelData(List<StudentLevelInfo> data);
}
