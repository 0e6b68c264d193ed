/*
 * Turns a successful article response into a ReadingAticleInfo for the teacher reading-zone view.
 * It shows loading when the request starts and the empty state when the payload does not parse.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.student.homework.presenter.ReadingAticleBusiness;

class ReadingArticleHandler extends HttpResponseHandler{
    /**
     * Must be assigned before the request runs, because every callback reaches the view through
     * it.
     */
    TeacherReadingZonePresenter presenter;
    @Override
    public void onRequestSuccess(HttpResponse hrh) {
        ReadingAticleBusiness aticleBusiness = hrh.getDataAsClass(ReadingAticleBusiness.class);
        if (aticleBusiness == null) {
            presenter.view.showEmpty();
            return;
        }
        ReadingAticleInfo info = new ReadingAticleInfo();
        info.setArticleTypeStr(aticleBusiness.getArticleTypeStr());
        info.setArticleTitle(aticleBusiness.getArticleTitle());
        // The spark state from the response becomes the like flag.
        info.setLike(aticleBusiness.getSparkState());
        info.setArticleId(aticleBusiness.getArticleId());
        info.setImgageUrl(aticleBusiness.getImgageUrl());
        info.setMediaId(aticleBusiness.getMediaId());
        info.setPushId(aticleBusiness.getPushId());
        info.setPushTime(aticleBusiness.getPushTime());
        info.setArticleContent(aticleBusiness.getArticleContent());
        info.setLikeCount(aticleBusiness.getLikeCount());
        // This response carries no class reading list, so null is passed for it.
        presenter.view.showArticle(info, null);
    }

    @Override
    public void onRequestFail(HttpResponse hrh) {
        // On failure only the base handling runs, and the view is not updated.
        super.onRequestFail(hrh);
    }

    @Override
    public void onStart() {
        presenter.view.showLoading();
    }
}
