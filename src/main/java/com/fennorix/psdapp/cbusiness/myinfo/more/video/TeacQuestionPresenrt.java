/*
 * Fetches one page of ten questions for a paper by posting the paper id, the page number, the page
 * size and the token. It then reports the result to the view through showQuestions. On success the
 * view gets the parsed list, and on failure it gets null after the default failure handling, so
 * the view always hears back once per request.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class TeacQuestionPresenrt extends BasePresenter {
    /**
     * Kept as the narrower ISearchListView so the response callbacks can call showQuestions
     * directly.
     */
    private ISearchListView view = null;
    private final int [] itemBackgrounds = new int [] {R.drawable.shape_green_test_bian_video,
            R.drawable.shape_blue_test_bain_video,
            R.drawable.shape_oange_test_bian_video,
            R.drawable.shape_violet_test_bian_video};
    public TeacQuestionPresenrt(ISearchListView view) {
        super(view);
        this.view = view;

    }
    /**
     * The caller supplies the page number, which starts at 1 and increases by one for each
     * load-more.
     */
    public void loadQuestions(String papaerId,int page){
        OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
        okRequestParams.put("paperId",papaerId);
        okRequestParams.put("currPage", Util.toString(page));
        // With the page size fixed at 10, page 3 asks for the 21st to 30th questions.
        okRequestParams.put("pageSize",Util.toString(10));
        okRequestParams.put("token", Token.getTokenJson());
        OkHttp3Utils.post(context, ResBox.getInstance().queryPastExamPaperQuestionList(), okRequestParams, new OkHttpDefaultHttpResponseHander(view) {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Each element of the response's "list" array becomes one TeacData.
                List<TeacData> questions = response.getAsList("list", TeacData.class);
                view.showQuestions(questions);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The base handler runs first, and then null is passed so the view still stops its
                // refresh state and marks that no more data is coming.
                super.onRequestFail(response);
                view.showQuestions(null);
            }
        });

    }
}
