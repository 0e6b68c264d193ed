/*
 * Builds and posts the new-question request for NewQuestionActivity and reports the outcome
 * through the NewQuestionView callbacks. The activity calls addQuestion once any photos have been
 * uploaded, passing their server paths as imageUris.
 */
package com.fennorix.psdapp.bus.question.newquestion;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import org.apache.http.Header;

public class NewQuestionPresenter extends BasePresenter {
    private NewQuestionView view;
    public NewQuestionPresenter(Context context, NewQuestionView baseView ) {
        super(context, baseView);
        view =   baseView;
    }
    /**
     * Sends the title, detail, image paths, subject and the three recipient flags (1 or 0) along
     * with the token. An identity of 3 sends the main account's user ID instead of the current
     * one.
     */
    public void addQuestion(String aqName ,String aqDetail ,String imageUris ,String subjecrID ,int sendToWorid ,int sendToSchool,int sendToClass) {
        RequestParams params = new RequestParams();
        //身份为3时取主账号ID，否则取当前账号ID
        if(Token.getUserIdentity()== 3){
            params.put("userID",Token.getMainUserId());
        }else {
            params.put("userID",Token.getUserId());
        }
        params.put("aqName",aqName);
        params.put("aqDetail",aqDetail);
        params.put("imageUris",imageUris);
        params.put("subjectID",subjecrID);
        params.put("sendToWorld",sendToWorid);
        params.put("sendToSchool",sendToSchool);
        params.put("sendToClass",sendToClass);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.addQuestions()+"?userID="+Token.getMainUserId()+"&aqName="+aqName+"&aqDetail="+aqDetail+"&imageUris="+imageUris+"&subjectID="+subjecrID+"&sendToWorld="+sendToWorid+"&sendToSchool="+sendToSchool+"&sendToClass="+sendToClass);
        // The response handler runs asynchronously; the activity keeps its loading dialog open
        // until one of the two callbacks closes it.
        BusinessClient.post(ResBox.addQuestions(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // A server-side failure and a transport failure both end in submitfila, so the
                // user sees the same network-error message for either.
                if (!response.isSucceed()) {
                    view.submitfila();
                } else {
                    view.submitsucceed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                view.submitfila();
            }
        });
    }

}
