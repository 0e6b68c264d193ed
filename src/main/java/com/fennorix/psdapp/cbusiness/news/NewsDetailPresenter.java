/*
 * Fetches a news article's detail by id and passes the outcome to a NewsDetailView. A successful
 * request whose data parses into a NewsDetail goes to showNewsDetail. A successful request with no
 * parsable data goes to showEmpty, and a failed request goes to onLoadFail after the default
 * failure handling.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class NewsDetailPresenter extends BasePresenter {
    private Context context;
    private NewsDetailView view;

    public NewsDetailPresenter(Context context, NewsDetailView view) {
        super(view);
        this.view = view;
        this.context = context;
    }

    public void loadNewsDetail(String newsId) {
        // Starts from the shared common parameters and adds only the article id.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("newsId", newsId);
        OkHttp3Utils.get(context, ResBox.getInstance().getNewsInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                NewsDetail newsDetail = response.getDataAsClass(NewsDetail.class);
                // A null result from getDataAsClass means the request succeeded but carried no
                // detail, so it is reported as empty, not as a failure.
                if (newsDetail == null) {
                    view.showEmpty();
                } else {
                    view.showNewsDetail(newsDetail);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The default failure handling runs first, then the view is told so it can reset
                // its state.
                super.onRequestFail(response);
                view.onLoadFail();
            }
        });

    }
}
