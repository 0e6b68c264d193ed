/*
 * Turns one HTTP request's lifecycle into calls on the presenter's view: loading when it starts,
 * an error on failure, and otherwise the returned url.
 */
package com.fennorix.psdapp.student.activities;

import android.text.TextUtils;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

class ActiviesHomeRequestHandler extends OkHttpDefaultHttpResponseHander {
    ActiviesHomePresenter presenter;


    @Override
    public void onRequestSuccess(HttpResponse r) {
        String url = r.getString("url");
        // A null or empty url counts as a failure, not a success.
        if (TextUtils.isEmpty(url)) {
            presenter.view.showError();
        } else {
            presenter.view.showUrl(url);
        }
    }

    @Override
    public void onRequestFail(HttpResponse r) {
        presenter.view.showError();
    }

    @Override
    public void onStart() {
        presenter.view.showLoading();
    }


}
