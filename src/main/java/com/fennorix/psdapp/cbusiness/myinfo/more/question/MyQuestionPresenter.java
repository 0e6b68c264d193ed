/*
 * Sends one POST per page request for the main user's questions and routes the outcome to
 * MyQuestionView. A non-empty list goes to showQuestions, an empty list to showEmpty, and a
 * failure to showError.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class MyQuestionPresenter extends BasePresenter {
    private MyQuestionView view;
    public MyQuestionPresenter(Context context, MyQuestionView view){
        super(context,view);
        this.view = view;
    }

    public void loadQuestions(int currPage, int typeFilter) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The main user id is always sent, even though openDetail compares against a different id
        // for some identities.
        params.put("userID", Token.getMainUserId());
        params.put("type", Util.toString(typeFilter));
        params.put("currPage", Util.toString(currPage));
        // Pages are fixed at ten items, so the activity's currPage counts in steps of ten
        // questions.
        params.put("pageSize", "10");
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.post(context, ResBox.getInstance().loadMyQuestion(), params, new
                OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // Rows are read from the response's "list" field. Util.isEmpty decides
                        // whether the result counts as an empty page.
                        List<Question> data = response.getAsList("list", Question.class);
                        if(Util.isEmpty(data)){
                            view.showEmpty();
                        }else {
                            view.showQuestions(data);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // The base handler's failure handling runs first, before the view is told
                        // to roll back its paging and show the error state.
                        super.onRequestFail(response);
                        view.showError();
                    }
                });
    }
}
