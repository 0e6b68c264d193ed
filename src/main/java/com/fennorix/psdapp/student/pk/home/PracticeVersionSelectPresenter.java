/*
 * Fetches the textbook version list for a practice type and passes the outcome to the view. A
 * non-empty list goes to showVersions, an empty or missing one to showEmpty, and a failed request
 * to showError. Each call sends one GET request with the common parameters plus the main user id
 * and the practice type id.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class PracticeVersionSelectPresenter extends BasePresenter {

    private PracticeVersionSelectView view;

    public PracticeVersionSelectPresenter(PracticeVersionSelectView mvpView) {
        super(mvpView);
        this.view = mvpView;
    }

    public void loadVersions(int practiceTypeId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        // The id is sent as text.
        params.put("practiceTypeId", Util.toString(practiceTypeId));
        OkHttp3Utils.get(context, ResBox.getInstance().getLevelVersion(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Versions are parsed from the levelVersionList field of the response;
                // Util.isEmpty chooses between the empty page and the list.
                List<MaterVersion> versions = response.getAsList("levelVersionList", MaterVersion.class);
                if (Util.isEmpty(versions)) {
                    view.showEmpty();
                } else {
                   view.showVersions(versions);
                }

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showError();
            }

        });
    }

}
