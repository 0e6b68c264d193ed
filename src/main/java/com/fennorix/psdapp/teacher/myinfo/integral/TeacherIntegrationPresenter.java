/*
 * Loads teacher point rankings for one scope, pushes them to a StudentIntegrationView and caches
 * each scope's last non-empty result in a TeacherIntegrationModel. loadIntegration picks between
 * the no-network state, the cached list and a server request. requestRanks performs the GET and
 * updates the view and the model in its callbacks. currentType holds the most recently requested
 * scope, so a late response for a scope the user has left changes only the cache, not the screen.
 */
package com.fennorix.psdapp.teacher.myinfo.integral;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.myinfo.integral.StudentIntegrationView;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;

import java.util.List;

public class TeacherIntegrationPresenter extends BasePresenter {

    private Context context;
    private StudentIntegrationView view;
    private TeacherIntegrationModel model;
    /**
     * Latest scope asked for; each response callback compares its own scope with it before
     * touching the view.
     */
    private ExcitationType currentType;

    public TeacherIntegrationPresenter(Context context, StudentIntegrationView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.model = new TeacherIntegrationModel();
    }

    public void loadIntegration(ExcitationType excitationType, boolean isForce) {
        currentType = excitationType;
        // With no network the no-network state is shown even when a cached list exists for this
        // scope.
        if (!ABAppUtil.isNetworkAvailable(context)) {
            view.showNoNetwork();
        } else if(!isForce){
            // serve the cached ranking for this type when one is present
            switch (excitationType) {
                case EXCITATIONTYPE_COUNTRY:
                    if(!Util.isEmpty(model.getCountryList())) {
                        view.showRankList(model.getCountryList());
                        return;
                    }
                    break;
                case EXCITATIONTYPE_SCHOOL:
                    if(!Util.isEmpty(model.getSchoolList())) {
                        view.showRankList(model.getSchoolList());
                        return;
                    }
                    break;
                case EXCITATIONTYPE_CLASS:
                    if(!Util.isEmpty(model.getClassList())) {
                        view.showRankList(model.getClassList());
                        return;
                    }
                    break;
            }
            // Reached only when the cached list for the requested scope is empty.
            requestRanks(excitationType);
        } else {
            requestRanks(excitationType);
        }
    }


    /**
     * Issues the ranking GET for one scope, sending the user id, the scope's code and an ordering
     * by totalPoints. The scope is captured as final so each callback knows which request it
     * answers. Tapping school and then country before the school reply arrives sets currentType to
     * country, so the school list is cached but not displayed.
     */
    public void requestRanks(final ExcitationType excitationType) {
        // Set here as well as in loadIntegration, because requestRanks is public and can be called
        // directly.
        currentType = excitationType;
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("rankType", excitationType.getExcitationCode());
        params.put("order", "totalPoints");
        ApiHttpClient.get(context, ResBox.getInstance().getUserIncentiveRanks(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<UserIntegration> integrationList = response.getAsList("list", UserIntegration.class);
                        // An empty reply shows the empty state but leaves the model alone, so any
                        // earlier cached list for this scope stays.
                        if(Util.isEmpty(integrationList)) {
                            if (excitationType == currentType) {
                                view.showEmptyList();
                            }
                        }else{
                            for (UserIntegration integration : integrationList) {
                                // Each entry is prepared from its own grade and privilege value
                                // before it is shown or cached.
                                integration.handleData(integration.getUserGrade(), integration.getPrivilegeValue());
                            }
                            if (excitationType == currentType) {
                                view.showRankList(integrationList);
                            }
                            // Cached even when the scope is no longer current, so returning to
                            // that tab later can skip the network.
                            switch (excitationType) {
                                case EXCITATIONTYPE_COUNTRY:
                                    model.setCountryList(integrationList);
                                    break;
                                case EXCITATIONTYPE_SCHOOL:
                                    model.setSchoolList(integrationList);
                                    break;
                                case EXCITATIONTYPE_CLASS:
                                    model.setClassList(integrationList);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // Failures for a scope that is no longer current are dropped, and the
                        // model keeps any earlier list.
                        if (excitationType == currentType) {
                            view.showLoadFailed();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading state is shown at the start of every request, including one
                        // for a scope that is no longer current.
                        view.showLoading();
                    }
                });
    }
}
