/*
 * A view contract for exam score screens: rows of ExamDetailOfStudent through ISimpleListView,
 * plus callbacks for a score, a refresh and two evaluation dialogs.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;

public interface  ExamTotalScoreView extends ISimpleListView<ExamDetailOfStudent>{

	void GetScore(int score);

	void updateScore();

	void showEvaluateDialog(String learnSituation,String commonPro,String improveAdvise);

	void showPersonalEvaluateDialog(String content);
}
