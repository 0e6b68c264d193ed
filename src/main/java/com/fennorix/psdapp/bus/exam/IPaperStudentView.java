/*
 * Callbacks for a student paper screen: loading an ExamPaper, loading correct-answer images with
 * an isLast flag, and upload outcome, each as a success and failure method pair.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.psdapp.bus.teacherexam.evaluation.ExamPaper;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;

import java.util.List;

public interface IPaperStudentView{
    //判断题加载图片成功
    void onLoadSuc(ExamPaper exam);
    //判断题加载图片失败
    void onLoadFail();
    //正确答案加载成功
    void onLoadAnswerSuc(List<PaperImg> data, boolean isLast);
    //正确答案加载失败
    void onLoadAnswerFail();

    void onUploadSuc();

    void onUploadFail();
}
