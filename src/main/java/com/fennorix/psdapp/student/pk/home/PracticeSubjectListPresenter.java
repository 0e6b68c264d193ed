/*
 * Loads the practice home in two chained requests and drives PracticeSubjectListView through them.
 * loadUserLastSection fetches the user's profile and last sections, stores the profile globally
 * and shows its counts. Only when userState is 1 does it go on to loadSubjectList; otherwise the
 * subjects are shown as unavailable. loadSubjectList turns each server subject into a
 * PracticeSubject for the list, and loading shown at the first request's start gives way to
 * content, an empty state or an error state.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class PracticeSubjectListPresenter extends BasePresenter {

    /**
     * Last sections from the latest successful profile response, cleared and refilled each time.
     * It is left unchanged when the response has no pkUserInfo or the request fails.
     */
    public List<PracticeUserLastList> userLastSectionList = new ArrayList<>();
    private PracticeSubjectListView view;
    private PracticeSubjectListModel model;

    public PracticeSubjectListPresenter(PracticeSubjectListView iBaseView) {
        super(iBaseView);
        this.view = iBaseView;
        model = new PracticeSubjectListModel();
    }

    public void loadUserLastSection() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getUserLastSection(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // A missing pkUserInfo ends the chain with showNoData, before any global state or
                // list is touched.
                PkUserInfoBusiness userInfo = response.getAsClass("pkUserInfo", PkUserInfoBusiness.class);
                if (userInfo == null) {
                    view.showNoData();
                } else {
                    PracticeUserLast userLast = response.getAsClass("userSection", PracticeUserLast.class);
                    //将信息保存到全局使用
                    PKUserInfoConstant.setUserInfoBusiness(userInfo);
                    //显示信息
                    PkUserInfo pkUserInfo = new PkUserInfo();
                    pkUserInfo.setKeHaiVip(userInfo.isUserPri());
                    // Counts become strings by appending an empty string; for example, a fight
                    // count of 5 becomes "5".
                    pkUserInfo.setPkCount(userInfo.getFight() + "");
                    pkUserInfo.setStrengthCount(userInfo.getStrength() + "");
                    pkUserInfo.setStartCount(userInfo.getStarts() + "");
                    view.showUserInfo(pkUserInfo);
                    // The list is replaced before the subject request starts, so it already holds
                    // this response's sections when the subjects arrive.
                    userLastSectionList.clear();
                    userLastSectionList.addAll(userLast.getUserLastSectionList());
                    // The model treats only userState 1 as active; any other value stops before
                    // the subject request.
                    boolean isActive = model.isActiveState(userLast.getUserState());
                    if(isActive){
                        loadSubjectList();
                    }else{
                        view.showSubjectUnavailable();

                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // A failed profile request shows the user-info error, and no subject request is
                // made.
                view.showUserInfoError();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown when the first request starts and stays until a later state
                // replaces it.
                view.showLoading();
            }
        });
    }

    private void loadSubjectList() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getPkSubjectList(), params, new OkHttpDefaultHttpResponseHander() {
        @Override
        public void onRequestSuccess(HttpResponse response) {
            // Reads the list field; an empty result leads to showEmptySubjects.
            List<PracticeSubjectBusiness> subjects = response.getAsList("list", PracticeSubjectBusiness.class);
            if (Util.isEmpty(subjects)) {
                view.showEmptySubjects();
            } else {
                List<PracticeSubject> subjectList = new ArrayList<>();
                for (int i = 0; i < subjects.size(); i++) {
                    PracticeSubjectBusiness subjectBusiness = subjects.get(i);
                    PracticeSubject subject = new PracticeSubject();
                    // Copies the server type id, name, availability and people count into the
                    // display model.
                    subject.setSubjectId(subjectBusiness.getPracticeTypeId());
                    subject.setSubjectName(subjectBusiness.getName());
                    subject.setIsAvailable(subjectBusiness.getIsAvailable());
                    subject.setThroughNumber(subjectBusiness.getPeopleCount());
                    // An image name is turned into a full resource address only when it is
                    // non-empty; otherwise the subject's image keeps whatever value
                    // PracticeSubject starts with.
                    if (!StringUtil.isEmpty(subjectBusiness.getImage())) {
                        subject.setSubjectImg(ResBox.getInstance().getImageResource(subjectBusiness.getImage()));
                    }
                    subjectList.add(subject);
                }
                // Subjects are handed over before showContent, so the list has data when the
                // content view appears.
                view.showSubjects(subjectList);
                view.showContent();
            }
        }

            @Override
            public void onRequestFail(HttpResponse response) {
                // A failed subject request is reported through showAdError.
                view.showAdError();
            }

            // Left empty and without calling super, so the base handler's start behaviour is
            // skipped for this second request and the loading state from the first request
            // remains.
            @Override
            public void onStart() {
            }
        });
    }

}
