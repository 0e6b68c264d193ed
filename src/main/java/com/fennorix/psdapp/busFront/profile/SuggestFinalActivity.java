/*
 * Feedback screen that checks the text box is not empty, then posts the text with app, device and
 * network details from Token and the user id to the suggestion endpoint. A successful response
 * shows a toast and closes the screen; an unsuccessful one leaves it open with the text kept.
 */
package com.fennorix.psdapp.busFront.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class SuggestFinalActivity  extends BanhaiActivity{

    private EditText et_content=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.but_submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input only shows a toast, so no request is sent.
                        if(Util.isEmpty(et_content.getText().toString())){
                            Util.toastMessage(SuggestFinalActivity.this, "请输入反馈内容");
                        }else {
                            submit();
                        }
                    }
        });
    }
    private void submit(){
        RequestParams params=ResBox.createRequest();
        params.put("appId", Token.getAppId());
        params.put("versionCode", Token.getVersionCode());
        params.put("deviceId", Token.getDeviceId());
        params.put("osVersion", Token.getOs());
        params.put("devModel", Token.getDeviceModel());
        params.put("netType", Token.getNetType());
        // Sends Token.getTokenKey, where the MyInfoPresenter requests send getTokenJson.
        params.put("token", Token.getTokenKey());
        params.put("userId", Token.getUserId());
        params.put("suggest", et_content.getText().toString());
        // Logs the request as a query string, including the user id and feedback text but not the
        // token; the real request is still a POST with params.
        Log.i("URL", ResBox.addSuggest() + "?appId=" + Token.getAppId() + "&versionCode=" + Token.getVersionCode() +
                "&deviceId=" + Token.getDeviceId() + "&osVersion=" + Token.getOs() + "&devModel=" + Token.getDeviceModel() +
                "&netType=" + Token.getNetType() +"&userId="+Token.getUserId()+"&suggest="+et_content.getText().toString());
        // The handler is given this activity, unlike the handlers in MyInfoPresenter, which are
        // built with no argument.
        BusinessClient.post(ResBox.addSuggest(), params, new FastHttpResponseHandler(this){
            @Override
            public void onResponse(Response response) {
                if(response.isSucceed()){
                    showToastMessage("发送成功.");
                    // finish runs only on success, returning to the previous screen.
                    finish();
                }
            }
        });
    }
}
