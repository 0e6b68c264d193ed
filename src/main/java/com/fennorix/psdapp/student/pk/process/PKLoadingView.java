/*
 * Callbacks that PKLoadingPresenter uses to report question loading and match creation results to
 * the PK loading screen.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;

public interface PKLoadingView extends IBaseView {
    void onMatchFailed();

    void onMatchReady(String currentId);

    void onLoadFailed();

    void onQuestionsLoaded(ArrayList<Question> questions);
}
