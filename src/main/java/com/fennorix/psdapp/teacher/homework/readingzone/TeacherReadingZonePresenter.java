/*
 * Loads one article with its class reading list and passes both to TeacherReadingZoneView.
 * loadArticle sends a GET with the article id, and onStart shows loading. A parsed article is
 * copied field by field into a ReadingAticleInfo, while a missing article or a failed request ends
 * in the empty state.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.presenter.ReadingAticleBusiness;

import java.util.List;

public class TeacherReadingZonePresenter extends BasePresenter {
    /**
     * Package-visible so that handlers in this package, such as ReadingArticleHandler, can reach
     * the view through the presenter.
     */
    TeacherReadingZoneView view;
    private Context context;

    public TeacherReadingZonePresenter(Context context, TeacherReadingZoneView teacherReadingZoneView) {
        super(context, teacherReadingZoneView);
        this.context = context;
        this.view = teacherReadingZoneView;
    }

    /**
     * Each call starts its own request with the common parameters plus articleId.
     */
    public void loadArticle(long articleId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("articleId", articleId);
        ApiHttpClient.get(context, ResBox.getInstance().getArticleReadInfo(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hrh) {
                //文章阅读班级列表
                ReadingAticleBusiness aticleBusiness = hrh.getAsClass("article", ReadingAticleBusiness.class);
                if (aticleBusiness == null) {
                    view.showEmpty();
                    return;
                }
                ReadingAticleInfo info = new ReadingAticleInfo();
                info.setArticleTypeStr(aticleBusiness.getArticleTypeStr());
                info.setArticleTitle(aticleBusiness.getArticleTitle());
                // sparkState maps to the like flag.
                info.setLike(aticleBusiness.getSparkState());
                info.setArticleId(aticleBusiness.getArticleId());
                info.setImgageUrl(aticleBusiness.getImgageUrl());
                info.setMediaId(aticleBusiness.getMediaId());
                info.setPushId(aticleBusiness.getPushId());
                info.setPushTime(aticleBusiness.getPushTime());
                info.setArticleContent(aticleBusiness.getArticleContent());
                info.setLikeCount(aticleBusiness.getLikeCount());
                // The class list is read from "classReadList" only after the article is found, and
                // it is passed on as returned, without a null check.
                List<TeacherReadClass> list = hrh.getAsList("classReadList", TeacherReadClass.class);
                view.showArticle(info, list);
            }

            @Override
            public void onRequestFail(HttpResponse hrh) {
                // The base handler runs on failure, then the view replaces the loading state shown
                // in onStart with the empty state.
                super.onRequestFail(hrh);
                view.showEmpty();
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

}
