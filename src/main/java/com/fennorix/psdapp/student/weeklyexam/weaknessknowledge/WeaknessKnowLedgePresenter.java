/*
 * Loads the current week's weak knowledge points and the earlier paged list for one screen, and
 * hands the results to a WeaknessKnowLedgeView. Each load builds shared request params, sends a
 * GET through OkHttp3Utils, and routes the response to a view method inside an anonymous handler.
 * Every handler first checks getView() for null, so a response that arrives after the view
 * detaches changes nothing. The earlier list keeps its accumulated entries in the model: page 1
 * replaces them, later pages append to them, and the view always receives the whole list.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import com.fennorix.android.mvp.BasePresenterL;
import java.util.Date;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.TimeUtils;

import java.util.List;

public class WeaknessKnowLedgePresenter extends BasePresenterL<WeaknessKnowLedgeView> {

    /**
     * Holds the entries of the earlier list across pages; only loadBeforeKnowLedges reads or
     * writes it.
     */
    private WeaknessKnowLedgeModel model;

    WeaknessKnowLedgePresenter() {
        model = new WeaknessKnowLedgeModel();
    }

    /**
     * Loads the subject list first, because the getSubjects call that follows returns whatever the
     * load left in place.
     */
    List<HomeworkSubject> getHomeworkSubjects() {
        DepartmentSubject.loadSubjectsWithAll();
        return DepartmentSubject.getSubjects();
    }

    void loadWeekKnowLedges(String time, Integer status, Integer subjectId){
        // The time sent is always the start of the current week at 00:00:00, and it replaces
        // whatever time was passed in.
        String weekTime = TimeUtils.getWeekStartDate(new Date());
        time = weekTime + " " + "00:00:00";

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("time", Util.toString(time));
        params.put("status", Util.toString(status));
        params.put("subject-id", Util.toString(subjectId));
        OkHttp3Utils.get(context, ResBox.getInstance().getWeekKnowLedges(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<WeaknessKnowLedgeEntity> entities = httpResponse.getDataList(WeaknessKnowLedgeEntity.class);
                // An empty or missing list shows the empty state; a non-empty list is shown as it
                // arrived, with no paging and no copy kept in the model.
                if (Util.isEmpty(entities)){
                    if (getView() != null) {
                        getView().showEmpty();
                    }
                } else {
                    if (getView() != null) {
                        getView().showKnowLedges(entities);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (getView() != null) {
                    getView().showLoadError();
                }
            }
        });
    }

    /**
     * The time argument is read first as a mode flag: "load" asks for the next page, and any other
     * value restarts at page 1. It must be non-null, because equals is called on it. Example: page
     * 3 with "load" requests page 4; page 3 with "refresh" requests page 1.
     */
    void loadBeforeKnowLedges(int page, String time, Integer status, Integer subjectId, String order) {
        // Keeps the mode flag, because time is overwritten below and the handlers still need it.
        String current = time;
        int pgae = page;
        if (time.equals("load")){
            pgae = page + 1;
        } else {
            pgae = 1;
        }

        String weekTime = TimeUtils.getWeekStartDate(new Date());
        time = weekTime + " " + "00:00:00";

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("time", Util.toString(time));
        params.put("status", Util.toString(status));
        params.put("subject-id", Util.toString(subjectId));
        params.put("order", Util.toString(order));
        params.put("page", Util.toString(pgae));
        // Takes an effectively final copy of the page number so the anonymous handler can read it.
        int finalPgae = pgae;
        OkHttp3Utils.get(context, ResBox.getInstance().getBeforeKnowLedges(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<WeaknessKnowLedgeEntity> entities = httpResponse.getDataList(WeaknessKnowLedgeEntity.class);
                if (Util.isEmpty(entities)){
                    if (getView() != null) {
                        // An empty first page clears earlier entries and shows the refresh-empty
                        // state. An empty later page only reports that there is no more data and
                        // keeps the list.
                        if (finalPgae == 1) {
                            model.clearEntities();
                            getView().showRefreshEmpty();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                } else {
                    if (finalPgae == 1) {
                        model.setEntities(entities);
                    } else {
                        model.addEntities(entities);
                    }
                    if (getView() != null) {
                        // Passes the accumulated list, not just this page. For example, 10 entries
                        // plus a second page of 10 sends 20.
                        getView().showKnowLedgePage(finalPgae, model.getEntities());
                    }
                }

            }

            @Override
            public void onStart() {
                // The start indicator appears only for an explicit "refresh"; a "load" request or
                // any other value shows nothing at start.
                if (current.equals("refresh")) {
                    if (getView() != null) {
                        getView().showRefreshStart();
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                // A failed "load" shows no error, so the entries already on screen stay; every
                // other mode shows the load-error state.
                if (!current.equals("load")) {
                    if (getView() != null) {
                        getView().showLoadError();
                    }
                }
            }
        });
    }

}
