/*
 * Fetches one page of news for the current column and rebuilds each item into newsList, which the
 * list adapter reads directly. Page 1 replaces the list and later pages append to it. The view
 * then gets the page, and the loading dialog is dismissed on both success and failure.
 * setColumnType switches between PAPER and ACTIVITY ahead of a refresh.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABTimeUtil;
import com.fennorix.psdapp.cbusiness.common.base.BasePagePresenter;
import com.fennorix.psdapp.cbusiness.common.base.BasePageView;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class NewsListPresenter extends BasePagePresenter {
    /**
     * Only cleared and appended, never reassigned, since the adapter holds this same instance.
     */
    public List<News> newsList = new ArrayList<>();
    private Context context;
    /**
     * Also stamped onto each fetched item as its type, which NewsListAdapter uses to pick its
     * layout and binding.
     */
    public String columnCode = "PAPER";

    public NewsListPresenter(Context context, BasePageView basePageView)
    {
        super(basePageView);
        this.context=context;
    }

    @Override
    public void loadPage(final int page) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        params.put("pageSize", pageSize);
        params.put("currPage", page);
        params.put("columnCode", columnCode);
        ApiHttpClient.get(context, ResBox.getInstance().getNewsListAddress(), params, new HttpResponseHandler() {
            private List<News> fetchedNews = new ArrayList<>();

            @Override
            public void onRequestSuccess(HttpResponse hresp) {
                // Read before the list, so the inherited totalPages is already set when
                // showPageData runs.
                totalPages = hresp.getAsClass("totalPages", Integer.class);

                fetchedNews = hresp.getAsList("list", News.class);
                if (page == 1) {
                    newsList.clear();
                }
                for (News n : fetchedNews) {
                    // A fresh News copies the id, title and pictures, takes its type from
                    // columnCode, and replaces the release time with a formatted string.
                    // Long.valueOf throws NumberFormatException if the time is not a number.
                    News news = new News();
                    news.setNewsId(n.getNewsId());
                    news.setNewsType(columnCode);
                    news.setNewsTitle(n.getNewsTitle());
                    news.setNewsReleaseTime(ABTimeUtil.formatTime(Long.valueOf(n.getNewsReleaseTime()), "yyyy年MM月dd日 HH:mm"));
                    news.setNewsPicList(n.getNewsPicList());
                    newsList.add(news);
                }
                // currentPage advances only on success; a failure keeps the old value and reports
                // the attempted page through showPage.
                currentPage = page;
                view.showPageData(currentPage, newsList);
                view.dismissLoading();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showPage(page);
                view.dismissLoading();
            }
        });
    }

    public void setColumnType(int type) {
        // Any value other than 0 selects ACTIVITY, for example 1 or 2.
        this.columnCode = (type == 0)?"PAPER":"ACTIVITY";
    }
}
