/*
 * Receives the results of the score-distribution request: on success, the distributions and
 * lost-score points; on failure, an error message.
 */
package com.fennorix.psdapp.student.weektest.callback;

import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;

import java.util.List;

public interface ScoreDistriErrorKidCallBack {

    void showScoreDistributions(List<WeekExamScoreDistribution> examScoreDistributions);

    void showLoseScorePoints(List<LoseScorePoint> errorKids);

    void showError(String msg);

}
