/*
 * Loads the subject screen through two chained GETs. The first request fetches the user's PK info
 * and recent sections; it stores the info globally and refills lastPracticeList. Only when the
 * model judges the user state active does it start the second request, which maps each server
 * subject into a PracticeSubject for the view. Both requests share onFail, so a failure at either
 * step looks the same to the view. A missing part of the first response counts as a load error, an
 * inactive state as no permission, and an empty subject list as empty.
 */
package com.fennorix.psdapp.presenter.pk;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;
import com.fennorix.psdapp.student.pk.home.PracticeSubject;
import com.fennorix.psdapp.student.pk.home.PracticeSubjectBusiness;
import com.fennorix.psdapp.student.pk.home.PracticeSubjectListModel;
import com.fennorix.psdapp.student.pk.home.PracticeUserLast;
import com.fennorix.psdapp.student.pk.home.PracticeUserLastList;
import com.fennorix.psdapp.view.pk.PracticeSubjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：科目页：先取用户最近练习的章节和状态，状态可用时再取科目列表
 */
public class PracticeSubjectPresenter extends BasePresenter {

    /**
     * 用户每个科目最近练习的章节，每次加载成功后原地重填
     */
    public List<PracticeUserLastList> lastPracticeList = new ArrayList<>();
    private PracticeSubjectView subjectView;
    /**
     * Decides from the user state returned by the first request whether the subject list may be
     * loaded.
     */
    private PracticeSubjectListModel model = new PracticeSubjectListModel();

    public PracticeSubjectPresenter(PracticeSubjectView view) {
        super(view);
        this.subjectView = view;
    }

    public void loadSubjects() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getUserLastSection(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                PkUserInfoBusiness userInfo = response.getAsClass("pkUserInfo", PkUserInfoBusiness.class);
                PracticeUserLast userLast = response.getAsClass("userSection", PracticeUserLast.class);
                // Both parts are required, and the check comes before anything is stored, so a
                // partial response leaves the previous global info and list untouched.
                if (userInfo == null || userLast == null) {
                    subjectView.onLoadSubjectsError();
                    return;
                }
                // Stored before the state check, so the global info is updated even when the user
                // then gets the no-permission screen.
                PKUserInfoConstant.setUserInfoBusiness(userInfo);
                lastPracticeList.clear();
                // A null section list leaves lastPracticeList empty after the clear, rather than
                // keeping the entries from the last load.
                if (userLast.getUserLastSectionList() != null) {
                    lastPracticeList.addAll(userLast.getUserLastSectionList());
                }
                if (model.isActiveState(userLast.getUserState())) {
                    // This is the only caller of loadSubjectList, so the subject request never
                    // runs without a successful, active first response.
                    loadSubjectList();
                } else {
                    subjectView.onNoPermission();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                onFail(response);
            }
        });
    }

    private void loadSubjectList() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getPkSubjectList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<PracticeSubjectBusiness> subjects = response.getAsList("list", PracticeSubjectBusiness.class);
                // An empty answer stops here with onSubjectsEmpty and no success callback.
                if (Util.isEmpty(subjects)) {
                    subjectView.onSubjectsEmpty();
                    return;
                }
                List<PracticeSubject> subjectList = new ArrayList<>();
                for (PracticeSubjectBusiness business : subjects) {
                    PracticeSubject subject = new PracticeSubject();
                    subject.setSubjectId(business.getPracticeTypeId());
                    subject.setSubjectName(business.getName());
                    subject.setIsAvailable(business.getIsAvailable());
                    subject.setThroughNumber(business.getPeopleCount());
                    // The subject image stays unset when the name is empty; otherwise ResBox turns
                    // the name into a full resource address.
                    if (!StringUtil.isEmpty(business.getImage())) {
                        subject.setSubjectImg(ResBox.getInstance().getImageResource(business.getImage()));
                    }
                    subjectList.add(subject);
                }
                subjectView.onLoadSubjectsSuccess(subjectList);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                onFail(response);
            }
        });
    }

    /**
     * 请求没有到达服务端时按无网络处理，服务端返回失败时按加载出错处理
     */
    private void onFail(HttpResponse response) {
        if (response.isRequestFail()) {
            subjectView.onSubjectsNoNetwork();
        } else {
            subjectView.onLoadSubjectsError();
        }
    }
}
