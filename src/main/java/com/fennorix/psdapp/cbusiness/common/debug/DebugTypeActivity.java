/*
 * Entry screen for debug tools with a password check. A list offers two entries that start
 * DebugActivity or ActionTestActivity. Pressing the button stores the typed password and calls
 * verifyPassword. That method posts the password with the app id to the server and, from the
 * returned resCode, hides or shows the password layout.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import cz.msebera.android.httpclient.Header;

public class DebugTypeActivity extends BaseActivity {

    @BindView(R.id.lv_debug_type)
    ListView lvDebugType;
    /**
     * The position in this array decides the target in onItemClick: 0 opens the log list and 1
     * opens the action test screen.
     */
    String[] items = {"课海Log", "活动入口"};
    /**
     * Built once, when the activity object is created, from whatever root ResBox returns at that
     * moment.
     */
    String godPwUrl = ResBox.getRoot() + "/boot/app/godPw.o";
    EditText pwEditText;
    Button submitButton;
    LinearLayout authLayout;
    String appId;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_type);
        pwEditText = (EditText) findViewById(R.id.editText2);
        authLayout=(LinearLayout) findViewById(R.id.ll_1);
        submitButton = (Button) findViewById(R.id.button);
        appId = Token.getAppId();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must be set here first because verifyPassword reads it instead of
                // taking an argument.
                password = pwEditText.getText().toString();
                verifyPassword();
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        lvDebugType.setAdapter(adapter);
        lvDebugType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    startActivityByClass(DebugActivity.class);
                }else if(position==1){
                    startActivityByClass(ActionTestActivity.class);

                }

            }
        });
    }

    public void verifyPassword() {
        // An empty password sends nothing and leaves the layout unchanged.
        if (!Util.isEmpty(password)) {
            Log.d("参数",appId);
            RequestParams params = new RequestParams();
            params.put("appId", appId);
            params.put("pw", password);
            ApiHttpClient.post(this, godPwUrl, params, new HttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    updateLoadingDialog("检测操作人员....");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    super.onSuccess(statusCode, headers, response);
                    // The body is decoded with the platform default charset and read by Gson into
                    // DebugInfo. An empty body yields null, and invalid JSON throws before the
                    // dialog is dismissed.
                    String jsonDebg = new String(response);
                    Gson gson = new Gson();
                    DebugInfo resultInfo = gson.fromJson(jsonDebg, DebugInfo.class);
                    Log.d("jsonDebg",jsonDebg);
                    dismissLoadingDialog();
                    if (resultInfo != null) {
                        // Only the exact string "000" hides the password layout; any other code,
                        // or a null resCode, shows it. A null resultInfo changes nothing.
                        if ("000".equals(resultInfo.getResCode())) {
                            authLayout.setVisibility(View.GONE);
                        } else {
                            authLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onRequestSuccess(HttpResponse httpResponse) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    super.onFailure(statusCode, headers, errorResponse, throwable);
                    // A failed request only closes the loading dialog, and the layout keeps its
                    // current visibility.
                    dismissLoadingDialog();
                }
            });
        }

    }
}
