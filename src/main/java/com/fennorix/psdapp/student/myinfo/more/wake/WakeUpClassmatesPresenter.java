/*
 * Fetches the data for the wake-up-classmates screens over HTTP and passes the results to
 * whichever view interface the constructor received. loadWakeClassmates turns the server list into
 * display rows, records which rows are still counting down, and then chains into loadWakeInfo.
 * loadWakeInfo copies the card and weekly counts into the WakeUserInfoConstant singleton before
 * notifying the result view. loadCanWakeUsers and sendWake2 serve the selection view instead. The
 * pending positions are handed out by reference, so the result activity's countdown prunes the
 * same list that this class rebuilds.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.UserInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class WakeUpClassmatesPresenter extends BasePresenter {

    //正在倒计时的条目下标
    private List<Integer> pendingIndexes = new ArrayList<>();

    /**
     * Only the field that matches the constructor used is set, and the other one stays null.
     */
    private WakeClassmatesView.WakeUpClassmatesResultView resultView;
    private WakeClassmatesView.WakeUpClassmatesView wakeView;


    public WakeUpClassmatesPresenter(WakeClassmatesView.WakeUpClassmatesResultView view) {
        super(view);
        this.resultView = view;
    }

    public WakeUpClassmatesPresenter(WakeClassmatesView.WakeUpClassmatesView view) {
        super(view);
        this.wakeView = view;
    }

    //获取唤醒卡数量和本周唤醒次数
    public void loadWakeInfo() {
        OKRequestParams params = ResBox.commonMapRequestParams();

        OkHttp3Utils.get(context, ResBox.getInstance().getUserWakeInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // The values are copied into the shared instance rather than replacing it, so
                // every reader of getInstance() sees them; a null parse leaves the old values and
                // sends no callback.
                WakeUserInfoConstant uConst = res.getDataAsClass(WakeUserInfoConstant.class);
                if (uConst != null) {
                    WakeUserInfoConstant.getInstance().setSuccessTimes(uConst.getSuccessTimes());
                    WakeUserInfoConstant.getInstance().setTimes(uConst.getTimes());
                    WakeUserInfoConstant.getInstance().setWakeupCardNum(uConst.getWakeupCardNum());
                    // On the result activity this hook redraws the card and weekly counts from the
                    // singleton.
                    resultView.showAdError();
                }

            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                resultView.onResultsLoaded();
            }

        });

    }

    //获取被我唤醒的同学
    public void loadWakeClassmates() {
        // The loading state comes first; every outcome below ends in either showContentView or
        // showErrorView.
        resultView.showLoading();

        OKRequestParams params = ResBox.commonMapRequestParams();

        OkHttp3Utils.get(context, ResBox.getInstance().getWakeUpClassmatesList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {

                List<WakeUpClassmateBusiness> wakes = res.getAsList("list", WakeUpClassmateBusiness.class);

                if (Util.isEmpty(wakes)) {
                    resultView.showContentView();
                    resultView.showEmpty();

                    // The counts are fetched even when there are no rows, so the header numbers
                    // still update.
                    loadWakeInfo();
                } else {

                    // The list is cleared before the loop so that the stored positions match the
                    // new rows; leftover positions would point at the wrong entries.
                    pendingIndexes.clear();

                    WakeUpClassmateBusiness wakeUpClassmate = null;
                    WakeUpClassmate classmate = null;
                    List<WakeUpClassmate> resultClassmates = new ArrayList<>();
                    for (int i = 0; i < wakes.size(); i++) {
                        wakeUpClassmate = wakes.get(i);

                        classmate = new WakeUpClassmate();
                        classmate.setWakeUserName(wakeUpClassmate.getUser().getTrueName());
                        classmate.setStatus(wakeUpClassmate.getStatus());

                        // A status other than 0, 1 or 2 leaves the row's colour and text unset,
                        // but the row is still added.
                        switch (wakeUpClassmate.getStatus()) {
                            case 0:
                                classmate.setStatusColor(R.color.wake_end);
                                classmate.setWakeStatus("未做");

                                String timeStamp = res.getTimestamp();
                                // The remaining time is the parsed end time minus the server's
                                // response timestamp, not the device clock; for example, an end of
                                // 1,000,060,000 and a timestamp of 1,000,000,000 give 60,000. A
                                // non-numeric timestamp makes Long.valueOf throw.
                                classmate.setWakeRemainMills(TimeUitl.getlongtime(wakeUpClassmate.getEndTime()) - Long.valueOf(timeStamp));

                                pendingIndexes.add(i);
                                break;

                            case 1:
                                classmate.setStatusColor(R.color.wake_success);
                                classmate.setWakeStatus("唤醒成功");
                                break;

                            case 2:
                                classmate.setStatusColor(R.color.wake_fail);
                                classmate.setWakeStatus("唤醒失败");
                                break;
                        }

                        resultClassmates.add(classmate);
                    }

                    // showResults fills the adapter first, because clearResults starts the
                    // activity's per-second countdown, which reads those rows; it is called only
                    // when at least one row is pending.
                    resultView.showResults(resultClassmates);
                    if (pendingIndexes.size() >= 1) {
                        resultView.clearResults();
                    }
                    resultView.showContentView();

                    loadWakeInfo();
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                resultView.showErrorView();
            }

        });

    }

    public void loadCanWakeUsers() {
        OKRequestParams params = ResBox.commonMapRequestParams();

        OkHttp3Utils.get(context, ResBox.getInstance().getCanWakeClassmatesList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {

                List<UserInfo> users = res.getAsList("list", UserInfo.class);

                //查看是否有可以唤醒的同学
                if (Util.isEmpty(users)) {
                    wakeView.showEmpty();
                    wakeView.showContentView();
                } else {
                    WakeUser wakeUser = null;
                    List<WakeUser> wakeUsers = new ArrayList<>();
                    for (UserInfo info : users) {
                        wakeUser = new WakeUser();
                        wakeUser.setWakeUserId(info.getUserId());
                        wakeUser.setWakeUserName(info.getTrueName());

                        // The avatar URL is built from the user id rather than taken from the
                        // response.
                        wakeUser.setWakeUserHeadUrl(ResBox.getInstance().resourceUserHead(StringUtil.valueOf(info.getUserId())));

                        wakeUsers.add(wakeUser);
                    }

                    wakeView.showClassmates(wakeUsers);
                    wakeView.showContentView();
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                wakeView.showErrorView();
            }

        });
    }

    //唤醒选中的同学
    public void sendWake2() {
        // An id of 0 means nothing is selected, so no request is sent and only a hint is shown.
        if (wakeView.getSelectedUserId() == 0L) {
            wakeView.showToast2("请选择一个要唤醒的同学");
            return;
        }
        wakeView.showLoadingDialog("正在唤醒同学...");
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("targetId", Util.toString(Long.valueOf(wakeView.getSelectedUserId())));
        OkHttp3Utils.post(context, ResBox.getInstance().sendWake(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {

                wakeView.onWakeSuccess();
                wakeView.dismissLoadingDialog();
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);

                // On failure the view's showAdError hook runs, the dialog closes, and the server's
                // message is shown as a toast.
                wakeView.showAdError();
                wakeView.dismissLoadingDialog();
                wakeView.showToast2(res.getResMsg());
            }

        });
    }

    /**
     * Returns the live list rather than a copy, so a caller's removals change this presenter's
     * state; the list is recreated empty if it is ever null.
     */
    public List<Integer> getPendingIndexes() {
        if (pendingIndexes == null ) {
            pendingIndexes = new ArrayList<>();
        }

        return pendingIndexes;
    }

}
