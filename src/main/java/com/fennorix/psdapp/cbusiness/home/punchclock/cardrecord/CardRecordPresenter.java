/*
 * Fetches two ranking lists of punch records, daily and target, and turns records into the
 * entities that other punch-clock screens take. Each load sends a GET with the common request
 * parameters plus "type", then reports through CardRecordView: showLoading when the request
 * starts, showEmpty when the "list" array is empty, showRecords after every record has had
 * handleData applied, and showLoadFail on failure. Every callback checks getView() because the
 * response can arrive after the view has been detached. The conversion helpers only build objects
 * and need no attached view.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.TodayRecordEntity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordTitleEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class CardRecordPresenter extends BasePresenterL<CardRecordView> {

    /**
     * Context handed to OkHttp3Utils for every request; it is held for the presenter's whole
     * lifetime.
     */
    private Context context;

    public CardRecordPresenter(Context context) {
        this.context = context;
    }

    /**
     * 每日打卡排行
     */
    public void loadTodayRecords(String type) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);

        // The handler callbacks below run only after the request returns, so a view that was
        // attached when this was called may be gone by then.
        OkHttp3Utils.get(context, ResBox.getInstance().getTodayRecordRank(), params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // The "list" array of the response body is parsed into TodayRecordEntity
                        // objects; when Util.isEmpty reports the result empty, the view shows its
                        // empty state instead of the list.
                        List<TodayRecordEntity> records = response.getAsList
                                ("list", TodayRecordEntity.class);
                        if (getView() != null) {
                            if (Util.isEmpty(records)) {
                                getView().showEmpty();
                            } else {
                                for (TodayRecordEntity record : records) {
                                    // Each record is processed with its own grade and privilege
                                    // value before display, so the view only ever receives records
                                    // whose handleData step has already run.
                                    record.handleData(record.getUserGrade(),
                                            record.getPrivilegeValue());
                                }
                                getView().showRecords(records);
                            }
                        }

                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        if (getView() != null) {
                            getView().showLoadFail();
                        }
                    }
                });
    }

    /**
     * 达标打卡排行
     */
    public void loadTargetRecords(String type) {
        // This follows the same flow as loadTodayRecords but against the target rank endpoint. Keep
        // the two in step when changing either.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);

        // Same handler shape as loadTodayRecords; only the endpoint differs, and results still
        // arrive as TodayRecordEntity through showRecords.
        OkHttp3Utils.get(context, ResBox.getInstance().getTargetRank(), params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<TodayRecordEntity> records = response.getAsList
                                ("list", TodayRecordEntity.class);
                        if (getView() != null) {
                            if (Util.isEmpty(records)) {
                                getView().showEmpty();
                            } else {
                                for (TodayRecordEntity record : records) {
                                    //handle privilege
                                    record.handleData(record.getUserGrade(),
                                            record.getPrivilegeValue());
                                }
                                getView().showRecords(records);
                            }
                        }

                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        if (getView() != null) {
                            getView().showLoadFail();
                        }
                    }
                });
    }

    /**
     * convert the TodayRecordEntity to DailyCardDetailEntity
     */
    public DailyCardDetailEntity convertToDetailEntity(TodayRecordEntity recordEntity) {
        // Builds the detail entity for DailyCardDetailActivity from a ranking row. Only record id,
        // user id, days, target days and create time are copied, and create is fixed to false;
        // surplus days and create week, which the detail screen reads when sharing, are not set
        // here.
        DailyCardDetailEntity entity = new DailyCardDetailEntity();
        entity.setRecordId(recordEntity.getRecordId());
        entity.setUserId(recordEntity.getUserId());
        entity.setDays(recordEntity.getDays());
        entity.setTargetDays(recordEntity.getTargetDays());
        entity.setCreateTime(recordEntity.getCreateTime());
        entity.setCreate(false);
        return entity;
    }

    /**
     * create the title entity for the current user
     */
    public PersonalCardRecordTitleEntity createPersonalTitle(String days, Integer likeNum,
                                                             Integer totalLikeNum, Integer
                                                                     totalEncouragementNum) {
        PersonalCardRecordTitleEntity titleEntity = new PersonalCardRecordTitleEntity();
        // The user id comes from the logged-in session, so this title always describes the current
        // user; Long.parseLong throws NumberFormatException if the stored id is not a decimal
        // number.
        titleEntity.setUserId(Long.parseLong(Token.getMainUserId()));
        titleEntity.setTrueName(Token.getTrueName());
        titleEntity.setSchoolName(Token.getSchoolName());
        titleEntity.setDays(days);      //current days
        titleEntity.setLikeNum(likeNum);
        titleEntity.setTotalLikeNum(totalLikeNum);
        // The show-exchange flag is left unset here, unlike convertToPersonalTitle, which sets it
        // from its argument.
        titleEntity.setTotalEncouragementNum(totalEncouragementNum);
        return titleEntity;
    }

    /**
     * convert the TodayRecordEntity to PersonalCardRecordTitleEntity
     */
    public PersonalCardRecordTitleEntity convertToPersonalTitle(TodayRecordEntity record, boolean
            isExchange) {
        PersonalCardRecordTitleEntity titleEntity = new PersonalCardRecordTitleEntity();
        titleEntity.setUserId(record.getUserId());
        titleEntity.setTrueName(record.getTrueName());
        titleEntity.setSchoolName(record.getSchoolName());
        // Days is an Integer on the record but a String on the title entity, so it is converted
        // with StringUtil.valueOf.
        titleEntity.setDays(StringUtil.valueOf(record.getDays()));    //current days
        titleEntity.setLikeNum(record.getLikeNum());
        titleEntity.setTotalLikeNum(record.getTotalLikeNum());
        titleEntity.setTotalEncouragementNum(record.getTotalEncouragementNum());
        // The caller decides whether the exchange option shows; the value is copied straight into
        // the flag.
        titleEntity.setShowExchange(isExchange);
        return titleEntity;
    }

}
