/*
 * Presenter holding only a view reference; its constructor passes null to BasePresenter.
 */
package com.fennorix.psdapp.student.activities;

import com.fennorix.android.mvp.BasePresenter;

public class ActiviesHomePresenter extends BasePresenter {

    ActiviesHomeView view;

    protected ActiviesHomePresenter() {
        super(null);
    }
}
