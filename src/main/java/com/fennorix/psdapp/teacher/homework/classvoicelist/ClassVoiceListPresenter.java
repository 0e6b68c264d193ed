/*
 * Fetches a class's reading accounts for an article from the server one page at a time. Each page,
 * or its failure, is reported to the attached view.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class ClassVoiceListPresenter extends BasePresenterL<ClassReadVoiceInterface> {
    public ClassVoiceListPresenter(Context context) {
        this.context = context;
    }

    public void loadReadAccounts(long articleId,long classId, LoadType loadType) {
        // The inherited page counter is updated for this load type first, because its value is
        // both sent as currPage and handed back to the view.
        updatePage(loadType);
        RequestParams params = ResBox.commonRequestParams();
        params.put("articleId", articleId);
        params.put("classId", classId);
        params.put("currPage", currPage);
        ApiHttpClient.get(context, ResBox.getInstance().getArticleReadAccountList(),params,new HttpResponseHandler(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<ClassUserVoice> userVoices = response.getAsList("classReadAccountList", ClassUserVoice.class);
                // The page number goes along with the list so the view can tell a first page,
                // which replaces rows, from one to append.
                ClassVoiceListPresenter.this.getView().showVoices(userVoices, currPage);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                // The view is told the page that failed before the page is rolled back.
                ClassVoiceListPresenter.this.getView().showError("数据加载失败", currPage);
                ClassVoiceListPresenter.this.rollbackPage();
            }
        });
    }
}
