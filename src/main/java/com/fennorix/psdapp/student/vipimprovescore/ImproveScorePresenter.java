/*
 * Presenter for the score-improvement screen: it asks the shared UserVip helper for the main
 * user's VIP state and loads weak knowledge points, homeworks and week exams over HTTP, then
 * forwards each result to the attached ImproveScoreView. Every request returns through an
 * asynchronous callback, so each callback reads getView() again and skips the update when it is
 * null, since the view may have detached by then. It also clears cookies before a web page is
 * shown and maps a subject id to its icon drawable. The stored context is what every network, VIP
 * and cookie call receives.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.weeklyexam.weaknessknowledge.WeaknessKnowLedgeEntity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;

public class ImproveScorePresenter  extends BasePresenterL<ImproveScoreView> {

    /**
     * Context given to UserVip, OkHttp3Utils and CookieSyncManager.
     */
    private Context context;
    public ImproveScorePresenter(Context context) {
        this.context = context;
    }

    /**
     * Forwards only isVip and the KeHaiVip object to showVip; remainDays is not passed on.
     */
    void loadVipStatus() {
        UserVip.getInstance().fetchVipInfoWithVipCallback(context, Token.getMainUserId(), new UserVip.VipCallBack() {
            @Override
            public void onVipResult(boolean isVip, long remainDays, KeHaiVip keHaiVip) {
                if (getView() != null) {
                    getView().showVip(isVip, keHaiVip);
                }
            }
        });
    }

/**
 * Only onVipStatus updates the view, with the status flag and the numeric vipState.
 */
void loadVipInfo() {
    UserVip.getInstance().fetchVipInfoWithCallback(context,Token.getMainUserId() , new UserVip.VipInfoCallBack() {
        @Override
        public void onVipStatus(boolean status,int vipState) {
            if(getView() != null){
                getView().showVipInfo(status,vipState);
            }
        }

        @Override
        public void onVipExpired() {

        }

        @Override
        public void onVipError() {

        }
    });
}
    /**
     * GET request with the shared common parameters; the view receives either showEmpty or the
     * three show calls, and showError on failure.
     */
    public void loadWeeklyExamData() {
        OKRequestParams commonParams = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getWeaknessHomeworkWeekExams(),
                commonParams, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {

                        List<WeaknessKnowLedgeEntity> weaknessKnowledges = response.getAsList("weaknessKnowledges", WeaknessKnowLedgeEntity.class);

                        // Homeworks and week exams are parsed into the same entity type, each from
                        // its own response key.
                        List<WeekExamScoreDistriButionsEntity> homeWorksDatas = response.getAsList("homeworks", WeekExamScoreDistriButionsEntity.class);
                        List<WeekExamScoreDistriButionsEntity> weekExamDatas = response.getAsList("weekExams", WeekExamScoreDistriButionsEntity.class);

                        if (getView() != null) {
                            //薄弱知识点、作业和测验都为空时，显示empty
                            if (Util.isEmpty(weaknessKnowledges) && Util.isEmpty(homeWorksDatas) && Util.isEmpty(weekExamDatas)) {
                                getView().showEmpty();
                            } else {
                                getView().showWeaknessKnowledge(weaknessKnowledges);

                                getView().showHomeworks(homeWorksDatas);
                                getView().showWeekExams(weekExamDatas);

                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        if (getView() != null) {
                            // Passes the response's own message text to the view.
                            getView().showError(response.getResMsg());
                        }
                    }
                });
    }



    void clearCookies(String webUrl) {
        // createInstance must run before CookieSyncManager.getInstance() below is used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Removes session cookies, then sets the cookie for webUrl to an empty string, and sync()
        // pushes the change to storage.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(webUrl, "");
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Maps a subject id to a drawable, for example 10011 gives R.drawable.icon_subjects_math; an
     * unlisted id returns 0, and a null subjectId throws NullPointerException when the switch
     * unboxes it.
     */
    int getSubjectIcon(Integer subjectId) {
        int img = 0;
        switch (subjectId) {
            case 10010: {
                img = R.drawable.icon_subjects_chinese;
                break;
            }
            case 10011: {
                img = R.drawable.icon_subjects_math;
                break;
            }
            case 10012: {
                img = R.drawable.icon_subjects_english;
                break;
            }
            case 10014: {
                img = R.drawable.icon_subjects_physical;
                break;
            }
            case 10015: {
                img = R.drawable.icon_subjects_chemical;
                break;
            }
        }
        return img;
    }
}
