/*
 * Posts the signed-in main user's id and token to the user-class endpoint and turns each returned
 * row into a FunctionItem for the view's setData. A failed result shows a toast and leaves the
 * view's data unchanged; a success with a null or empty userClass list still calls setData with an
 * empty list.
 */
package com.fennorix.psdapp.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.view.SelectGradeView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the classes of the signed-in teacher for a SelectGradeView.
 */
public class SelectGradePresenter extends BasePresenter {

    private SelectGradeView view;

    public SelectGradePresenter(Context context, SelectGradeView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Returns at once; the view hears back through setData or a toast when the post completes.
     */
    public void locaUserClassList() {
        RequestParams params = ResBox.createRequest();
        // Always sends the main user id, whatever the identity, unlike ExamScoreInfoPresenter.
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("加载班级信息失败");
                    return;
                }
                List<Map<String, String>> list = response.getListData("userClass");
                List<FunctionItem> data = new ArrayList<FunctionItem>();
                if (!Util.isEmpty(list)) {
                    for (Map<String, String> map : list) {
                        FunctionItem item = new FunctionItem();
                        // className fills both title and dataName and classID becomes dataId, so a
                        // row's shown text and stored name are always the same.
                        item.setTitle(map.get("className"));
                        item.setDataId(map.get("classID"));
                        item.setDataName(map.get("className"));
                        data.add(item);
                    }
                }
                view.setData(data);
            }
        });
    }
}
