/*
 * Callbacks the presenter uses to give results to the screen: a success flag, the three student
 * lists, their three counts, and whether the deadline has passed.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.android.mvp.IBaseView;

import java.util.ArrayList;

public interface IClassHomeInfoView extends IBaseView {

  public  void LoadDataNothing(boolean is);

    public void LoadLoadClassStudent(ArrayList<StudentAnswerList>... datas);

    public void LoadNum(int noCheckedAnswerListSize,int noUploadAnswerListSize,int checkedAnswerListSize);

    public void homewoekIsEnd(boolean is);

}
