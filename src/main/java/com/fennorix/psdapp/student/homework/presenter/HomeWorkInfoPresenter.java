/*
 * Fetches one homework's details by its relation id and hands them to the attached view. An
 * OkHttp3Utils GET goes out; on success the "homeworkClass" part of the reply becomes an
 * AllHomeworkInfo for showAllHomeworkInfo, and on failure the server's message goes to
 * showLoadError.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;

public class HomeWorkInfoPresenter extends BasePresenterL<HomeWorkInfoCallBack> {
    /**
     * The context goes into the inherited mContext field, which the request call below needs.
     */
    public HomeWorkInfoPresenter(Context context){
        mContext = context;
    }
    /**
     * 获取作业信息
     */
    public void loadHomeWorkInfo(String relID){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId",relID);
        OkHttp3Utils.get(mContext,ResBox.getInstance().getHomeWorkInfo(),params,new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                AllHomeworkInfo info = response.getAsClass("homeworkClass",AllHomeworkInfo.class);
                // When getAsClass yields null the reply is dropped, so the view gets neither data
                // nor an error.
                if (info == null)
                        return;
                // getView can be null when no view is attached, so each callback checks before
                // use.
                HomeWorkInfoCallBack callBack = HomeWorkInfoPresenter.this.getView();
                if (callBack != null){
                    callBack.showAllHomeworkInfo(info);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The base handler's failure handling runs first, then the message reaches the
                // view.
                super.onRequestFail(response);
                HomeWorkInfoCallBack callBack = HomeWorkInfoPresenter.this.getView();
                if (callBack != null){
                    callBack.showLoadError(response.getResMsg());
                }
            }
        });
    }

}
