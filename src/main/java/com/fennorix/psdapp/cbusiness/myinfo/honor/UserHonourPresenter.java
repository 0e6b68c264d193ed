/*
 * Fetches the user's medals and homework levels from two server endpoints and converts each
 * returned rule-code group into one MedalType for the grid. Both loads append to the same medals
 * list, which lives as long as the presenter, and each success hands that whole list to the view.
 * The list is never cleared here, so it grows with every successful response.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class UserHonourPresenter extends BasePresenter {
    private Context context;
    private UserHonourView view;
    /**
     * Shared by both loads; created once in the constructor and only appended to afterwards.
     */
    private List<MedalType> medals;

    public UserHonourPresenter(Context context, UserHonourView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        medals = new ArrayList<>();
    }

    /**
     * 获取用户荣誉勋章
     */
    public void loadMedals() {
        // Without a network connection no medal request is sent and the view is told to show the
        // offline state.
        if (!ABAppUtil.isNetworkAvailable(context)) {
            view.showNoNetwork();
            return;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Both requests are scoped to the main user id taken from Token.
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserHonorMedal(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<UserHonour> list = httpResponse.getAsList("list", UserHonour.class);
                handleMedals(list);
                view.showMedals(medals);//加载我的勋章
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.showRequestError();
            }
        });
    }

    /**
     * 处理我的勋章数据满足加载网格布局数据类型
     *
     * @param httponours
     */
    private void handleMedals(List<UserHonour> httponours) {
        MedalType medal;
        // Each group yields exactly one cell, whether or not it carries entries.
        for (UserHonour honour : httponours) {
            ArrayList<MedalType> data = honour.getData();
            if (Util.isEmpty(data)) {
                // An empty group gets a fresh MedalType with type 0, so e.g. rule code pos-sign
                // gets the 签到勋章 label and icon_honour_tea_sign_medal from setImg.
                medal = new MedalType();
                medal.setMedalType(0);
                medal.setRealName(honour.getRuleCode());
                medal.setImg();
            } else {
                // Only the first server entry is kept; setImg is not called, so img stays 0 and
                // the cell relies on that entry's bImg.
                medal = data.get(0);
                medal.setMedalType(0);
                medal.setRealName(honour.getRuleCode());
            }
            medals.add(medal);
        }
    }

    /**
     * 获取用户勋章等级
     */
    public void loadLevels() {
        // Unlike loadMedals, this sends its request without checking the network first.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserHonorLevel(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<UserHonour> honours = httpResponse.getAsList("list", UserHonour.class);
                handleLevels(honours);
                view.showLevels(medals);//加载等级
            }
        });
    }

    /**
     * 处理勋章等级数据满足加载网格布局数据类型
     *
     * @param honours
     */
    private void handleLevels(List<UserHonour> honours) {
        MedalType medalType;
        for (UserHonour honour : honours) {
            ArrayList<MedalType> data = honour.getData();
            if (Util.isEmpty(data)) {
                medalType = new MedalType();
                // Type 1 selects the level label and icon: for pos-correctWork an empty group
                // becomes label 作业等级 with icon_honour_work_level.
                medalType.setMedalType(1);
                medalType.setRealName(honour.getRuleCode());
                medalType.setImg();
            } else {
                medalType = data.get(0);
                medalType.setMedalType(1);
                medalType.setRealName(honour.getRuleCode());
            }
            medals.add(medalType);
        }
    }
}
