/*
 * Loads a user's completed punch-card records ten at a time and fetches audio durations for them,
 * sending each result to a PersonalCardRecordView. loadCompleteRecords works out the page from
 * loadType, sends a GET, and its callback chooses between the empty state, the no-more-data state
 * or showing the records, handing non-empty lists to the model. loadAudioDurations sends the ids,
 * passes the returned audio list to the model for matching, and shows the records that come back.
 * Every callback checks that a view is still attached before calling it.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;

import java.util.List;

/**
 * 展示个人打卡记录
 *
 */
public class PersonalCardRecordPresenter extends BasePresenterL<PersonalCardRecordView> {

    private Context context;
    /**
     * Created once in the constructor and shared by both requests and by getModel callers, so
     * everyone works on the same model instance.
     */
    private PersonalCardRecordModel model;

    public PersonalCardRecordPresenter(Context context) {
        this.context = context;
        model = new PersonalCardRecordModel();
    }

    /**
     * With "load", page is the last page already shown and page + 1 is requested; any other type
     * restarts at page 1 and clears the model first. For example, page 3 with "load" requests 4,
     * and with "refresh" requests 1. A null loadType throws here.
     */
    public void loadCompleteRecords(int page, final String loadType, final long userId) {
        final int requestPage =  loadType.equals("load") ? page + 1 : 1;
        if (!loadType.equals("load")) {
            model.clearResults();
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("user-id", Util.toString(userId));
        params.put("curr-page", Util.toString(requestPage));
        params.put("page-size", Util.toString(10));
        OkHttp3Utils.get(
                context,
                ResBox.getInstance().getUserCompleteRecords(),
                params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse rs) {
                        List<PersonalCardRecordEntity> list = rs.getAsList("list", PersonalCardRecordEntity.class);
                        if (getView() == null) return;
                        // An empty first page means there are no records at all, while an empty
                        // later page only means paging has reached the end.
                        if (Util.isEmpty(list)) {
                            if (requestPage <= 1) {
                                getView().showEmpty();
                            } else {
                                getView().showNoMoreData();
                            }
                        } else {
                            // The model receives the list before the view, and the view gets the
                            // page number so it can tell a first page from an appended one.
                            model.setPendingRecords(list);
                            getView().showRecords(requestPage,list);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse rs) {
                        super.onRequestFail(rs);
                        // A failed next-page load stays silent here, leaving the rows already
                        // shown; only first-page loads report an error.
                        if (!loadType.equals("load") && getView() != null) {
                            getView().showError();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only "refresh" shows the spinner, so a first load with any other
                        // non-"load" type starts without one but still shows an error on failure.
                        if (loadType.equals("refresh") && getView() != null) {
                            getView().showRefreshing();
                        }
                    }
                });
    }

    public void loadAudioDurations(String ids) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("ids", ids);
        OkHttp3Utils.get(
                context,
                ResBox.getInstance().getAudioDuration(),
                params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse rs) {
                        List<SHAudioResource> list = rs.getAsList("list", SHAudioResource.class);
                        // An empty result leaves both the view and the model untouched.
                        if (getView() == null || Util.isEmpty(list)) return;
                        List<PersonalCardRecordEntity> records = model.matchAudioResources(list);
                        getView().showAudioDurations(records);
                    }

                    @Override
                    public void onRequestFail(HttpResponse rs) {
                        super.onRequestFail(rs);
                        // Unlike paging, every failed duration lookup shows the error.
                        if (getView() != null) {
                            getView().showError();
                        }
                    }
                }
        );

    }

    public PersonalCardRecordModel getModel() {
        return model;
    }
}
