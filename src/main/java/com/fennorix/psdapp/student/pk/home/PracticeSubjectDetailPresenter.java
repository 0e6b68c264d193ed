/*
 * Fetches the chapter list of one section for the current user and reports it to
 * PracticeSubjectDetailView. Each call sends its own GET with userId and the section id. The
 * response's chapterList is parsed into PracticeSubjectDetail items, and the call ends in
 * showLevels, showEmpty or showError.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class PracticeSubjectDetailPresenter extends BasePresenter {

    /**
     * Typed reference to the same view passed to the base class, so the chapter-specific callbacks
     * can be called.
     */
    private PracticeSubjectDetailView view;

    public PracticeSubjectDetailPresenter(PracticeSubjectDetailView iBaseView) {
        super(iBaseView);
        this.view = iBaseView;
    }

    public void loadLevelChapters(int levelSectionId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        // The id is sent as text; for example, 37 becomes "37".
        params.put("levelSectionId", Util.toString(levelSectionId));
        OkHttp3Utils.get(context, ResBox.getInstance().getLevelChapter(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<PracticeSubjectDetail> levels = response.getAsList("chapterList", PracticeSubjectDetail.class);
                // An empty list goes to showEmpty, so the page shows its empty state rather than
                // an empty grid.
                if (Util.isEmpty(levels)) {
                    view.showEmpty();
                } else {
                    view.showLevels(levels);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showError();
            }
        });
    }

}
