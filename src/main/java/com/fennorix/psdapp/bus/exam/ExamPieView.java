/*
 * Screen contract that adds a subject-to-score pie with the exam total, and the total alone, to
 * the simple list view.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;

import java.util.HashMap;

public interface  ExamPieView extends ISimpleListView<ExamDetailOfStudent> {
    public void fillPie(HashMap<String,String> pieInfo , int Score);
    public void GetScore(int score);
}
