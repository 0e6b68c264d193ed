/*
 * Loads one class announcement by the ID in the launching intent and shows its title, formatted
 * creation time and brief text. A loading dialog opens before the request and is closed in
 * onFinish. If the response fails, a toast is shown and the screen finishes.
 */
package com.fennorix.psdapp.bus.clazz;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.Map;

public class ClassAnnDetailsFinalActivity extends BanhaiActivity {

    private static final String TAG = "ClassAnnDetailsActivity";

    private TextView tv_title = null;
    private TextView tv_time = null;
    private TextView tv_content = null;

    private String annId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classann_details);
        // The key matches the extra that ClassAnnActivity puts when a row is tapped.
        annId = this.getIntent().getExtras().getString("KEY_CLASS_ANNID");

        // The catch only covers exceptions thrown while building and posting the request and logs
        // them. A failure reported by the server arrives in onResponse instead.
        try {
            loadDataFormService();
        } catch (Exception e) {
            Log.e(TAG, "加载数据出错。", e);
        }
        initView();
    }

    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_content = (TextView)findViewById(R.id.tv_content);
    }

    private void loadDataFormService(){
        showLoadingDialog("正在加载数据...");
        RequestParams params = ResBox.createRequest();
        //请求提交参数
        params.put("annId", annId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.classAnnDetailed(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    showToastMessage("加载数据失败");
                    finish();
                    return;
                }
                // Values from the "detailed" map go through Util.toString before display, and
                // createTime is also passed through Util.formatDateTime.
                Map<String, Object> ann = response.getMap("detailed");
                tv_title.setText(Util.toString(ann.get("noticeName")));////公告名称
                tv_time.setText(Util.formatDateTime(Util.toString(ann.get("createTime"))));/////班级公告创建时间
                tv_content.setText(Util.toString(ann.get("noticeBrief")));////公告简介
            }

            @Override
            public void onFinish(){
                // The dialog is closed here rather than in onResponse, so the early return on the
                // failure path does not leave the dialog open.
                super.onFinish();
                cancelLoadingDialog();
            }

        });
    }

}
