/*
 * Fetches the schools of one area over HTTP and reports each phase to the attached
 * LoadSchoolByCountryListener: loading when the request starts, the parsed list on success, and an
 * error on failure. The view must be attached before a load starts, since every callback goes
 * through getView().
 */
package com.fennorix.psdapp.teacher.registerclass.schoolselect;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.registerclass.School;

import java.util.List;

public class SchoolSelectPresenter extends BasePresenterL<LoadSchoolByCountryListener> {

    public SchoolSelectPresenter(Context context) {
        // context is inherited from BasePresenterL and is handed to ApiHttpClient.get for each
        // request.
        this.context = context;
    }

    public void loadSchoolsByCountry(String areaId) {
        RequestParams params = ResBox.commonRequestParams();
        // The area id is sent under the key country, on top of the shared request parameters.
        params.put("country", areaId);
        ApiHttpClient.get(context, ResBox.getInstance().getSchoolByCountry(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                getView().showLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Rows are parsed from the list field of the response and passed to the view
                // unfiltered; the view decides whether to show the empty state.
                List<School> itemsList = response.getAsList("list", School.class);

                getView().showSchools(itemsList);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                getView().showLoadError();
            }
        });
    }
}
