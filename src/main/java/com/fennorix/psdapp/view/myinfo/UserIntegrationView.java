/*
 * Loading, success with a list, empty, no network and error each have their own method, so the
 * page switches state by which one is called.
 */
package com.fennorix.psdapp.view.myinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;

import java.util.List;

/**
 * The states of one points-ranking request on the points page.
 */
public interface UserIntegrationView extends IBaseView {

    void onLoadIntegrationError();

    void onLoadIntegrationSuccess(List<UserIntegration> userIntegrationList);

    void onIntegrationLoading();

    void onIntegrationEmpty();

    void onIntegrationNoNetwork();
}
