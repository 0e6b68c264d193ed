/*
 * Sends a teacher's notice to the server and reports the outcome to the view. sendNoticeSomePeople
 * builds the form from its arguments plus the user id and token from Token, then posts it to
 * ResBox.sendNoticeSomePeople(). A response that reports success leads to submitsucceed. A
 * response that does not succeed, or a transport failure, leads to submitfila.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.newteachermessgae;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.question.newquestion.NewQuestionView;
import com.fennorix.psdapp.common.http.ResBox;

import org.apache.http.Header;

public class NewTeacherMessagePresenter extends BasePresenter {

    /**
     * The activity, held as NewQuestionView, so success and failure callbacks go back to it.
     */
    private NewQuestionView view;

    public NewTeacherMessagePresenter(Context mContext, NewQuestionView view) {
        super(mContext, view);
        this.view = view;
    }

    public void sendNoticeSomePeople(String title, String receivers, final int sendToStudent, final int sendToParent, String content, String classID, String url) {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("title", title);
        params.put("receivers", receivers);
        // The 1 or 0 flags taken from the recipient checkboxes.
        params.put("sendToStudent", sendToStudent);
        params.put("sendToParent", sendToParent);
        params.put("content", content);
        params.put("classID", classID);
        // Carries the ids string from the image upload, or whatever value ids holds when no images
        // are attached.
        params.put("url", url);
        params.put("token", Token.getTokenJson());
        // Logs a query-string form of the request under the tag "aaaa"; the token is left out of
        // the log.
        Log.d("aaaa", ResBox.sendNoticeSomePeople() + "?userID=" + Token.getUserId() +
                "&title=" + title + "&receivers=" + receivers + "&sendToStudent=" + sendToStudent + "&sendToParent=" + sendToParent + "&content=" + content + "&classID=" + classID + "&url=" + url);


        BusinessClient.post(ResBox.sendNoticeSomePeople(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.submitfila();
                } else {
                    view.submitsucceed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Runs the base handler's failure handling first, then tells the view the send
                // failed.
                super.onFailure(statusCode, headers, responseBody, error);
                view.submitfila();
            }
        });
    }
}
