/*
 * Loads one page of homework awaiting correction for the signed-in user and passes it to the view.
 * A non-empty page is run through UnCorrectHomeworkModel.fillDisplayFields before showHomeworks,
 * an empty page calls showEmpty, and a failed request calls showLoadError after the base failure
 * handling.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

/**
 * 老师待批改作业列表数据控制层
 */
public class UnCorrectHomeworkPresenter extends BasePresenter {
    private UnCorrectedHomeworkView view;
    private Context context;
    private UnCorrectHomeworkModel model;

    public UnCorrectHomeworkPresenter(Context context, UnCorrectedHomeworkView baseView) {
        super(context, baseView);
        this.view = baseView;
        this.context = context;
        model= new UnCorrectHomeworkModel();
    }

    /**
     * 按页从接口加载
     */
    public void loadPage(int pageNumber) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        // The caller's page number is sent unchanged as currPage, with a fixed page size of 10
        // items per request.
        params.put("currPage", pageNumber);
        params.put("pageSize", 10);
        ApiHttpClient.get(context, ResBox.getInstance().loadNeedCorrectHomeworks(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<UnCorrectedHomework> checkedHomeworks = response.getAsList("list", UnCorrectedHomework.class);
                if (Util.isEmpty(checkedHomeworks)) {
                    view.showEmpty();
                } else {
                    // fillDisplayFields sets the label and date fields on the same items and
                    // returns the same list.
                    checkedHomeworks = model.fillDisplayFields(checkedHomeworks);
                    view.showHomeworks(checkedHomeworks);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showLoadError();
            }
        });
    }
}
