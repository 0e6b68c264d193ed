/*
 * Home-screen view contract: paged news from BasePageView, plus callbacks for entry lists, sign-in
 * status, and sign-in results.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.cbusiness.common.base.BasePageView;

import java.util.List;

/**
 * 首页
 */

public interface HomeNewView extends BasePageView {
    void showSignInfo(SignMapBusiness signMapBusiness);
    void showActions(List<Actions> actions);

    void showAlreadySigned();

    void onSignTimesFailed();

    void onSignSuccess();

    void onSignFailed();
}
