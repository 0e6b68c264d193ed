/*
 * Sends the request linking the current user to the selected child. On success it shows the
 * server's message and tells the view the match is done.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class MatchChildrenPresenter extends BasePresenter {
    private MatchChildrenView view;
    private Context context;

    public MatchChildrenPresenter(Context context, MatchChildrenView view) {
        super(context, view);
        this.view = view;
        this.context = context;
    }

    public void matchChild(String selectUserId){

        RequestParams  params = new RequestParams();
        // The selected child's id, the current user's id from Token.getUserId and the token make
        // up the whole request.
        params.put("selectUserId", selectUserId);
        params.put("userId", Token.getUserId());
        params.put("token", Token.getTokenJson());
        // Only success is overridden; failures get whatever handling HttpResponseHandler gives the
        // view it was built with.
        ApiHttpClient.post(context, ResBox.getInstance().matchChildren(), params, new HttpResponseHandler(view){
            @Override
            public void onRequestSuccess(HttpResponse response) {
               view.showToast(response.getResMsg());
                view.onMatchSuccess();

            };
        });
    }
}
