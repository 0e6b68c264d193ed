/*
 * Fetches the daily punch data from the server, passes it to the attached DailyPunchView and
 * builds the entities that other screens are opened with. Each load method sends a GET with the
 * common request parameters and reports through view callbacks only while a view is attached.
 * Every request failure goes to showError. The activity calls loadUserTarget first and calls
 * loadTodayRecords from its result; loadPreconditions runs when the punch button is tapped. The
 * build methods copy fields from a record or from the Token session into a new entity.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordTitleEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class DailyPunchPresenter extends BasePresenterL<DailyPunchView> {
    /**
     * Passed to every request as the context of the HTTP call.
     */
    private Context context;

    public DailyPunchPresenter(Context context) {
        this.context = context;
    }

    /**
     * An empty or missing precondition list produces no callback at all, so the view shows neither
     * the dialog nor the check-in screen.
     */
    public void loadPreconditions() {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getPrecondition(), requestParams,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        List<PreconditionEntity> preconditions = httpResponse.getAsList("list", PreconditionEntity.class);
                        if (getView() != null && !Util.isEmpty(preconditions)) {
                            getView().showPreconditions(preconditions);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        // The default handler's failure handling runs first, then the view
                        // switches to its error state.
                        super.onRequestFail(httpResponse);
                        if (getView() != null) {
                            getView().showError();
                        }
                    }
                });
    }

    public void loadUserTarget() {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        // Only this request carries the main user id; the other two send just the common
        // parameters.
        requestParams.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserTarget(), requestParams,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        UserRecordEntity userRecordEntity = httpResponse.getAsClass("userTarget", UserRecordEntity.class);
                        // An empty target in the response is ignored, so the header keeps its
                        // previous values.
                        if (!StringUtil.isEmpty(userRecordEntity) && getView() != null) {
                            getView().showUserRecord(userRecordEntity);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        super.onRequestFail(httpResponse);
                        if (getView() != null) {
                            getView().showError();
                        }
                    }
                });
    }


    public void loadTodayRecords() {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getTodayRecord(), requestParams,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        List<TodayRecordEntity> todayRecordEntities = httpResponse.getAsList("list", TodayRecordEntity.class);

                        if (getView() != null) {
                            // An empty list goes to showEmpty. Otherwise each record computes its
                            // display grade through handleData before the list is shown, so that
                            // the adapter can read handleUserGrade.
                            if (Util.isEmpty(todayRecordEntities)) {
                                getView().showEmpty();
                            } else {
                                for (TodayRecordEntity entity : todayRecordEntities) {
                                    entity.handleData(entity.getUserGrade(), entity.getPrivilegeValue());
                                }
                                getView().showTodayRecords(todayRecordEntities);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        super.onRequestFail(httpResponse);
                        if (getView() != null) {
                            getView().showError();
                        }
                    }

                    // Puts the page into its loading state before the response arrives.
                    @Override
                    public void onStart() {
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }
                }
        );
    }

    /**
     * Builds the detail for the user's own check-in today, marked as created and stamped with the
     * current time.
     */
    public DailyCardDetailEntity buildDetailFromUser(UserRecordEntity userRecordEntity) {
        DailyCardDetailEntity detailEntity =new DailyCardDetailEntity();
        detailEntity.setRecordId(userRecordEntity.getIsSign());
        detailEntity.setUserId(userRecordEntity.getUserId());
        detailEntity.setDays(userRecordEntity.getDays());
        detailEntity.setTargetDays(userRecordEntity.getTargetDays());
        detailEntity.setCurrentTimeMillis(System.currentTimeMillis());
        detailEntity.setCreate(true);
        return detailEntity;
    }

    /**
     * Builds the detail for a tapped list row; it carries the record's own id and creation time
     * and is marked as not created.
     */
    public DailyCardDetailEntity buildDetailFromRecord(TodayRecordEntity entity) {
        DailyCardDetailEntity detailEntity =new DailyCardDetailEntity();
        detailEntity.setRecordId(entity.getRecordId());
        detailEntity.setUserId(entity.getUserId());
        detailEntity.setDays(entity.getDays());
        detailEntity.setTargetDays(entity.getTargetDays());
        detailEntity.setCreateTime(entity.getCreateTime());
        detailEntity.setCreate(false);
        return detailEntity;
    }

    /**
     * The identity fields come from the signed-in session and the counters come from the target.
     * Long.parseLong throws NumberFormatException if the stored main user id is not a decimal
     * number.
     */
    public PersonalCardRecordTitleEntity buildTitleEntity(UserRecordEntity userRecordEntity) {
        PersonalCardRecordTitleEntity titleEntity = new PersonalCardRecordTitleEntity();
        titleEntity.setUserId(Long.parseLong(Token.getMainUserId()));
        titleEntity.setTrueName(Token.getTrueName());
        titleEntity.setSchoolName(Token.getSchoolName());
        titleEntity.setDays(StringUtil.valueOf(userRecordEntity.getDays()));
        titleEntity.setLikeNum(userRecordEntity.getLikeNum());
        titleEntity.setTotalLikeNum(userRecordEntity.getTotalLikeNum());
        titleEntity.setTotalEncouragementNum(userRecordEntity.getTotalEncouragementNum());
        return titleEntity;
    }
}
