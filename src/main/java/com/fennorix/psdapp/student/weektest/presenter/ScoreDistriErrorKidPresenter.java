/*
 * Fetches the score distribution and lost-score points for one relId and hands them to the
 * attached ScoreDistriErrorKidCallBack view. loadScoreDistribution issues one GET. The response
 * handler checks that a view is still attached before calling it, then delivers both lists from
 * the same response, or an error message on failure.
 */
package com.fennorix.psdapp.student.weektest.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.weektest.callback.ScoreDistriErrorKidCallBack;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;

import java.util.List;

public class ScoreDistriErrorKidPresenter extends BasePresenterL<ScoreDistriErrorKidCallBack> {

    public ScoreDistriErrorKidPresenter(Context context) {
        this.context = context;
    }

    public void loadScoreDistribution(String relId) {
        // Starts from the common request parameters and adds relId before sending the request to
        // the distribution endpoint taken from ResBox.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getScoreDistriErrorKid(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (getView() != null) {
                    // Distributions are delivered before the lost-score points, and each list is
                    // parsed from its own key of the same response.
                    List<WeekExamScoreDistribution> distributions = response.getAsList("weekExamScoreDistributions", WeekExamScoreDistribution.class);
                    getView().showScoreDistributions(distributions);
                    List<LoseScorePoint> loseScorePoints = response.getAsList("userWeekExamErrorKids", LoseScorePoint.class);
                    getView().showLoseScorePoints(loseScorePoints);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Runs the default failure handling first, then passes the server message to the
                // view when one is attached.
                super.onRequestFail(response);
                if (getView() != null) {
                    getView().showError(response.getResMsg());
                }
            }
        });
    }

}
