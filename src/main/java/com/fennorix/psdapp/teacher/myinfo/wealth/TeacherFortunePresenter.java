/*
 * Sends four HTTP requests and passes their results through the model to the view. loadFortunes is
 * paged at three rows per page and guarded by the loading flag, so a call made while a page load
 * is running is dropped; the other three requests have no guard. The model tracks the shift
 * balance: it is set when the account loads, and the activity raises it through addBalance after
 * each successful transfer.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

/**
 * 标题：老师—学米presenter
 * 功能：老师—学米presenter
 */
public class TeacherFortunePresenter extends BasePresenterL<TeacherFortuneInterface> {

    private TeacherFortuneModel model;

    public TeacherFortunePresenter(Context context) {
        // context and loading are not declared in this class and come from BasePresenterL.
        this.context = context;
        this.loading = false;
        model = new TeacherFortuneModel();
    }

    /***
     * 功能描述:加载老师—每月学米列表
     */
    public void loadFortunes(final LoadType loadType) {
        // Any load type asked for while a load is running is ignored, so a load-more during a
        // refresh does nothing.
        if (!loading) {
            loading = true;
            // The inherited page counter is prepared for this load type and sent as the page
            // parameter. rollbackPage undoes it on failure.
            preparePage(loadType);
            RequestParams params = ResBox.commonRequestParams();
            params.put("userId", Token.getUserId());
            params.put("page", page);
            params.put("perPage", 3);
            ApiHttpClient.get(context, ResBox.getInstance().getTeacherFortuneAccounts(), params, new HttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // loading is already true from when this method was entered; it is set again
                    // here when the request starts.
                    loading = true;
                }

                @Override
                public void onRequestSuccess(HttpResponse response) {
                    // The page is merged into the model, then the whole accumulated list is passed
                    // on with the total from the "xuemi" field.
                    List<MonthFortune> fortunes = response.getAsList("list", MonthFortune.class);
                    int totalReward = response.getInt("xuemi");
                    model.addFortunes(fortunes, loadType);
                    getView().showFortunes(model.getFortunes(), page, totalReward);
                    // loading is cleared in the success, fail and finish callbacks, so it is reset
                    // whichever of them runs.
                    loading = false;
                }

                @Override
                public void onRequestFail(HttpResponse response) {
                    super.onRequestFail(response);
                    // The page is rolled back before the view reads it, so showLoadError gets the
                    // rolled-back page.
                    rollbackPage();
                    getView().showLoadError(response.getResMsg(), page);
                    loading = false;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loading = false;
                }
            });
        }
    }

    public void loadCurrentMonth() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        // Sends the start of the current month from currentMonthTime.
        params.put("time", model.currentMonthTime());
        ApiHttpClient.get(context, ResBox.getInstance().getTeacherCurrMonthFortuneAccounts(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Null data reaches the model, which ignores it; the view then gets the previous
                // record or null.
                MonthFortune currentFortune = response.getDataAsClass(MonthFortune.class);
                model.setCurrentFortune(currentFortune);
                getView().showCurrentFortune(model.getCurrentFortune());
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                getView().showMessage(response.getResMsg());
            }
        });
    }

    public void transferFortune(long monthAccountId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        // Sends only the month account id. The new balance is not fetched back; the activity adds
        // the amount through addBalance.
        params.put("monthAccountId", monthAccountId);
        ApiHttpClient.post(context, ResBox.getInstance().userAonthAccountTransfer(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                getView().onShiftSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                getView().onShiftFail();
            }
        });
    }

    /**
     * 功能：获取用户结转余额
     */
    public void loadConvertBalance() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        ApiHttpClient.get(context, ResBox.getInstance().userMonthAccountConvert(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                MonthFortune newMonthFortune = response.getDataAsClass(MonthFortune.class);
                // A success with no data counts as a failure, so accountLoaded stays false and
                // shifting stays blocked.
                if (newMonthFortune == null) {
                    getView().onAccountLoadFail();
                } else {
                    model.setShiftFortune(newMonthFortune);
                    // The amount passed is the record's surplus, which is also the value the model
                    // just stored as the balance.
                    getView().onAccountLoaded(model.getShiftFortune().getXumi());
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                getView().onAccountLoadFail();
            }
        });
    }

    /**
     * Called by the activity after a successful transfer, with the shifted month's amount.
     */
    public void addBalance(int riceCount) {
        model.addBalance(riceCount);
    }

    public int getBalance() {
        return model.getBalance();
    }
}
