/*
 * Callbacks for the points page: showPoints delivers all three data sets in a single call, and
 * showEmpty or showLoadError take its place when nothing usable arrives.
 */
package com.fennorix.psdapp.contract.more.points;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.bean.more.points.PointsRank;
import com.fennorix.psdapp.bean.more.points.TodayTask;
import com.fennorix.psdapp.bean.more.points.UserPoints;

import java.util.ArrayList;

/**
 * The points page: the user's points with the ranking and today's tasks, or why none came, and
 * whether the user may still sign in today.
 */
public interface PointsView extends IBaseView {

    void showPoints(UserPoints points, ArrayList<PointsRank> pointsRank, ArrayList<TodayTask> todayTask);

    void showEmpty();

    void showLoadError();

    /**
     * The sign button pair only switches visibility and carries no data.
     */
    void showSignButton();

    void hideSignButton();
}
