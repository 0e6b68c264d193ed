/*
 * Runs two independent GETs for the points page: checkSignStatus toggles the sign-in button and
 * loadPoints fills points, ranking and tasks into PointsView. Neither call depends on the other,
 * so they may answer in any order.
 */
package com.fennorix.psdapp.presenter.more.points;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.bean.more.points.PointsRank;
import com.fennorix.psdapp.bean.more.points.TodayTask;
import com.fennorix.psdapp.bean.more.points.UserPoints;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.contract.more.points.PointsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the points page: the user's points ("points"), the ranking ("rankList") and today's tasks
 * ("taskList"), and whether the user has signed in today (isSignIn "0" not yet, as on the home
 * page).
 */
public class PointsPresenter extends BasePresenter {

    private PointsView pointsView;

    public PointsPresenter(Context context, PointsView view) {
        super(context, view);
        this.pointsView = view;
    }

    /**
     * 是否显示签到按钮；查询失败时不显示
     */
    public void checkSignStatus() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().signTimes(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // Only an exact "0" shows the button; a missing value or any other string hides
                // it.
                if ("0".equals(res.getString("isSignIn"))) {
                    pointsView.showSignButton();
                } else {
                    pointsView.hideSignButton();
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // A failed check hides the button, so the user cannot sign in from here until a
                // later check succeeds.
                pointsView.hideSignButton();
            }
        });
    }

    /**
     * 我的积分、积分排行与今日任务
     */
    public void loadPoints() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        // This URL is built from the business base URL plus a fixed path, not taken from ResBox's
        // instance as signTimes is.
        OkHttp3Utils.get(context, ResBox.getBusinessUrl() + "m/points/userPoints.se", params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                UserPoints points = res.getAsClass("points", UserPoints.class);
                // Without a points object the page shows empty, even if rank or task lists came
                // back.
                if (points == null) {
                    pointsView.showEmpty();
                    return;
                }
                // Both lists are copied into new ArrayLists, empty when absent, so the view always
                // gets non-null lists it can change.
                pointsView.showPoints(points, toArrayList(res.getAsList("rankList", PointsRank.class)),
                        toArrayList(res.getAsList("taskList", TodayTask.class)));
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                pointsView.showLoadError();
            }
        });
    }

    private static <T> ArrayList<T> toArrayList(List<T> list) {
        // Copies even a non-null list, so later changes made by the view never touch the list the
        // response returned.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
