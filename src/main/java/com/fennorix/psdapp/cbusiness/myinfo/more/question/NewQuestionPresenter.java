/*
 * Sends a new question to the server for the ask screen. publishQuestion posts the title, detail,
 * uploaded image path and subject for the current user, then reports success or failure back
 * through NewQuestionView.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class NewQuestionPresenter extends BasePresenter{
    private NewQuestionView newQuestionView;
    public NewQuestionPresenter(Context context, NewQuestionView mView) {
        super(context, mView);
        this.newQuestionView= mView;
    }

    //添加问题
    public void publishQuestion(String aqname, String aqdetail, String imageURIs, String subjectId) {

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("aqName", aqname);
        params.put("aqDetail", aqdetail);
        params.put("imageUris", imageURIs);
        params.put("subjectID", subjectId);
        // All three audience flags are sent as "1" on every request; the screen offers no way to
        // change them.
        params.put("sendToWorld", "1");

        params.put("sendToSchool", "1");
        params.put("sendToClass", "1");

        // Posts to the addQuestions address. The default handler is given the view so it can act
        // on it for shared error handling.
        OkHttp3Utils.post(context, ResBox.getInstance().addQuestions(), params, new OkHttpDefaultHttpResponseHander(newQuestionView){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Shows the server's message before the view finishes the screen.
                newQuestionView.showToast2(response.getResMsg());
                newQuestionView.onPublishSucceeded();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Runs the default failure handling first. Then the view re-enables submit, and
                // the loading dialog is dismissed here because the view's failure callback does
                // not do so.
                super.onRequestFail(response);
                newQuestionView.onPublishFailed();
                newQuestionView.dismissLoadingDialog();
            }
        });
    }
}
