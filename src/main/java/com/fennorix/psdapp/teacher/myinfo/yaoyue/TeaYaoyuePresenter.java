/*
 * Requests the current user's invite code from the server and reports the outcome to a
 * TeaYaoyueView. requestInviteCode starts from ResBox's common parameters, adds the main user id
 * and issues a GET. The handler calls exactly one view callback for each response.
 */
package com.fennorix.psdapp.teacher.myinfo.yaoyue;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class TeaYaoyuePresenter extends BasePresenter {
  private Context      context;
  private TeaYaoyueView view;
  
  public TeaYaoyuePresenter(Context context, TeaYaoyueView view) {
    super(context, view);
    this.view = view;
    this.context = context;
  }
  
  /**
   * A success response whose "code" field is empty or missing counts as a failure, so
   * onInviteCodeReceived only gets a non-empty code.
   */
  public void requestInviteCode() {
    RequestParams requestParams = ResBox.commonRequestParams();
    requestParams.put("user-id", Token.getMainUserId());
    ApiHttpClient.get(context, ResBox.getInstance().getUserCode(), requestParams, new HttpResponseHandler() {
      
      @Override
      public void onRequestSuccess(HttpResponse response) {
        String code = response.getString("code");
        if (TextUtils.isEmpty(code)) {
          view.onInviteFailed();
        } else {
          view.onInviteCodeReceived(code);
        }
      }
      
      @Override
      public void onRequestFail(HttpResponse response) {
        view.onInviteFailed();
      }
    });
  }
  
}
