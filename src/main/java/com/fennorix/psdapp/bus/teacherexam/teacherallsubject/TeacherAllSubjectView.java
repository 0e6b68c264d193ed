/*
 * Callbacks the all-subject presenter uses to hand list rows, pie data and update success to its
 * screen.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import com.fennorix.android.mvp.IBaseView;

import java.util.HashMap;
import java.util.List;

public interface TeacherAllSubjectView<T> extends IBaseView {
    public void fillData(List<T> datas);
    public void submit();
    public void fillpie(HashMap<String,String> map,Float total);
}
