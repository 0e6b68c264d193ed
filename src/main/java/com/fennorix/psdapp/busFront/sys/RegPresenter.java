/*
 * Registration presenter that passes its context and view to BasePresenter.
 */
package com.fennorix.psdapp.busFront.sys;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.IBaseView;

public class RegPresenter extends BasePresenter {

    private RegView regView = null;

    public RegPresenter(Context ctx, IBaseView view) {
        super(ctx, view);
    }

    public void regUser() {
    }

}
