/*
 * Loads one chapter's levels for KnowledgePointListView with a GET request carrying the main user
 * id and the chapter id, then reports the outcome to the view. A non-empty list goes to showLevels
 * with its limitTimes and practiceTimes counts, and an empty list goes to showEmpty. A failed
 * request goes to showLoadError.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class KnowledgePointListPresenter extends BasePresenter {
    private Context context;
    private KnowledgePointListView view;
    private KnowledgePointListModel model;
    public KnowledgePointListPresenter(Context context,KnowledgePointListView view){
        super(context,view);
        this.context =context;
        this.view = view;
        model = new KnowledgePointListModel();
    }

    public void loadLevels(int levelChapterId) {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("userId", Token.getMainUserId());
        requestParams.put("levelChapterId",Util.toString(levelChapterId));
        OkHttp3Utils.get(context,ResBox.getInstance().showLevelKnowledge(),requestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Both counts are read on every success but reach the view only when the list is
                // non-empty; showEmpty takes no counts.
                int limitTimes = response.getInt("limitTimes");
                int practiceTimes = response.getInt("practiceTimes");
                List<ChildLevelBean> levels  = response.getAsList("levelKnowledgeList",ChildLevelBean.class);
                if(Util.isEmpty(levels)){
                    //显示空缺页
                    view.showEmpty();
                }else{
                    view.showLevels(levels,limitTimes,practiceTimes);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                //显示加载错误的界面
                view.showLoadError();
            }
        });
    }
}
