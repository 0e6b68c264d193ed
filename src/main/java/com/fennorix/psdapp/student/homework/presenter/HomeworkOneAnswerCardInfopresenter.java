/*
 * Fetches the answer card of one homework by relation id with an OkHttp3Utils GET and passes the
 * parsed HomeWorkCardInfo, or on failure the server's message and code, to the attached view. Each
 * callback re-reads the view and does nothing when none is attached.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkOneAnswerCardCallBack;

public class HomeworkOneAnswerCardInfopresenter extends BasePresenterL<HomeworkOneAnswerCardCallBack> {
    public HomeworkOneAnswerCardInfopresenter(Context context){
        mContext = context;
    }
    /**
     * 获取答题卡信息
     */
    public void loadAnswerCard(String relId){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId",relId);
        OkHttp3Utils.get(mContext,ResBox.getInstance().getHomeworkOneAnswerCard(),params,new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The parsed card goes to showCardInfo as is, with no null check here.
                HomeWorkCardInfo oneAnswerCardInfo = response.getDataAsClass(HomeWorkCardInfo.class);
                HomeworkOneAnswerCardCallBack callBack = HomeworkOneAnswerCardInfopresenter.this.getView();
                if (callBack != null){
                    callBack.showCardInfo(oneAnswerCardInfo);
                }
            }
            @Override
            public void onRequestFail(HttpResponse response) {
                // The base handler runs first; then both the message text and the result code
                // reach showCardResult.
                super.onRequestFail(response);
                HomeworkOneAnswerCardCallBack callBack = HomeworkOneAnswerCardInfopresenter.this.getView();
                if (callBack != null){
                    callBack.showCardResult(response.getResMsg(),response.getResCode());
                }
            }
        });
    }

}
