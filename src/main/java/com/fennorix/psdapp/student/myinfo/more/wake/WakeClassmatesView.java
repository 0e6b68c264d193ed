/*
 * Two view contracts that a presenter drives: one for picking a classmate to wake and one for
 * listing wake results. Both extend LoadingView.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

import java.util.List;

public interface WakeClassmatesView {
    interface WakeUpClassmatesView extends LoadingView {
        void showEmpty();

        void showClassmates(List<WakeUser> wakeUser);

        /**
         * 唤醒成功
         */
        void onWakeSuccess();

        void showAdError();

        /**
         * In the activity's implementation this returns 0 when nothing is selected.
         */
        long getSelectedUserId();
    }


    interface WakeUpClassmatesResultView extends LoadingView {
        void showEmpty();

        void showResults(List<WakeUpClassmate> wakeClassmates);

        void clearResults();

        void showAdError();

        void onResultsLoaded();
    }
}
