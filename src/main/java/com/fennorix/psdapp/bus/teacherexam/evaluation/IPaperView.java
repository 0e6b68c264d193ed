/*
 * Callbacks PaperPresenter calls after loading a paper or on each upload outcome.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

public interface IPaperView {
    /**
     * 加载试卷
     */
    void loadSuc(ExamPaper paper);

    void load();

    void otherUse();

    void uploadSuc();

    void uploadFailed();

    void uploadNewSuc();
}
