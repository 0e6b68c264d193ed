/*
 * Fetches the signed-in user's medals and turns the response into two lists for a MineMedalView.
 * loadMyMedals sends the main user ID and token in a GET request, and the result arrives only in
 * the handler. On success, each non-null entry that has data yields a MedalType holding the count
 * of its lit medals, and the entry itself is kept beside it, so both lists share one index order.
 * An empty result shows the empty state, and a failed request shows the failed state.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class MineMedalPresenter extends BasePresenter {

    /**
     * Kept as the MineMedalView type so the callbacks can call showMedals, showEmpty and
     * showLoadFailed.
     */
    private MineMedalView view;

    public MineMedalPresenter(Context context, MineMedalView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    public void loadMyMedals() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        // Asynchronous call: nothing after it may rely on the medal data, which is only available
        // in onRequestSuccess.
        OkHttp3Utils.get(context, ResBox.getInstance().getMyMedals(),
                         params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<MedalAllInfo> list = response.getAsList("list",
                                                                     MedalAllInfo.class);
                        //总的奖章状态
                        List<MedalType> infoList = new ArrayList<>();
                        List<MedalAllInfo> medalInfoList = new ArrayList<>();
                        // An empty list shows the empty state, and neither list is built or passed
                        // on.
                        if (Util.isEmpty(list)) {
                            view.showEmpty();
                        } else {
                            for (MedalAllInfo mi : list) {
                                if (mi != null) {
                                    //每个奖章类型下的奖章个数和点亮的奖章个数//每一种奖章类型
                                    MedalType medalInfo = new MedalType();
                                    medalInfo.setUserID(Token.getMainUserId());
                                    // Null and empty rule codes are both stored as the empty
                                    // string, so a MedalType never carries a null rule type.
                                    if (TextUtils.isEmpty(mi.getRuleCode())) {
                                        medalInfo.setRuleType("");
                                    } else {
                                        medalInfo.setRuleType(mi.getRuleCode());
                                    }
                                    // Counts medals with a positive hasNum once each, however many
                                    // times each was earned; for example hasNum values 0, 3 and 1
                                    // give 2.
                                    int bMedalNum = 0;
                                    // An entry without data is added to neither list, which keeps
                                    // the two lists aligned index by index.
                                    if (mi.getData() != null) {
                                        if (!Util.isEmpty(mi.getData().getMedalList())) {
                                            for (Medal medal : mi.getData().getMedalList()) {
                                                if (Integer.parseInt(Util.toString(medal.getHasNum())) > 0) {
                                                    bMedalNum += 1;
                                                }
                                            }
                                        }
                                        //每一种奖章点亮的数量
                                        medalInfo.setbMedalNum(bMedalNum);
                                        //奖章类型的奖章数
                                        infoList.add(medalInfo);
                                        medalInfoList.add(mi);
                                    }
                                }
                            }
                            // Reached even when every entry was skipped, in which case both lists
                            // are empty and showEmpty is not called.
                            view.showMedals(medalInfoList, infoList);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // Both branches end in the failed state, and only a response that
                        // isRequestFail does not flag also shows a toast.
                        if (response.isRequestFail()) {
                            view.showLoadFailed();
                        } else {
                            view.showToast("加载失败");
                            view.showLoadFailed();
                        }
                    }
                });
    }
}
