/*
 * Fetches one reading article by id and turns the reply into a ReadAloud item for
 * StudentReadingZoneView. loadArticleInfo sends a GET carrying the common request params plus
 * articleId. Its handler shows the loading state on start and the error state on failure or when
 * the reply has no usable "article" object. On success it copies the article's fields and the
 * reply's top-level audioUrl into a new ReadAloud and passes that to showArticle.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.StudentReadingZoneView;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloud;

/**
 * 学生阅读专区的Presenter
 */
public class StudentReadingZonePresenter extends BasePresenter {
    private StudentReadingZoneView view;
    /**
     * Kept here as well as in the base class because the request and its callbacks use the context
     * and the view directly.
     */
    private Context context;


    public StudentReadingZonePresenter(Context context, StudentReadingZoneView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    /**
     * 获取文章信息
     */
    public void loadArticleInfo(final long articleId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The id is sent as text, so 42 goes out as "42".
        params.put("articleId", Util.toString(Long.valueOf(articleId)));

        OkHttp3Utils.get(context, ResBox.getInstance().getArticleReadInfo(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.d("阅读详情", response.getJson());
                        // A null result, from a missing or unparsable "article" entry, is handled
                        // like a failed request, so the view never gets an empty item.
                        ReadingAticleBusiness readingAticleBusiness = response.getAsClass("article", ReadingAticleBusiness.class);
                        if (readingAticleBusiness == null) {
                            view.showError();
                            return;
                        }
                        // The audio URL is read from the top level of the reply, not from inside
                        // the article object.
                        String audioUrl = response.getString("audioUrl");

                        ReadAloud readAloud = new ReadAloud();
                        readAloud.setArticleTypeStr(readingAticleBusiness.getArticleTypeStr());
                        readAloud.setArticleTitle(readingAticleBusiness.getArticleTitle());
                        // The article's spark state becomes the item's like flag.
                        readAloud.setLike(readingAticleBusiness.getSparkState());
                        readAloud.setArticleId(readingAticleBusiness.getArticleId());
                        readAloud.setImgageUrl(readingAticleBusiness.getImgageUrl());
                        readAloud.setMediaId(readingAticleBusiness.getMediaId());
                        readAloud.setPushId(readingAticleBusiness.getPushId());
                        readAloud.setPushTime(readingAticleBusiness.getPushTime());
                        readAloud.setArticleContent(readingAticleBusiness.getArticleContent());
                        readAloud.setLikeCount(readingAticleBusiness.getLikeCount());
                        readAloud.setAudioUrl(audioUrl);
                        // Only reached when the article parsed, so the view always receives a
                        // filled item here.
                        view.showArticle(readAloud);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // The default handler runs, then the view replaces the loading state shown
                        // in onStart with the error state and its retry, as for a missing article.
                        super.onRequestFail(response);
                        view.showError();
                    }

                    @Override
                    public void onStart() {
                        // Runs before the request completes, so success or failure replaces this
                        // loading state.
                        view.showLoading();
                    }
                });
    }
}
