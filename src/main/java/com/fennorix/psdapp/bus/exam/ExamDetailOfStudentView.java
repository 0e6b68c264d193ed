/*
 * Callbacks the student homework presenter uses to fill and drive the screen;
 * ExamDetailOfStudentActivity implements them, and finish lets the presenter close the screen when
 * a load or upload fails.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;

public  interface ExamDetailOfStudentView extends IBaseView {




    public void setHwTitle(String title);
    public void setSubject(String subject);
    public void setDeadlineTime(String time);
    public void setDescribe(String describe);
    public void addAnswerImage(String path);
    public void addExamImage(String path);
    public String getImageKeys();
    public void finish();
    public void submitOver(boolean isSucceed);
    public void hwOverStatus(boolean isOver,Object[] answerList);
    @Override
    public void onProgress(int curr, int total);



}
