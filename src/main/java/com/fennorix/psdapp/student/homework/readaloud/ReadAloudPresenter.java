/*
 * Fetches one page of read-aloud articles for the student's grade and pushes the result to a
 * ReadAloudView. The response handler turns each ReadingAticleBusiness into a ReadAloud and passes
 * it to PlayerManager.reattach. It then replaces or appends the list according to the LoadWay. The
 * same handler drives the view's loading, empty, content and error states, except that a LOAD_MORE
 * call never shows the loading or empty state. isHasMore exposes the paging flag that each
 * converted page updates.
 */
package com.fennorix.psdapp.student.homework.readaloud;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.student.homework.presenter.ReadingAticleBusiness;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Description 获取文章列表的业务逻辑
 */
public class ReadAloudPresenter extends BasePresenter {
    private ReadAloudView view;
    /**
     * Becomes false as soon as one page returns fewer than 10 items, and true again when a later
     * page returns a full 10.
     */
    private boolean hasMore = true;

    public ReadAloudPresenter(ReadAloudView view) {
        super(view);
        this.view = view;
    }

    /**
     * 获取文章列表
     *
     * @param type    文章类型
     * @param page    页码
     * @param loadWay 加载方式
     */
    public void loadArticles(ReadAloudArticleType type, int page, final LoadWay loadWay) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // gradeId comes from the locally stored ClassInfo rows. A null type omits the articleType
        // parameter entirely.
        params.put("gradeId", getGradeId());
        if (type != null) {
            params.put("articleType", Util.toString(type.getSessionCode()));
        }
        params.put("currPage", Util.toString(page));
        // The page size is fixed at 10, the same number the hasMore check below compares against,
        // so the two must change together or paging ends early or never ends.
        params.put("pageSize", Util.toString(10));
        OkHttp3Utils.get( ResBox.getInstance().geRreadArticleList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<ReadingAticleBusiness> mList = response.getAsList("list", ReadingAticleBusiness.class);
                // An empty page from a first load or a refresh shows the empty state. An empty
                // LOAD_MORE page falls through instead, so the current list stays and hasMore
                // becomes false.
                if (Util.isEmpty(mList) && loadWay != LoadWay.LOAD_MORE) {
                    view.showEmpty();
                } else {
                    // For example, a page of 10 items keeps hasMore true, while a page of 7 sets
                    // it false.
                    hasMore = mList.size() >= 10;
                    List<ReadAloud> articles = new ArrayList<>();
                    for (ReadingAticleBusiness business : mList) {
                        ReadAloud article = new ReadAloud();
                        article.setArticleTypeStr(business.getArticleTypeStr());
                        article.setArticleTitle(business.getArticleTitle());
                        article.setLike(business.getSparkState());
                        article.setArticleId(business.getArticleId());
                        article.setImgageUrl(business.getImgageUrl());
                        article.setMediaId(business.getMediaId());
                        article.setPushId(business.getPushId());
                        article.setPushTime(business.getPushTime());
                        PlayerManager.getInstance().reattach(article);
                        articles.add(article);
                    }
                    // LOAD_ALL replaces the whole list; every other LoadWay appends the new page
                    // to it.
                    if (loadWay == LoadWay.LOAD_ALL) {
                        view.setArticles(articles);
                    } else {
                        view.addArticles(articles);
                    }
                    view.showContent();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showError();
            }

            @Override
            public void onStart() {
                // Only non-LOAD_MORE requests switch the view to its loading state, so paging
                // keeps the current list on screen.
                if (loadWay != LoadWay.LOAD_MORE) {
                    view.showLoading();
                }
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getGradeId() {
        List<ClassInfo> classInfoList =  DataSupport.findAll(ClassInfo.class);
        if (Util.isEmpty(classInfoList)) {
            return "";
        } else {
            // If several classes are stored, only the first one's grade is used. If none are
            // stored, an empty string is returned.
            return classInfoList.get(0).getGradeID();
        }
    }
}
